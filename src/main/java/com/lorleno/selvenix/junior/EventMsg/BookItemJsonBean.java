/*
 * Extends BaseBean with a data object holding the address of the book's JSON index and its version
 * string; both can only be read, and data is null until filled.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

/**
 * The server's answer about one book: where its index file is and its version.
 */
public class BookItemJsonBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String jsonfileurl;
        private String version;

        public String getJsonfileurl() {
            return jsonfileurl;
        }

        public String getVersion() {
            return version;
        }
    }
}
