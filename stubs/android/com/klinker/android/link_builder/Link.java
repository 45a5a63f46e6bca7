/*
 * Stand-in for Android-TextView-LinkBuilder (com.klinker.android.link_builder), which no registry
 * here serves: a piece of text to make clickable, with its colour and listeners.
 */
package com.klinker.android.link_builder;

public class Link {

    public interface OnClickListener {
        void onClick(String clickedText);
    }

    public interface OnLongClickListener {
        void onLongClick(String clickedText);
    }

    final String text;
    int textColor;
    boolean underlined = true;
    OnClickListener clickListener;
    OnLongClickListener longClickListener;

    public Link(String text) {
        this.text = text;
    }

    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Link setTextColor(int color) {
        textColor = color;
        return this;
    }

    public Link setOnClickListener(OnClickListener listener) {
        clickListener = listener;
        return this;
    }

    public Link setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
        return this;
    }
}
