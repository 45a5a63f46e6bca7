/*
 * Adapts the list of SearchItem entries for a list view, showing each item's name and time in an
 * item_search_list row. A tap on a row's lt_conview container is forwarded to the MOnClickLisner
 * given at construction, along with the row position.
 */
package com.lorleno.selvenix.activity.searchui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.SearchItem;

import java.util.List;

/**
 * 只负责列表数据适配，
 * 响应条目点击事件交给外层activity处理
 */

public class SearchAdapter extends BaseAdapter {
    private Context context;
    private MOnClickLisner listener;
    //声明一个存放所有数据对象的集合
    private List<SearchItem> items;


    //构造器
    public SearchAdapter(Context context, MOnClickLisner listener, List<SearchItem> items){
        this.context = context;
        // Only the reference is kept, so changes the owner makes to the list appear after
        // notifyDataSetChanged.
        this.items = items;
        this.listener = listener;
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
        // The row position doubles as the id, since items carry no id of their own.
        return position;
    }
    //这个方法主要用来获取view
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Recycled rows are reused and only inflated when none is offered. Every field and
        // listener below is therefore reset on each bind.
        if(convertView==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_search_list,null);
        }else {
            view = convertView;
        }
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        LinearLayout conView = (LinearLayout) view.findViewById(R.id.lt_conview);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);


        tvText.setText(items.get(position).getName());
        tvTime.setText(items.get(position).getTime());

        //监听回调通知activity处理
        conView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });

        return view;
    }

    public interface  MOnClickLisner {
        void onItemClick(int position);
    }
}
