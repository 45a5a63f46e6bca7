/*
 * Stand-in for the in-house XListView, which no registry serves: a ListView with a refresh header
 * row (so list positions start at 1) and a "load more" footer. Pulling down from the top
 * refreshes; tapping the footer loads more; the screen stops either when its answer is in.
 */
package com.sizhiyuan.mobileshop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_DISTANCE = 120;
    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean refreshEnabled;
    private boolean loadEnabled;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context, "下拉刷新");
        footer = row(context, "查看更多");
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadEnabled && !loading && listener != null) {
                    loading = true;
                    footer.setText("正在加载...");
                    listener.onLoadMore();
                }
            }
        });
        setPullRefreshEnable(false);
        setPullLoadEnable(false);
    }

    private static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(text);
        return view;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        header.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
            if (refreshEnabled && !refreshing && listener != null && getFirstVisiblePosition() == 0
                    && ev.getRawY() - downY > PULL_DISTANCE) {
                refreshing = true;
                header.setText("正在刷新...");
                listener.onRefresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(ev);
    }
}
