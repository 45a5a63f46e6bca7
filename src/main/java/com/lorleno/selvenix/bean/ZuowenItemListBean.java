/*
 * Holds the summary of one essay in a result list as five strings with getters only; unlike
 * ZuowenDetailBean it carries the id and no content.
 */
package com.lorleno.selvenix.bean;

/**
 * One essay of a search result.
 */
public class ZuowenItemListBean {
    private String id;
    private String title;
    private String grade;
    private String topic;
    private String len;

    public String getId() {
        return id;
    }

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
}
