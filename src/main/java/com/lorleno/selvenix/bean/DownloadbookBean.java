/*
 * Holds one series' list of books, each entry an id, a parent id, a name, a version and the
 * addresses of its zip and icon. Only the id, parent id and icon have setters, so code outside can
 * only read the name, version and zip address.
 */
package com.lorleno.selvenix.bean;

import java.util.List;

/**
 * The books of one series (book/getebookversionlist).
 */
public class DownloadbookBean {
    /**
     * Null until filled; getData returns the list itself, so a change made through it changes this
     * bean.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String ParentId;
        private String namech;
        private String version;
        private String zipurl;
        private String iconurl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParentId() {
            return ParentId;
        }

        public void setParentId(String parentId) {
            ParentId = parentId;
        }

        public String getNamech() {
            return namech;
        }

        public String getVersion() {
            return version;
        }

        public String getZipurl() {
            return zipurl;
        }

        public String getIconurl() {
            return iconurl;
        }

        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }
    }
}
