/*
 * Stand-in for the mobileshop XListView, which no registry serves: a ListView with a pull-to-refresh
 * header (pull the top of the list down and let go) and a load-more footer (tap it, or reach the
 * end of the list). The header counts as row 0, as in the library.
 */
package com.sizhiyuan.mobileshop.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private final TextView header;
    private final TextView footer;
    private boolean pullRefresh, pullLoad, refreshing, loading;
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context, "下拉刷新");
        footer = row(context, "查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    private static TextView row(Context context, String text) {
        TextView v = new TextView(context);
        v.setText(text);
        v.setGravity(Gravity.CENTER);
        v.setPadding(0, 24, 0, 24);
        return v;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getHeaderViewsCount() == 0) addHeaderView(header, null, false);
        if (getFooterViewsCount() == 0) addFooterView(footer, null, false);
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
        header.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > header.getHeight() * 2 && getFirstVisiblePosition() == 0
                        && pullRefresh && !refreshing && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    listener.onRefresh();
                }
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (pullLoad && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && getCount() > 2) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
