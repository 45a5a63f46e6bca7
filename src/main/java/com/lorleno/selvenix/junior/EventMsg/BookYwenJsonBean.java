/*
 * Holds a book as plain data in the same shape as BookJsonBean minus the word list: a Bookinfo
 * header and one list of Bookitem, each with its BookData entries. Bookitem adds a stored
 * position, an author, a flag for whether the item has audio and a flag marking unit-name rows.
 * BookData adds its own unitname. All methods only store or return fields, and setters keep the
 * references they are given.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BookYwenJsonBean extends BaseBean {

    /**
     * Null until set; the getter returns the same list reference the setter received.
     */
    private List<Bookitem> bookitem;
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

    /**
     * Serializable static nested class, so each instance stands alone without any
     * BookYwenJsonBean.
     */
    public static class Bookitem implements Serializable {
        /**
         * Defaults to 0, so an item that was never given a position reads the same as one at
         * position 0.
         */
        private int unitPos;  //item 所在的位置
        public int getUnitPos() {
            return unitPos;
        }

        public void setUnitPos(int unitPos) {
            this.unitPos = unitPos;
        }
        /**
         * Starts at 0 and is stored as given, with no range check.
         */
        private int playdelaytime = 0;
        /**
         * Starts at -1, so a value never set differs from a stored 0; practerm below follows the
         * same rule.
         */
        private int pracunit = -1;  //录音练习 节
        private int practerm = -1; //录音练习 期
        private String explainname;
        private List<BookData> data;
        private String auther;
        /**
         * Unlike the other flags it starts true, so an item counts as having audio until
         * setHaveMp3(false) is called.
         */
        private boolean isHaveMp3 = true;// 该项目下 是否有音频
        private boolean isnotDownload = false; //记录未下载下来的项目
        /**
         * Starts false; only setIsunitNmaeItem changes it.
         */
        private boolean isunitNmaeItem  = false;//是否是Unitname项目
        public boolean isHaveMp3() {
            return isHaveMp3;
        }

        public void setHaveMp3(boolean haveMp3) {
            isHaveMp3 = haveMp3;
        }
        public String getAuther() {
            return auther;
        }

        public void setAuther(String auther) {
            this.auther = auther;
        }

        /**
         * Separate from BookData.unitname; setting one never updates the other.
         */
        private String unitname;

        public boolean isIsunitNmaeItem() {
            return isunitNmaeItem;
        }

        public void setIsunitNmaeItem(boolean isunitNmaeItem) {
            this.isunitNmaeItem = isunitNmaeItem;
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

        public List<BookData> getData() {
            return data;
        }

        public void setData(List<BookData> data) {
            this.data = data;
        }
    }

    /**
     * Same as BookJsonBean.BookData with one extra unitname field; all six strings are null until
     * set.
     */
    public static class BookData implements Serializable {
        private String unitname;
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

        public String getUnitname() {
            return unitname;
        }

        public void setUnitname(String unitname) {
            this.unitname = unitname;
        }
    }

    /**
     * Inner class with the same fields as BookJsonBean.Bookinfo, but the two are distinct types,
     * so one cannot be assigned to the other bean's field. Creating one needs an enclosing
     * BookYwenJsonBean, and it does not implement Serializable.
     */
    public class Bookinfo {
        private int version;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        private String chname;
        private String bookid;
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
