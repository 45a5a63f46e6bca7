/*
 * Every field has a getter and a setter and defaults to false, null or 0 until set, so a token
 * made without setStartPos and setEndPos spans 0 to 0.
 */
package com.lorleno.selvenix.junior.EventMsg;

/**
 * One piece of an English sentence: a word (active, clickable) or a punctuation mark, where it
 * stands in the sentence, and whether a space goes before it.
 */
public class EndetailItenBean {
    private boolean addSpace;
    private String english;
    private boolean active;
    /**
     * Offsets are plain ints; nothing in this class checks that the end is at or after the start.
     */
    private int startPos;
    private int endPos;

    public boolean isAddSpace() {
        return addSpace;
    }

    public void setAddSpace(boolean addSpace) {
        this.addSpace = addSpace;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public void setEndPos(int endPos) {
        this.endPos = endPos;
    }
}
