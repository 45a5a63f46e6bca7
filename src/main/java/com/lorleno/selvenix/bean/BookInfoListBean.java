/*
 * Describes a book catalogue response as a three-level tree. The result holds a version string and
 * a list of Book_type_list entries. Each type holds a name and a list of Book_version_list
 * entries, and each version holds a name and a list of Book_grade_list leaves with book_grade,
 * book_id, book_child, book_volume, book_key, book_qrcode and book_icon. To reach one book, walk
 * from result through getBook_type_list, getBook_version_list and getBook_grade_list in turn. Any
 * of these lists is null when never set.
 */
package com.lorleno.selvenix.bean;

import java.util.List;

public class BookInfoListBean extends BaseBean {
    private BookResult result;

    public BookResult getResult() {
        return result;
    }

    public void setResult(BookResult result) {
        this.result = result;
    }
    /**
     * Every level is an inner class, so each can only be created with new through an enclosing
     * BookInfoListBean instance.
     */
    public class BookResult {
        /**
         * version is kept as a String, so any comparison with it is textual unless it is parsed
         * first.
         */
        private String version;
        private List<Book_type_list> book_type_list;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<Book_type_list> getBook_type_list() {
            return book_type_list;
        }

        public void setBook_type_list(List<Book_type_list> book_type_list) {
            this.book_type_list = book_type_list;
        }
    }

    /**
     * This is the middle level of the tree: name labels the group and book_version_list holds its
     * children.
     */
    public class Book_type_list {
        private String name;
        private List<Book_version_list> book_version_list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Book_version_list> getBook_version_list() {
            return book_version_list;
        }

        public void setBook_version_list(List<Book_version_list> book_version_list) {
            this.book_version_list = book_version_list;
        }
    }
    public class Book_version_list {
        private String name;
        private List<Book_grade_list> book_grade_list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Book_grade_list> getBook_grade_list() {
            return book_grade_list;
        }

        public void setBook_grade_list(List<Book_grade_list> book_grade_list) {
            this.book_grade_list = book_grade_list;
        }
    }
    public class Book_grade_list {
        private String book_grade;
        /**
         * book_id is the only numeric leaf field and reads 0 when unset. Every other leaf value is
         * a String that stays null.
         */
        private int book_id;
        private String book_child;
        private String book_volume;
        private String book_key;
        private String book_qrcode;
        private String book_icon;
        public String getBook_grade() {
            return book_grade;
        }

        public void setBook_grade(String book_grade) {
            this.book_grade = book_grade;
        }

        public int getBook_id() {
            return book_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public String getBook_child() {
            return book_child;
        }

        public void setBook_child(String book_child) {
            this.book_child = book_child;
        }

        public String getBook_volume() {
            return book_volume;
        }

        public void setBook_volume(String book_volume) {
            this.book_volume = book_volume;
        }

        public String getBook_key() {
            return book_key;
        }

        public void setBook_key(String book_key) {
            this.book_key = book_key;
        }

        public String getBook_qrcode() {
            return book_qrcode;
        }

        public void setBook_qrcode(String book_qrcode) {
            this.book_qrcode = book_qrcode;
        }

        public String getBook_icon() {
            return book_icon;
        }

        public void setBook_icon(String book_icon) {
            this.book_icon = book_icon;
        }
    }
}
