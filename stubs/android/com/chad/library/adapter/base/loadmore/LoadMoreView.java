/*
 * Stand-in for BaseRecyclerViewAdapterHelper (BRVAH 2.x), which no registry here serves: the row
 * below a paged list that shows whether the next page is loading or there is none.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    public abstract View createView(ViewGroup parent);

    public abstract void convert(BaseViewHolder holder);
}
