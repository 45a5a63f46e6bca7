/*
 * An EventBus event. Each FragmentNmhRead compares notClenPage with its own position: a match
 * takes the player ticks, and the others clear their mark.
 */
package com.lorleno.selvenix.nmh.bean;

/**
 * Tells the pages to clear what they show of the track played; the page notClenPage keeps it
 * (-1: none does).
 */
public class CleanChineseBean {
    private int notClenPage = -1;

    public int getNotClenPage() {
        return notClenPage;
    }

    public void setNotClenPage(int notClenPage) {
        this.notClenPage = notClenPage;
    }
}
