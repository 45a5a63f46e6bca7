package com.lorleno.selvenix.junior.EventMsg;

import java.util.List;

/**
 * Tutoring texts by unit: each item a unit's name and its text.
 */
public class TabwebviewJsonBean {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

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
}
