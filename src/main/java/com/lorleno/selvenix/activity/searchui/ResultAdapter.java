/*
 * Adapter for the essay search results. It keeps the list it is given, not a copy, so changes to
 * that list show after notifyDataSetChanged.
 */
package com.lorleno.selvenix.activity.searchui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.ZuowenItemListBean;

import java.util.List;

/**
 * Rows of the essay results: title, then grade, genre and length.
 */
public class ResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<ZuowenItemListBean> items;

    public ResultAdapter(Context context, List<ZuowenItemListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Otherwise one is inflated without being attached, because the
        // list view attaches it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        // The info line joins grade, genre and length; for example, a grade, a genre and 450
        // become "grade · genre · 450字".
        ZuowenItemListBean item = items.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_info)).setText(item.getGrade() + " · " + item.getTopic() + " · " + item.getLen() + "字");
        return view;
    }
}
