/*
 * Shows essay search results: a keyword box, three drop-down filters (grade, word count, genre)
 * and a pull-to-refresh list that pages through results. Each trigger sets page and then calls
 * loadArticles: the caller's initial text, Enter or the search button, a changed filter, pull-down
 * refresh or load more. loadArticles builds the request from the box text and the three filter
 * indexes. The response is parsed into resultList, replacing it for page 1 and appending
 * otherwise, and the adapter is told to redraw. Tapping a row opens that essay's id in a web view
 * activity.
 */
package com.lorleno.selvenix.activity.searchui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.ZuowenItemListBean;
import com.lorleno.selvenix.junior.activity.CoomonWebviewActivity;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.StringUtil;
import com.sizhiyuan.mobileshop.ui.XListView;
import com.sizhiyuan.mobileshop.ui.dropdownmenu.DropDownMenu;
import com.sizhiyuan.mobileshop.ui.dropdownmenu.OnMenuSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity {


    @ViewInject(R.id.tv_search_result)
    public TextView searchResultText;

    @ViewInject(R.id.menu)
    public DropDownMenu dropDownMenu;

    private XListView listView;
    private ResultAdapter adapter;
    private LinearLayout container;
    private EditText searchEdit;
    private TextView clearText;
    private ImageView clearButton;
    private ImageView backButton;
    private Button searchButton;
    /**
     * Rows shown by the list; it is handed to the adapter in initView, and loadArticles clears or
     * appends to it and then calls notifyDataSetChanged.
     */
    private List<ZuowenItemListBean> resultList = new ArrayList<ZuowenItemListBean>();
    /**
     * Page number sent with the next request; every new search, filter change and refresh resets
     * it to 1, load more raises it, and a failed request lowers it again.
     */
    private int page = 1;
    private int pageSize=10;
    private boolean canLoadMore = true;
    private boolean loading = false;

    private String searchText = "";


    /**
     * Menu 0's items; the selected index picks the entry, and the label itself is sent as the
     * grade filter.
     */
    final String[] gradeTitles = new String[]{"全部年级", "小学-一年级","小学-二年级","小学-二年级", "小学-三年级", "小学-四年级", "小学-五年级","小学-六年级","初中-初一","初中-初二","初中-初三","高中-高一","高中-高二","高中-高三"};
    final String[] wordCountTitles = new String[]{"全部字数", "50字左右", "100字左右", "200字左右", "300字左右", "500字左右", "700字左右", "1000字左右"};
    /**
     * Parallel to wordCountTitles: index 3 shows "200字左右" in the menu but sends "200" as the word
     * count filter.
     */
    final String[] wordCountValues = new String[]{"全部字数", "50", "100", "200", "300", "500", "700", "1000"};
    final String[] materialTitles = new String[]{"全部题材", "记叙文", "议论文", "说明文", "应用文", "散文", "小说", "诗歌", "戏剧", "写人", "叙事", "写景", "状物", "抒情", "读后感",
            "演讲稿", "读书笔记", "想象", "改写", "申请书", "总结", "评论", "随笔", "日记", "书信", "童话", "续写", "启事", "决心书", "事理", "儿歌", "倡议书", "建议书", "报告", "游记", "哲理"
    };
    final String[] defaultMenuTitles = {"全部年级", "全部字数", "全部题材"};
    /**
     * Selected position in each drop-down menu; 0 is the "all" entry, which leaves that filter out
     * of the request.
     */
    private int gradeIndex = 0;
    private int wordCountIndex = 0;
    private int materialIndex = 0;

    private Handler handler = new Handler();
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The text passed by the caller fills the edit box and is searched at once.
        if(this.getIntent().hasExtra("articlesearchtext")){
            searchText = this.getIntent().getStringExtra("articlesearchtext");

        }

        // initView must come first because it looks up searchEdit, and the text must be set before
        // loadArticles, which reads the search term from the edit box rather than from searchText.
        initView();
        searchEdit.setText(searchText);
        loadArticles();


        LogUtil.log("=================================");

    }

    private void initView() {
        // Three menus, matching the three title arrays added to menuItems below; their order there
        // fixes which currentMenu value means grade (0), word count (1) or genre (2).
        dropDownMenu.setmMenuCount(3);
        dropDownMenu.setmShowCount(7);
        dropDownMenu.setShowCheck(true);//显示选择的条目
        dropDownMenu.setmMenuTitleTextSize(14);
        dropDownMenu.setmMenuTitleTextColor(Color.WHITE);
        dropDownMenu.setmMenuPressedTitleTextColor(Color.WHITE);
        dropDownMenu.setmMenuListTextSize(14);
        dropDownMenu.setmMenuListTextColor(Color.BLACK);
        dropDownMenu.setmMenuBackColor(getResources().getColor(R.color.colorPrimary));

        dropDownMenu.setmMenuPressedBackColor(getResources().getColor(R.color.menupress));
        dropDownMenu.setmCheckIcon(R.drawable.ico_make);
        dropDownMenu.setmUpArrow(R.drawable.arrow_up);
        dropDownMenu.setmDownArrow(R.drawable.arrow_down);

        dropDownMenu.setDefaultMenuTitle(defaultMenuTitles);

        // A changed selection restarts paging at page 1 with the new filter index; picking the
        // entry already selected sends no request.
        dropDownMenu.setMenuSelectedListener(new OnMenuSelectedListener() {
            @Override
            public void onMenuSelected(View view, int position, int currentMenu) {
                if (currentMenu == 0) {
                    if (position != gradeIndex) {
                        gradeIndex = position;
                        page = 1;
                        loadArticles();
                    }
                } else if (currentMenu == 1) {
                    if (position != wordCountIndex) {
                        wordCountIndex = position;
                        page = 1;
                        loadArticles();
                    }
                } else if (currentMenu == 2) {
                    if (position != materialIndex) {
                        materialIndex = position;
                        page = 1;
                        loadArticles();
                    }
                }
            }
        });

        dropDownMenu.setIsDebug(false);
        dropDownMenu.setShowDivider(true);

        dropDownMenu.setmMenuListBackColor(getResources().getColor(R.color.white));
        dropDownMenu.setmMenuListSelectorRes(R.drawable.commonclick_bg);
        dropDownMenu.setmArrowMarginTitle(20);

        // Each array's position in this list must match the currentMenu branch in the listener
        // above and the index used in loadArticles.
        List<String[]> menuItems = new ArrayList<>();
        menuItems.add(gradeTitles);
        menuItems.add(wordCountTitles);
        menuItems.add(materialTitles);
        dropDownMenu.setmMenuItems(menuItems);

        searchEdit = (EditText)findViewById(R.id.et_search);

        clearText = (TextView)findViewById(R.id.tv_clear);
        clearButton = (ImageView)findViewById(R.id.ivDeleteText);
        searchButton = (Button)findViewById(R.id.bn_right);
        backButton = (ImageView)findViewById(R.id.mreturn);

        // Emptying the text also fires afterTextChanged below, which hides this button again.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                //清空搜索内容
                searchEdit.setText("");
            }
        });

        backButton.setOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View view) {
                finish();
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only ACTION_DOWN is handled, so one press of Enter starts one search, not a
                // second one on key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!StringUtil.isNotEmpty(searchEdit.getText().toString().trim())) {
                        Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        hideKeyboard();
                        page = 1;
                        loadArticles();
                    }
                    // Both branches return false, so the key event is not consumed and still
                    // reaches the view's other handling.
                    return false;
                }
                return false;
            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (!StringUtil.isNotEmpty(searchEdit.getText().toString().trim())) {
                    Toast.makeText(context, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    hideKeyboard();
                    page = 1;
                    loadArticles();
                }
            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon follows the trimmed text: "abc" shows it, while "" or "   " hides it.
            @Override public void afterTextChanged(Editable s) {
                String et = searchEdit.getText().toString();
                //如果et没有内容，则不显示清空图标，否则显示
                if (searchEdit.getText().toString().trim().equals("")) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });


        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // Runs 400 ms later on the main thread through the shared handler; any failure while
        // showing the keyboard is printed and ignored.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchEdit, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 400);


        listView = (XListView)findViewById(R.id.aty_prd_list);

        adapter = new ResultAdapter(this, resultList);
        listView.setAdapter(adapter);


        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current text and filters and reloads from the first page, so
                // the response replaces resultList.
                page = 1;
                loadArticles();
            }

            @Override
            public void onLoadMore() {
                // Load more asks for the next page; the response is appended because the page it
                // asked for is not 1. A failed request moves page back.
                page++;
                loadArticles();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Intent intent = new Intent(context, CoomonWebviewActivity.class);
                    intent.putExtra("type", 2);
                    // List positions are offset by one from resultList: tapping position 1 opens
                    // resultList.get(0). An out-of-range index is caught below and nothing opens.
                    intent.putExtra("article_id", resultList.get(position - 1).getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through whichever view has focus; with no focused view, or
            // one without a window token, nothing is done.
            if (SearchResultActivity.this.getCurrentFocus() != null && SearchResultActivity.this.getCurrentFocus()
                    .getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        SearchResultActivity.this.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 按标题和筛选条件搜索作文
     */
    public void loadArticles() {
        // No check for empty text is made here: the search button and Enter refuse an empty box,
        // but onCreate, filter changes and refresh send whatever the box holds, including an empty
        // title.
        Map<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("page", page);
        // Captured because the callback runs later, when page may already have changed; the
        // callback uses it to decide between replacing and appending.
        final int pageAsked = page;
        reqMap.put("size", "20");
        reqMap.put("title", searchEdit.getText().toString().trim());

        // Filters are added only when set. For example, grade index 4 sends nianji "小学-三年级", while
        // index 0 sends no nianji key at all.
        if (gradeIndex > 0) {
            reqMap.put("nianji", gradeTitles[gradeIndex]);
        }
        if (wordCountIndex > 0) {
            reqMap.put("zishu", wordCountValues[wordCountIndex]);
        }
        if (materialIndex > 0) {
            reqMap.put("ticai", materialTitles[materialIndex]);
        }

        ApiRequest request = new ApiRequest("http://203.0.113.10:7777/api/ZuoWen/List?", context, reqMap);
        RequestManager.getInstance().execute(request, new RequestCallback() {

            @Override
            public void successEnd(String responseData) {
                try {
                    // Stops both the refresh and load-more indicators, whichever gesture started
                    // the request.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    List<ZuowenItemListBean> responseLists = new ArrayList<ZuowenItemListBean>();
                    Gson gson = new Gson();
                    // The response body is parsed as a JSON array of ZuowenItemListBean. If
                    // parsing throws, the clear below has not run yet, so resultList keeps its old
                    // rows.
                    responseLists = gson.fromJson(responseData, new TypeToken<List<ZuowenItemListBean>>() {
                    }.getType());
                    // A first-page response replaces the old rows, and an empty one shows a
                    // no-results toast; an empty later page shows a "no more" toast and leaves the
                    // rows already loaded in place.
                    if (pageAsked == 1) {
                        resultList.clear();
                        if (!StringUtil.isNotEmpty(responseLists)) {
                            ToastUtil.show(context, "没有搜到相关作文哦~");
                        }
                    } else {
                        if (!StringUtil.isNotEmpty(responseLists)) {
                            ToastUtil.show(context, "没有更多了~");
                        }
                    }
                    // Only a non-empty response is added, so an empty page leaves resultList as
                    // the branch above left it: cleared for page 1, unchanged otherwise.
                    if (StringUtil.isNotEmpty(responseLists)) {
                        resultList.addAll(responseLists);
                    }
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // The adapter is still notified, so the view matches resultList even when
                    // parsing fails.
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                listView.stopRefresh();
                listView.stopLoadMore();
                // Steps back one page so the next load more asks for the same page again: if page
                // 3 fails, page becomes 2, and the next load more raises it to 3 once more.
                if (page > 1) page--;
            }
        });
    }
}
