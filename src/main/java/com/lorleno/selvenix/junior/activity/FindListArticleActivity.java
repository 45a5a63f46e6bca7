/*
 * Shows a paged, pull-to-refresh list of articles for the menu named in the launching intent's
 * "menuName" extra, fetched from the getmenuArticleList endpoint. loadArticles requests the
 * current page. onCreate asks for page 1, a swipe resets page to 1, and the adapter's load-more
 * callback increments page before calling it again. Results go into articles, the list the adapter
 * renders. Tapping an item of type 0 calls buildReadList, which turns a window of nearby articles
 * into ReadDetailBean entries by parsing each article's HTML into timed sentence items, and hands
 * them with the tapped index to ReadDetailActivity.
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
import com.lorleno.selvenix.junior.EventMsg.BbcArticleListBean;
import com.lorleno.selvenix.junior.EventMsg.ReadDetailBean;
import com.lorleno.selvenix.junior.EventMsg.ReadItemBean;
import com.lorleno.selvenix.junior.adapter.ArticleListAdapter;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.widget.SwipeRefreshHelper;
import com.lorleno.selvenix.player.modle.Song;
import com.lorleno.selvenix.util.StringUtil;
import com.lorleno.selvenix.util.TextCodec;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.view.annotation.ViewInject;

public class FindListArticleActivity extends BaseActivity {

    @ViewInject(value = R.id.swipeLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(value = R.id.rv_list)
    public RecyclerView recyclerView;
    private ArticleListAdapter adapter;
    /**
     * Shared backing list of the adapter; entries of item type 1 are skipped when the reading list
     * is built, and every other entry is cast to BbcArticleListBean.Data there.
     */
    private List<MultiItemEntity> articles = new ArrayList<MultiItemEntity>();
    /**
     * page is the 1-based page the next request asks for; selectedPosition is the tapped article's
     * index within readDetails, not within articles.
     */
    private int page = 1, pageSize = 10, selectedPosition = 0;
    /**
     * Rebuilt on every tap by buildReadList and passed whole to ReadDetailActivity as a
     * Serializable extra.
     */
    private List<ReadDetailBean> readDetails = new ArrayList<ReadDetailBean>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonlist);
        setTitle(getIntent().getStringExtra("menuName"));
        // The adapter must exist before loadArticles runs, because loadArticles switches load-more
        // on the adapter for the first page.
        setupSwipeRefresh();
        setupRecyclerView();
        showProgress();

        loadArticles();
        try{
            MobclickAgent.onEvent(context, "findlistarticle");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupRecyclerView()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        this.adapter = new ArticleListAdapter(this.articles);
        this.adapter.setContext(this);
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // Advancing page makes the success handler append to the list instead of clearing
                // it.
                page++;
                loadArticles();
            }
        }, this.recyclerView);
        this.adapter.setLoadMoreView(new SimpleLoadMoreView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position)
            {
                // Only rows of type 0 open the reader; taps on other row types do nothing.
                if (articles.get(position).getItemType() == 0) {
                    buildReadList(position);
                    Intent intent = new Intent();
                    // selectedPosition is only valid after buildReadList has run, so that call
                    // must come first.
                    intent.putExtra("pos", selectedPosition);
                    intent.putExtra("title", getIntent().getStringExtra("menuName"));
                    intent.setClass(context, ReadDetailActivity.class);
                    intent.putExtra("datalist", (Serializable) readDetails);
                    startActivity(intent);

                }
            }
        });
        this.recyclerView.setAdapter(this.adapter);
    }
    private void setupSwipeRefresh() {

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            SwipeRefreshHelper.init(swipeRefreshLayout, new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // With page back at 1 the success handler clears the list before adding the
                    // fresh results.
                    page = 1;
                    loadArticles();
                }
            });
        }
    }

    protected void loadArticles() {
        Map<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("menuName", getIntent().getStringExtra("menuName"));
        paramsmap.put("page", ""+page);

        ApiRequest request = new ApiRequest(StringUtil.baseUrl+"bbcarticle/getmenuArticleList?", context, paramsmap);
        // Load-more is off while a first page is loading, so the footer cannot start another
        // request while the list is being replaced; the success handler turns it back on.
        if (page==1){
            adapter.setEnableLoadMore(false);
        }
        RequestManager.getInstance().execute(request, new RequestCallback() {
            @Override
            public void successEnd(String result) {
                try {
                    dismissProgress();
                    SwipeRefreshHelper.setRefreshing(swipeRefreshLayout, false);
                    BbcArticleListBean data = GsonHolder.getInstance().getGson().fromJson(result, BbcArticleListBean.class);
                    if (page == 1) {
                        articles.clear();
                        adapter.setEnableLoadMore(true);

                    }

                    if (StringUtil.isNotEmpty(data.getData())) {
                        for (int i = 0; i < data.getData().size(); i++) {
                            // Each displayed field is passed through StringUtil.decode in place;
                            // the article content is left as is here and is decoded later in
                            // buildReadList.
                            data.getData().get(i).setImgUrl(StringUtil.decode(data.getData().get(i).getImgUrl()));
                            data.getData().get(i).setMp3path(StringUtil.decode(data.getData().get(i).getMp3path()));
                            data.getData().get(i).setMenuName(StringUtil.decode(data.getData().get(i).getMenuName()));
                            data.getData().get(i).setTitle(StringUtil.decode(data.getData().get(i).getTitle()));
                        }
                    }
                    articles.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                    // A non-empty page keeps paging open, while an empty page calls loadMoreEnd so
                    // no further page is requested.
                    if (data.getData().size() > 0) {
                        adapter.setEnableLoadMore(true);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                LogUtil.log("==22222222222222=======");

                super.onError(ex, isOnCallback);

                try {
                    dismissProgress();
                    SwipeRefreshHelper.setRefreshing(swipeRefreshLayout, false);
                    // Resets the load-more footer so another load-more request can be made after a
                    // failure.
                    adapter.loadMoreComplete();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    // Builds the reading list from up to 14 articles around the selected one
    private void buildReadList(int selected) {
       try {

           readDetails.clear();
           // With 14 or fewer articles the whole list is used. Otherwise selected sets the window:
           // for 30 articles, selected 3 gives indices 0 to 13, selected 26 (30 minus 26 is under
           // 7) gives 19 to 29, and selected 10 gives 3 to 15.
           int start = 0, end = articles.size();
           if (articles.size() > 14) {
               if (selected < 7) {
                   start = 0;
                   end = 14;
               } else if (articles.size() - selected < 7) {
                   start = selected - 7;
                   end = articles.size();
               } else {
                   start = selected - 7;
                   end = selected + 6;
               }
           }

           for (int i = start; i < end; i++) {
               // Skipping type 1 rows is why an index in readDetails can differ from the same
               // article's index in articles.
               if (articles.get(i).getItemType() == 1) {
                   continue;
               }
               BbcArticleListBean.Data data = (BbcArticleListBean.Data) articles.get(i);
               ReadDetailBean bean = new ReadDetailBean();
               bean.setPicture(data.getImgUrl());
               bean.setSubtitle(data.getTitle());
               bean.setPicture(data.getImgUrl());

               Song song = new Song();
               song.setPath(data.getMp3path());
               bean.setReadSong(song);
               List<ReadItemBean> readdatas = new ArrayList<>();
               readdatas.clear();
               // The content is decoded twice with TextCodec before Jsoup parses it as HTML;
               // sentences are read from the element whose id is "article".
               Document document = Jsoup.parse(TextCodec.decode(TextCodec.decode(data.getContent())));
               if (document != null) {

                   Element content = document.getElementById("article");
                   if (content != null) {

                       Elements childs = content.getElementsByTag("p");
                       ReadItemBean item = null;
                       for (Element e : childs) {
                           Element span = e.getElementsByTag("span").first();
                           // A p whose first span has class "english" starts a new item, holding
                           // the span text and a start time from the span's timer attribute; the
                           // Chinese text starts empty.
                           if (span != null && span.className().trim().equals("english")) {
                               item = new ReadItemBean();
                               item.setEnglishname(span.text());
                               item.setChinesename("");
                               item.setStartTime(parseTime(span.attr("timer")));
                               readdatas.add(item);
                           } else if (e.className().trim().equals("china")) {
                               if (item != null)
                                   item.setChinesename(e.text());
                               item = null;
                           }
                       }
                   }
               }
               bean.setReaddata(readdatas);
               readDetails.add(bean);

               // Records where the tapped article landed in readDetails; ReadDetailActivity
               // receives this as "pos".
               if (i == selected) {
                   selectedPosition = readDetails.size() - 1;
                   LogUtil.log("======data==============" + document.html());
               }
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }


    // Parses "hh:mm:ss.ms" into milliseconds
    public int parseTime(String t) {
        // Returns 0 when the string is null, lacks a separator or has a non-numeric part, because
        // each of these throws and is caught.
        int time = 0;

        try {
            t = t.trim();
            int d1 = t.indexOf(":");
            int d2 = t.indexOf(":", d1 + 1);
            int d3 = t.indexOf(".", d2 + 1);

            int hour = Integer.parseInt(t.substring(0, d1));
            int minute = Integer.parseInt(t.substring(d1 + 1, d2));
            int s = Integer.parseInt(t.substring(d2 + 1, d3));
            int ms = Integer.parseInt(t.substring(d3 + 1));
            LogUtil.log("================" + hour + "------" + minute + "=======" + s + "====" + ms);
            // Example: "01:02:03.450" gives (3600 + 120 + 3) * 1000 + 450 = 3723450. The digits
            // after the dot are read as a plain integer of milliseconds, so "00:00:01.5" gives
            // 1005.
            time = (hour * 3600 + minute * 60 + s) * 1000 + ms;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }
}
