/*
 * ZkfdaoActivity parses assets/zkfdao.json into this class with Gson, so the field names items,
 * unitname and content must match the keys in that file. TabwebviewData is a separate holder with
 * setters and no part of that parsed tree.
 */
package com.lorleno.selvenix.junior.EventMsg;

import java.util.List;

/**
 * Tutoring texts by unit: each item a unit's name and its text. TabwebviewData is one tab of the
 * tabbed web page: its title and its HTML.
 */
public class TabwebviewJsonBean {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /**
     * Getters only; ZkfdaoActivity uses unitname as a dialog title and content as the dialog's
     * text.
     */
    public static class Item {
        private String unitname;
        private String content;

        public String getUnitname() {
            return unitname;
        }

        public String getContent() {
            return content;
        }
    }

    public static class TabwebviewData {
        private String title;
        private String contnt;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContnt() {
            return contnt;
        }

        public void setContnt(String contnt) {
            this.contnt = contnt;
        }
    }
}
