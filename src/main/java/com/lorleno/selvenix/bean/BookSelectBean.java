/*
 * Wraps a list of BookSelectItem entries as the data of a BaseBean response; the list is null
 * until set and is returned as stored.
 */
package com.lorleno.selvenix.bean;

import java.util.List;

public class BookSelectBean extends BaseBean {
    private List<BookSelectItem> data;

    public List<BookSelectItem> getData() {
        return data;
    }

    public void setData(List<BookSelectItem> data) {
        this.data = data;
    }
}
