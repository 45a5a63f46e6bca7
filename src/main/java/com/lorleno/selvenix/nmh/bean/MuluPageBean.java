/*
 * A section row in the contents: a title and the page number it starts on.
 */
package com.lorleno.selvenix.nmh.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A section in the contents, with the number of the page it starts on.
 */
public class MuluPageBean implements MultiItemEntity {
    private int page;
    private String title;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // Type 1 selects MuluAdapter's page layout and its page-row branch.
        return 1;
    }
}
