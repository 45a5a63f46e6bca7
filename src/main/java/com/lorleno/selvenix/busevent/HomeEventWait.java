/*
 * Serializable holder for one piece of text, read and written only through its getter and setter.
 */
package com.lorleno.selvenix.busevent;

import java.io.Serializable;

public class HomeEventWait implements Serializable{
    private final String tag = "HomeEventWait";
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
