/*
 * Holds one daily sentence plus a position used only for ordering. It is Serializable so it can
 * travel as an Intent extra, which is how EverydayEnDetailActivity receives it, and it is a
 * MultiItemEntity of type 0 for the list adapter.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One day's sentence from the iciba daily-sentence service: the English, its Chinese, the
 * editor's note, the reading and the day. The position (days back from today) orders a page.
 */
public class EveryDayenBean implements MultiItemEntity, Comparable<EveryDayenBean>, Serializable {
    private String content;
    private String note;
    private String translation;
    private String dateline;
    private int position;

    public String getContent() {
        return content;
    }

    public String getNote() {
        return note;
    }

    public String getTranslation() {
        return translation;
    }

    public String getDateline() {
        return dateline;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int compareTo(EveryDayenBean other) {
        // Subtracts positions, so lower positions sort first: positions 2 and 5 give -3, putting
        // day 2 before day 5, and today at 0 comes first of all.
        return position - other.position;
    }
}
