/*
 * A plain holder with a getter and setter for each of its two strings; both are null until set,
 * and the time is kept as text, never parsed here.
 */
package com.lorleno.selvenix.bean;

/**
 * One entry of the search history: what was searched and when.
 */
public class SearchItem {
    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
