/*
 * Wraps a BookSelectItem as a sectioned-list entry, either a header with a title or a content row;
 * both constructors leave the item in the inherited t field that getItemData returns.
 */
package com.lorleno.selvenix.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class BookSlectSection extends SectionEntity<BookSelectItem> {
    public BookSelectItem getItemData() {
        return t;
    }

    public BookSlectSection(boolean isHeader, String header, BookSelectItem bookSelectItem) {
        super(isHeader, header);
        t = bookSelectItem;
    }

    public BookSlectSection(BookSelectItem bookSelectItem) {
        super(bookSelectItem);
    }
}
