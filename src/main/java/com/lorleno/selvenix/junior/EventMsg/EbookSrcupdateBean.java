/*
 * Carries a list of Srcitem records, each pairing an integer book key and version with a name and
 * a source string; only getters and setters are defined.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class EbookSrcupdateBean extends BaseBean {

    /**
     * Null until setData; the getter returns the same reference.
     */
    private List<Srcitem> data;

    public List<Srcitem> getData() {
        return data;
    }

    public void setData(List<Srcitem> data) {
        this.data = data;
    }

    public static class Srcitem implements Serializable {
        /**
         * Both int fields default to 0, so an unset key or version reads as 0.
         */
        private int bookkey;

        public int getBookkey() {
            return bookkey;
        }

        public void setBookkey(int bookkey) {
            this.bookkey = bookkey;
        }

        private int version;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        private String namech;
        /**
         * A single String, not a list; any splitting into entries is left to callers.
         */
        private String srclist;

        public String getNamech() {
            return namech;
        }

        public void setNamech(String namech) {
            this.namech = namech;
        }

        public String getSrclist() {
            return srclist;
        }

        public void setSrclist(String srclist) {
            this.srclist = srclist;
        }
    }
}
