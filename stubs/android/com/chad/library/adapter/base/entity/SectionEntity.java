/*
 * Stand-in for BaseRecyclerViewAdapterHelper (BRVAH 2.x), which no registry here serves: an entry
 * of a sectioned list, either a header with its title or an item.
 */
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
