/*
 * Holds a page of articles as a list of Data entries. Each entry implements MultiItemEntity, so a
 * multi-type list adapter can choose its row layout from getItemType. The title, menu name,
 * picture and audio can be replaced through setters, while the item type and content can only be
 * read.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A page of a menu's BBC articles. Picture, audio, menu and title come URL-encoded, the content
 * (the article's page) HTML-escaped twice.
 */
public class BbcArticleListBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /** One entry: an article (type 0) or something else (type 1). */
    public static class Data implements MultiItemEntity {
        /**
         * Returned by getItemType; ArticleListAdapter registers a layout for type 0 only.
         */
        private int itemType;
        private String imgUrl;
        private String mp3path;
        private String menuName;
        private String title;
        /**
         * No setter, so the escaped content is kept exactly as it was received.
         */
        private String content;

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getMp3path() {
            return mp3path;
        }

        public void setMp3path(String mp3path) {
            this.mp3path = mp3path;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }
    }
}
