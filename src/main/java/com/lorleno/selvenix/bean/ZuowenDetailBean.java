/*
 * Holds one essay's title, grade, topic, length and paragraph list, all with getters only. The
 * length is a string, and getContent returns the held list, one string per paragraph.
 */
package com.lorleno.selvenix.bean;

import java.util.List;

/**
 * One essay in full: its details and its paragraphs.
 */
public class ZuowenDetailBean {
    private String title;
    private String grade;
    private String topic;
    private String len;
    private List<String> content;

    public String getTitle() {
        return title;
    }

    public String getGrade() {
        return grade;
    }

    public String getTopic() {
        return topic;
    }

    public String getLen() {
        return len;
    }

    public List<String> getContent() {
        return content;
    }
}
