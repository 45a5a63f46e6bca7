/*
 * Holds a lesson ready for reading: the list of sentence items, one Song for its audio, a subtitle
 * and a picture. Every field has a setter, so the object is built up field by field, and each part
 * stays null until it is set.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;
import com.lorleno.selvenix.player.modle.Song;

import java.util.List;

/**
 * One lesson for the full-screen reader: its sentences, its audio, its title and picture.
 */
public class ReadDetailBean extends BaseBean {
    /**
     * Held by reference; setReaddata stores the given list itself, so later changes to that list
     * show here.
     */
    private List<ReadItemBean> readdata;
    private Song readSong;
    private String subtitle;
    private String picture;

    public List<ReadItemBean> getReaddata() {
        return readdata;
    }

    public void setReaddata(List<ReadItemBean> readdata) {
        this.readdata = readdata;
    }

    public Song getReadSong() {
        return readSong;
    }

    public void setReadSong(Song readSong) {
        this.readSong = readSong;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
