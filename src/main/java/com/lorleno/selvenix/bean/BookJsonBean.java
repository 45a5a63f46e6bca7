/*
 * The answer of the book list call. data holds the items, each with its id, ParentId, Chinese name
 * namech and pack address zipurl. There are no setters, so the values come only from
 * deserialization.
 */
package com.lorleno.selvenix.bean;

import java.util.List;

/**
 * A junior book list (book/getbooklist): the versions of a subject, or the grades of a version.
 */
public class BookJsonBean {
    private List<Bookitem> data;

    public List<Bookitem> getData() {
        return data;
    }

    public static class Bookitem {
        private String id;
        private String ParentId;
        private String namech;
        private String zipurl;

        public String getId() {
            return id;
        }

        public String getParentId() {
            return ParentId;
        }

        public String getNamech() {
            return namech;
        }

        public String getZipurl() {
            return zipurl;
        }
    }
}
