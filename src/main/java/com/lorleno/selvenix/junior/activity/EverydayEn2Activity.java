/*
 * Lists daily English sentences, one per day counting back from today, in pages of ten days. Each
 * load fires ten separate requests, one per date; each success stores the parsed bean with its day
 * offset, and a shared counter in onFinished waits until all ten are done before sorting the
 * results and adding them to the adapter's list. Pull-to-refresh resets to page 1 and replaces the
 * list, while scrolling to the end increments page and appends the next ten days. Tapping an item
 * of type 0 opens the detail screen with that item.
 */
package com.lorleno.selvenix.junior.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.EveryDayenBean;
import com.lorleno.selvenix.junior.adapter.ContentAdapter;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.widget.SwipeRefreshHelper;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class EverydayEn2Activity extends BaseActivity {

    @ViewInject(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;

    @ViewInject(R.id.rv_list)
    public RecyclerView recyclerView;

    private ContentAdapter adapter;
    /**
     * Counts from 1; a day's offset is (page - 1) * pageSize + i, so page 2 covers offsets 10 to
     * 19.
     */
    private int page = 1;
    private int pageSize = 10;
    private List<MultiItemEntity> items = new ArrayList<>();
    private int pageIncrement = 2;
    /**
     * Completed requests of the current batch; reset at the start of each load and compared with
     * pageSize in onFinished.
     */
    private int requestsDone = 0;
    /**
     * Results of the current batch only; cleared at the start of each load and copied into items
     * once the batch completes.
     */
    private List<EveryDayenBean> beans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonlist);
        setTitle("每日一句英语");
        initSwipeRefresh();
        initRecyclerView();
        loadDailyQuotes();
        showProgress();
        try {
            MobclickAgent.onEvent(context, "everyday_click");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onAllLoaded() {
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ContentAdapter(items);
        adapter.setContext(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before loading, so the next batch covers the following ten offsets.
                page++;
                loadDailyQuotes();
            }
        }, recyclerView);
        adapter.setLoadMoreView(new SimpleLoadMoreView());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items of type 0 open the detail screen; the cast requires such an item to
                // be Serializable.
                int type = items.get(position).getItemType();
                if (type == 0) {
                    Intent intent = new Intent();
                    intent.setClass(EverydayEn2Activity.this, EverydayEnDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("itermdata", (Serializable) items.get(position));
                    startActivity(intent);
                }
            }
        });


        recyclerView.setAdapter(adapter);

    }

    private void initSwipeRefresh() {
        if (this.swipeLayout != null) {
            this.swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

            SwipeRefreshHelper.init(this.swipeLayout, new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Back to the first ten days; onFinished then clears the old list before
                    // adding the new results.
                    page = 1;
                    loadDailyQuotes();
                }
            });
        }
    }

    public void loadDailyQuotes() {

        requestsDone = 0;
        beans.clear();
        // Load-more is turned off while the first page reloads and turned back on once its batch
        // completes.
        if (page == 1) {
            adapter.setEnableLoadMore(false);
        }

        for (int i = 0; i < pageSize; i++) {
            final int offset = (page - 1) * pageSize + i;
            // The offset is negated, so offset 0 asks for today and offset 3 for three days back.
            String date = StringUtil.getDateByOffset(-offset);
            Map<String, Object> params = new HashMap<>();
            String url = "http://open.iciba.com/dsapi/?date=" + date;
            ApiRequest apiRequest = new ApiRequest(url, context, params);
            RequestManager.getInstance().execute(apiRequest, new RequestCallback() {
                @Override
                public void successEnd(String response) {
                    try {
                        EveryDayenBean bean = GsonHolder.getInstance().getGson().fromJson(response, EveryDayenBean.class);
                        // The offset lets Collections.sort order the batch through the bean's own
                        // ordering, since responses can arrive in any order.
                        bean.setPosition(offset);
                        beans.add(bean);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(context, "获取数据错误，请稍后再试");
                    }


                }

                // Runs after every request, answered, failed or not, so the page shows once all
                // ten are done with the days that did load.
                @Override
                public void onFinished() {
                    requestsDone++;
                    if (requestsDone == pageSize) {
                        if (page == 1) {
                            // Old items are cleared only now, so the previous list stays visible
                            // until the whole new batch is in.
                            items.clear();
                            adapter.setEnableLoadMore(true);
                        }
                        Collections.sort(beans);
                        items.addAll(beans);
                        adapter.notifyDataSetChanged();
                        dismissProgress();
                        SwipeRefreshHelper.setRefreshing(swipeLayout, false);
                        adapter.loadMoreComplete();
                        onAllLoaded();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dismissProgress();
                    SwipeRefreshHelper.setRefreshing(swipeLayout, false);
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                    ToastUtil.show(context, "网络错误");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
