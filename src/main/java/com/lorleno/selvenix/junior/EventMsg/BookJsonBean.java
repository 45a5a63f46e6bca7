/*
 * Holds the description of one book as plain data: a Bookinfo header plus two lists of Bookitem,
 * each item carrying a list of BookData entries. Every method only stores or returns a field, and
 * nothing validates, copies or derives values. A list handed to a setter is the same object the
 * getter later returns. Bookitem and BookData are Serializable static nested classes, while
 * Bookinfo is an inner class.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BookJsonBean extends BaseBean {


    /**
     * Null until setBookitem is called; getBookitem returns whatever list was set, including null.
     */
    private List<Bookitem> bookitem;
    /**
     * Uses the same Bookitem type as bookitem, so word entries carry the same unit, practice,
     * delay and download fields.
     */
    private List<Bookitem> worditem;
    private Bookinfo bookinfo;

    public Bookinfo getBookinfo() {
        return bookinfo;
    }

    public void setBookinfo(Bookinfo bookinfo) {
        this.bookinfo = bookinfo;
    }

    public List<Bookitem> getBookitem() {
        return bookitem;
    }

    public void setBookitem(List<Bookitem> bookitem) {
        this.bookitem = bookitem;
    }

    public List<Bookitem> getWorditem() {
        return worditem;
    }

    public void setWorditem(List<Bookitem> worditem) {
        this.worditem = worditem;
    }

    /**
     * One unit or group of entries; every field is mutable and keeps the default below until a
     * setter assigns another value.
     */
    public static class Bookitem implements Serializable {
        /**
         * Starts at -1 rather than 0, so a value that was never set can be told apart from a
         * stored 0; practerm works the same way.
         */
        private int pracunit = -1;  //录音练习 节
        private int practerm = -1; //录音练习 期
        private String explainname;
        private List<BookData> data;
        private String unitname;
        /**
         * Starts at 0 and is stored as given, with no range check, so negative values are kept as
         * well.
         */
        private int playdelaytime=0;  //等待播放

        /**
         * Defaults to false, so an item counts as downloaded until setIsnotDownload(true) is
         * called.
         */
        private boolean isnotDownload =false ; //记录未下载下来的项目
        public int getPlaydelaytime() {
            return playdelaytime;
        }

        public void setPlaydelaytime(int playdelaytime) {
            this.playdelaytime = playdelaytime;
        }
        public int getPracunit() {
            return pracunit;
        }

        public void setPracunit(int pracunit) {
            this.pracunit = pracunit;
        }

        public int getPracterm() {
            return practerm;
        }

        public void setPracterm(int practerm) {
            this.practerm = practerm;
        }

        public String getExplainname() {
            return explainname;
        }

        public void setExplainname(String explainname) {
            this.explainname = explainname;
        }

        public boolean isnotDownload() {
            return isnotDownload;
        }

        public void setIsnotDownload(boolean isnotDownload) {
            this.isnotDownload = isnotDownload;
        }

        public String getUnitname() {
            return unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }

        /**
         * Returns the list reference itself, so changes made through it are seen by every holder
         * of this Bookitem.
         */
        public List<BookData> getData() {
            return data;
        }

        public void setData(List<BookData> data) {
            this.data = data;
        }
    }

    /**
     * Static, like BookYwenJsonBean.BookData, so an instance carries no enclosing BookJsonBean.
     */
    public static class BookData implements Serializable {
        /**
         * All five strings are null until set; mp3url1 and mp3url2 are separate fields with no
         * fallback logic between them.
         */
        private String mp3name;
        private String textfile;
        private String titlename;
        private String mp3url1;
        private String mp3url2;

        public String getTitlename() {
            return titlename;
        }

        public void setTitlename(String titlename) {
            this.titlename = titlename;
        }

        public String getMp3name() {
            return mp3name;
        }

        public void setMp3name(String mp3name) {
            this.mp3name = mp3name;
        }

        public String getTextfile() {
            return textfile;
        }

        public void setTextfile(String textfile) {
            this.textfile = textfile;
        }

        public String getMp3url1() {
            return mp3url1;
        }

        public void setMp3url1(String mp3url1) {
            this.mp3url1 = mp3url1;
        }

        public String getMp3url2() {
            return mp3url2;
        }

        public void setMp3url2(String mp3url2) {
            this.mp3url2 = mp3url2;
        }
    }

    /**
     * Inner, not static, so creating one directly needs an enclosing BookJsonBean, written
     * outer.new Bookinfo(); unlike Bookitem and BookData it does not implement Serializable.
     */
    public class Bookinfo {
        /**
         * Defaults to 0 until setVersion is called.
         */
        private int version;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        private String chname;
        private String bookid;
        /**
         * Two download URL fields kept side by side; nothing in this class chooses between them.
         */
        private String allradiodownurl1;
        private String allradiodownurl2;
        private String txtdownloadurl;

        public String getChname() {
            return chname;
        }

        public void setChname(String chname) {
            this.chname = chname;
        }

        public String getBookid() {
            return bookid;
        }

        public void setBookid(String bookid) {
            this.bookid = bookid;
        }

        public String getAllradiodownurl1() {
            return allradiodownurl1;
        }

        public void setAllradiodownurl1(String allradiodownurl1) {
            this.allradiodownurl1 = allradiodownurl1;
        }

        public String getAllradiodownurl2() {
            return allradiodownurl2;
        }

        public void setAllradiodownurl2(String allradiodownurl2) {
            this.allradiodownurl2 = allradiodownurl2;
        }

        public String getTxtdownloadurl() {
            return txtdownloadurl;
        }

        public void setTxtdownloadurl(String txtdownloadurl) {
            this.txtdownloadurl = txtdownloadurl;
        }
    }


}
