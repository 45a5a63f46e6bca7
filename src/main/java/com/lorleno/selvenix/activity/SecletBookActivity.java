/*
 * Shows book versions in a three-column grid, grouped under a header per parent, and opens
 * DownloadBookList for a tapped version. loadBookVersions fetches the versions, normalises their
 * ids, sorts them and rebuilds sections, inserting a header each time parentId differs from the
 * previous item's. A tip dialog appears on every create until the user first taps a version, which
 * is recorded in preferences under tipsKey. When the download screen reports resultfinish 100,
 * this activity finishes too.
 */
package com.lorleno.selvenix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selvenix.lldd.base.BaseActivity;
import com.google.gson.Gson;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.adapter.BookAdapter;
import com.lorleno.selvenix.bean.BookSelectBean;
import com.lorleno.selvenix.bean.BookSelectItem;
import com.lorleno.selvenix.bean.BookSlectSection;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.widget.SwipeRefreshHelper;
import com.lorleno.selvenix.junior.widget.TipDialog;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StorageUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class SecletBookActivity extends BaseActivity {
    @ViewInject(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @ViewInject(R.id.rv_list)
    public RecyclerView recyclerView;
    @ViewInject(R.id.common_title2)
    public TextView titleView;
    private BookAdapter bookAdapter;
    private List<BookSlectSection> sections = new ArrayList<>();
    /**
     * Preference flag read at startup to decide on the tip; it stays false until a version item is
     * tapped.
     */
    private final String tipsKey = "tipsdownload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is applied to the window before super.onCreate and
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防止锁屏

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectbooklist);
        setTitle("选择版本");
        titleView.setVisibility(View.VISIBLE);
        initSwipeRefresh();
        initRecyclerView();
        loadBookVersions();
        if (!PrefUtil.getBoolean(context, tipsKey)) {
            new TipDialog(context, "温馨提示：\n\n请点击图片，进入年级选择和下载页面").show();
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        bookAdapter = new BookAdapter(context, sections);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookSlectSection item = sections.get(position);
                // Header rows do nothing on tap; only real version items open the download list.
                if (!item.isHeader) {
                    PrefUtil.putBoolean(context, tipsKey, true);
                    Intent intent = new Intent(SecletBookActivity.this, DownloadBookList.class);
                    intent.putExtra("id", item.getItemData().getId());
                    intent.putExtra("title", item.getItemData().getNamech());
                    // Request code 1007 is matched in onActivityResult.
                    startActivityForResult(intent, 1007);
                }
            }
        });
        recyclerView.setAdapter(bookAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishing the download screen without setResult delivers null data, so nothing happens;
        // resultCode itself is not checked.
        if (data != null) {
            if (requestCode == 1007) {
                // Defaults to -1 when the extra is missing, which never equals 100.
                int code = data.getExtras().getInt("resultfinish", -1);
                if (100 == code) finish();
            }
        }
    }

    private void initSwipeRefresh() {
        if (swipeLayout != null) {
            // 设置下拉刷新的按钮的颜色
            swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
            SwipeRefreshHelper.init(swipeLayout, new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadBookVersions();
                }
            });
        }
    }

    private void loadBookVersions() {
        Map<String, String> params = new HashMap<>();
        // The server call always asks for subStage "0".
        params.put("subStage", "0");
        ApiRequest request = new ApiRequest(StorageUtil.BASE_URL + "/book/getebookversion?", context, params);
        showProgress();
        RequestManager.getInstance().execute(request, new RequestCallback() {
            @Override
            public void successEnd(String result) {
                try {
                    dismissProgress();
                    SwipeRefreshHelper.setRefreshing(swipeLayout, false);
                    LogUtil.log("==============" + result);
                    BookSelectBean bookSelectBean = new Gson().fromJson(result, BookSelectBean.class);
                    for (int i = 0; i < bookSelectBean.getData().size(); i++) {
                        bookSelectBean.getData().get(i).setId(StringUtil.parseId(bookSelectBean.getData().get(i).getId()) + "");
                        bookSelectBean.getData().get(i).setParentId(StringUtil.parseId(bookSelectBean.getData().get(i).getParentId()) + "");
                    }
                    // Ordering comes from the element type's compareTo; the header pass below
                    // groups items correctly only if equal parentIds end up adjacent after this
                    // sort.
                    Collections.sort(bookSelectBean.getData());
                    sections.clear();
                    // Starting from "" means the first item always gets a header, since normalised
                    // ids are never empty: parentIds 1,1,2 produce [header 1, a, b, header 2, c].
                    String lastParentId = "";
                    for (int i = 0; i < bookSelectBean.getData().size(); i++) {
                        if (!lastParentId.equals(bookSelectBean.getData().get(i).getParentId())) {
                            // A header carries the parent's name plus the first item of its group;
                            // the item itself is still added as a separate row below.
                            sections.add(new BookSlectSection(true, bookSelectBean.getData().get(i).getParentName(), bookSelectBean.getData().get(i)));
                            lastParentId = bookSelectBean.getData().get(i).getParentId();
                        }
                        sections.add(new BookSlectSection(bookSelectBean.getData().get(i)));
                    }
                    bookAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A malformed response is only logged, and the previous sections stay on
                    // screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                dismissProgress();
                SwipeRefreshHelper.setRefreshing(swipeLayout, false);
                LogUtil.log("====onErroronErroronErroronError==========");
            }
        });
    }
}
