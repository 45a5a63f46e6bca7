/*
 * Serializable value for one song. path starts empty and playprogress starts at 0, so a new Song
 * plays from the beginning.
 */
package com.lorleno.selvenix.player.modle;

import java.io.Serializable;

/**
 * One audio file or address, and the position (ms) to start it from.
 */
public class Song implements Serializable {
    private String path = "";
    private int playprogress;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPlayprogress() {
        return playprogress;
    }

    public void setPlayprogress(int playprogress) {
        this.playprogress = playprogress;
    }
}
