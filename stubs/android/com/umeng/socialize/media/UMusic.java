/*
 * Plain stand-in for the Umeng share SDK, an outside service: a piece of music to share, with its
 * title, page, picture and description.
 */
package com.umeng.socialize.media;

public class UMusic {
    public final String url;
    String title;
    String targetUrl;
    UMImage thumb;
    String description;

    public UMusic(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return title + " " + url + " " + targetUrl + " " + description;
    }
}
