/*
 * Models one book's read-along data in two parts. The first is a list of Bookpage entries, each
 * with a page number, name, page address and Track_info regions carrying audio and rectangle
 * edges. The second is a Bookaudio header with the book id, names, notes and a list of Bookitem
 * sections holding audio links, duration and page range. Unlike the other beans here, it does not
 * extend BaseBean. The nested classes are inner, not static, so each instance holds a reference to
 * an enclosing NmhBookBean, needs one to be created, and writes it out when serialized. Getters
 * return the stored lists and arrays themselves, not copies.
 */
package com.lorleno.selvenix.bean;

import java.io.Serializable;
import java.util.List;

public class NmhBookBean implements Serializable {
    /**
     * 页面列表
     */
    private List<Bookpage> bookpage;

    /**
     * 图书信息
     */
    private Bookaudio bookaudio;

    public Bookaudio getBookaudio() {
        return bookaudio;
    }

    public void setBookaudio(Bookaudio bookaudio) {
        this.bookaudio = bookaudio;
    }

    public List<Bookpage> getBookpage() {
        return bookpage;
    }

    public void setBookpage(List<Bookpage> bookpage) {
        this.bookpage = bookpage;
    }

    /**
     * One page of the book; track_info lists the regions on this page that carry audio.
     */
    public class Bookpage implements Serializable {
        /**
         * 页码
         */
        private int pageNum;

        /**
         * 页名称
         */
        private String page_name;

        /**
         * 页面地址
         */
        private String page_url;

        /**
         * 音频信息
         */
        private List<Track_info> track_info;

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public String getPage_name() {
            return page_name;
        }

        public void setPage_name(String page_name) {
            this.page_name = page_name;
        }

        public String getPage_url() {
            return page_url;
        }

        public void setPage_url(String page_url) {
            this.page_url = page_url;
        }

        /**
         * Returns the stored list itself, so changes made by the caller alter this page; it is
         * null if never set.
         */
        public List<Track_info> getTrack_info() {
            return track_info;
        }

        public void setTrack_info(List<Track_info> track_info) {
            this.track_info = track_info;
        }
    }

    /**
     * Book-level header; the bookitem list gives the book's sections in the order they are stored.
     */
    public class Bookaudio implements Serializable {
        /**
         * 图书ID
         */
        private String bookid;

        /**
         * 单元列表
         */
        private List<Bookitem> bookitem;

        /**
         * 图书名称
         */
        private String bookname;

        private String itemname;

        private String memo;

        /**
         * 图书说明
         */
        private String subtitle;


        public String getBookid() {
            return bookid;
        }

        public void setBookid(String bookid) {
            this.bookid = bookid;
        }

        public List<Bookitem> getBookitem() {
            return bookitem;
        }

        public void setBookitem(List<Bookitem> bookitem) {
            this.bookitem = bookitem;
        }

        public String getBookname() {
            return bookname;
        }

        public void setBookname(String bookname) {
            this.bookname = bookname;
        }

        public String getItemname() {
            return itemname;
        }

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * One section of the book, with its audio file name and links, a duration kept as text, a
     * single page number and a pageindex array for its page range.
     */
    public class Bookitem implements Serializable {
        /**
         * 点读状态
         */
        private boolean clickread;

        /**
         * 时长
         */
        private String duration;

        private String mp3name;

        private String mp3url;

        private String mp3url_hiq;

        /**
         * A single page number, separate from the pageindex range; this class does not relate the
         * two.
         */
        private int page;

        /**
         * 页数范围
         */
        private int[] pageindex;

        /**
         * 小节名称
         */
        private String title;

        /**
         * 单元名称
         */
        private String unit;

        public boolean isClickread() {
            return clickread;
        }

        public void setClickread(boolean clickread) {
            this.clickread = clickread;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getMp3name() {
            return mp3name;
        }

        public void setMp3name(String mp3name) {
            this.mp3name = mp3name;
        }

        public String getMp3url() {
            return mp3url;
        }

        public void setMp3url(String mp3url) {
            this.mp3url = mp3url;
        }

        public String getMp3url_hiq() {
            return mp3url_hiq;
        }

        public void setMp3url_hiq(String mp3url_hiq) {
            this.mp3url_hiq = mp3url_hiq;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * Returns the array itself, not a copy; this class does not fix its length.
         */
        public int[] getPageindex() {
            return pageindex;
        }

        public void setPageindex(int[] pageindex) {
            this.pageindex = pageindex;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * One region on a page tied to an audio clip: four float edges, an id, a genre string, and
     * start and end values kept as text, which callers must parse before use.
     */
    public class Track_info implements Serializable {

        private String mp3name;

        private String mp3url;

        private String mp3url_hiq;

        /**
         * The clip's start and end are Strings, not numbers; no format is enforced here.
         */
        private String track_auend;

        private String track_austart;

        private float track_bottom;

        private String track_genre;

        /**
         * Numeric region id; it is 0 when never set.
         */
        private int track_id;

        /**
         * Edges are stored as given; nothing here checks that left is at most right or top at most
         * bottom, and the unit is set by whoever fills them.
         */
        private float track_left;
        private float track_right;
        private float track_top;

        public String getMp3name() {
            return mp3name;
        }

        public void setMp3name(String mp3name) {
            this.mp3name = mp3name;
        }

        public String getMp3url() {
            return mp3url;
        }

        public void setMp3url(String mp3url) {
            this.mp3url = mp3url;
        }

        public String getMp3url_hiq() {
            return mp3url_hiq;
        }

        public void setMp3url_hiq(String mp3url_hiq) {
            this.mp3url_hiq = mp3url_hiq;
        }

        public String getTrack_auend() {
            return track_auend;
        }

        public void setTrack_auend(String track_auend) {
            this.track_auend = track_auend;
        }

        public String getTrack_austart() {
            return track_austart;
        }

        public void setTrack_austart(String track_austart) {
            this.track_austart = track_austart;
        }

        public String getTrack_genre() {
            return track_genre;
        }

        public void setTrack_genre(String track_genre) {
            this.track_genre = track_genre;
        }

        public int getTrack_id() {
            return track_id;
        }

        public void setTrack_id(int track_id) {
            this.track_id = track_id;
        }


        public float getTrack_bottom() {
            return track_bottom;
        }

        public void setTrack_bottom(float track_bottom) {
            this.track_bottom = track_bottom;
        }

        public float getTrack_left() {
            return track_left;
        }

        public void setTrack_left(float track_left) {
            this.track_left = track_left;
        }

        public float getTrack_right() {
            return track_right;
        }

        public void setTrack_right(float track_right) {
            this.track_right = track_right;
        }

        public float getTrack_top() {
            return track_top;
        }

        public void setTrack_top(float track_top) {
            this.track_top = track_top;
        }
    }


}
