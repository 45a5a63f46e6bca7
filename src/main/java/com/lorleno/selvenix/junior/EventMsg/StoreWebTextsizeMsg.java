/*
 * Message object carrying one text size, 120 until setSize is called; any int is accepted with no
 * range check.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.lorleno.selvenix.bean.BaseBean;

public class StoreWebTextsizeMsg extends BaseBean {
    private final String StoreWebTextsizeMsg = "StoreWebTextsizeMsg";

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    private int size = 120;
}
