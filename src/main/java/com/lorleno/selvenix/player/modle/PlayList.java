/*
 * Holds the player's queue as a plain mutable model: the song list, the index of the song playing
 * and the play mode, with nothing keeping them consistent with each other.
 */
package com.lorleno.selvenix.player.modle;

import com.lorleno.selvenix.player.PlayMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs the player goes through, the one playing (-1 for none) and the play mode.
 */
public class PlayList {
    /**
     * setSongs stores the caller's list itself, so later changes to that list show here.
     */
    private List<Song> songs = new ArrayList<>();
    /**
     * Never checked against the list size, so it can point past the end after setSongs.
     */
    private int playingIndex = -1;
    private PlayMode playMode = PlayMode.SINGLE;

    public List<Song> getSongs() {
        return songs;
    }

    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }

    public int getNumOfSongs() {
        return songs.size();
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }
}
