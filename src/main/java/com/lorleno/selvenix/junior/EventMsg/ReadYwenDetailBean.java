/*
 * Holds a Chinese article for reading: its list of line items, one Song for the audio, and a
 * subtitle. Each field has a setter and is stored by reference, so the object is built piece by
 * piece and stays null where unset; unlike ReadDetailBean it has no picture.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;
import com.lorleno.selvenix.player.modle.Song;

import java.util.List;

/**
 * One article of a Chinese unit for the full-text reader: its lines, its audio and its title.
 */
public class ReadYwenDetailBean extends BaseBean {
    private List<ReadYwenItemBean> readdata;
    private Song readSong;
    private String subtitle;

    public List<ReadYwenItemBean> getReaddata() {
        return readdata;
    }

    public void setReaddata(List<ReadYwenItemBean> readdata) {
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
}
