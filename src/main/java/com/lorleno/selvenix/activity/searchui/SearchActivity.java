/*
 * Lets the user type a search term, keeps past terms in a SQLite "records" table, and opens
 * SearchResultActivity with the term under the extra "articlesearchtext". Every text change
 * re-runs a LIKE query and rebuilds the history list below the box. Submitting by the enter key or
 * the button stores the trimmed term once, then opens the results. Tapping a history row reopens
 * that term. results is the shared list between the query code, the adapter and onItemClick.
 */
package com.lorleno.selvenix.activity.searchui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.SearchItem;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the adapter's listener means row taps come back here as onItemClick with a position
 * into results.
 */
public class SearchActivity extends Activity implements SearchAdapter.MOnClickLisner{

    //定义成员变量,用以绑定控件及相关数据操作对象

    private EditText searchEdit;
    private TextView tipText;

    private MyListView resultList;
    private TextView clearHistoryView;
    /**
     * This field holds only the writable handle used by insert and clear, and each of those closes
     * it right after its statement.
     */
    private SQLiteDatabase database;

    private SearchDbHelper dbHelper=new SearchDbHelper(this);
    /**
     * loadRecords refills this same list in place and hands it to each new adapter. As a result, a
     * position from onItemClick always indexes the rows currently shown.
     */
    private List<SearchItem> results=new ArrayList<>();
    private ImageView deleteTextIcon;
    private ImageView backIcon;
    private Button searchButton;
    private SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        bindViews();
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //清空浏览记录
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is reloaded with an empty filter, not the current text, so the list
                // reflects the now empty table.
                clearRecords();
                loadRecords("");
            }
        });
        //删除输入框的文字
        deleteTextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        //实现输入内容按回车键的时候进行搜索
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of enter is handled, so one key press triggers a single
                // search rather than one for down and one for up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //监听到点击的是输入法中回车键，并处理我们自己的逻辑
                    //搜索的时候判断内容的不能为空
                    if (StringUtil.isNotEmpty(searchEdit.getText().toString().trim())) {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        //开始进行搜索
                        search();
                    }else{
                        Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // it.
                return false;
            }
        });
        //搜索按钮
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索的时候判断内容的不能为空
                if (StringUtil.isNotEmpty(searchEdit.getText().toString().trim())) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //开始进行搜索
                    search();
                }else{
                    Toast.makeText(SearchActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //给搜索的文本框添加文本改变的监听器
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The query uses the raw text, but the delete icon depends on the trimmed text. For
            // example, "  " hides the icon yet still filters history by two spaces.
            @Override
            public void afterTextChanged(Editable s) {
                //实时从数据库中获取符合要求的历史记录并显示出来
                String content = searchEdit.getText().toString();
                loadRecords(content);
                if (searchEdit.getText().toString().trim().equals("")){
                    //隐藏删除按钮
                    deleteTextIcon.setVisibility(View.INVISIBLE);
                }else{
                    deleteTextIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        //实时从数据库中获取符合要求的历史记录并显示出来
        loadRecords("");
    }
    //开始搜索
    private void search() {
        //首先判断查询的记录在历史记录中是否存在，不存在就保存下来，避免重复
        if (!hasRecord(searchEdit.getText().toString().trim())){
            //将查询记录在历史记录表中保存下来
            SearchItem u = new SearchItem();
            // The trimmed text is both checked and stored. For example, " abc " is saved as "abc",
            // so a later "abc" matches it exactly and adds no duplicate row.
            u.setName(searchEdit.getText().toString().trim());
            //得到当前的系统时间
            u.setTime(GsonHolder.getCurrentTime());
            insertRecord(u);
        }
        //跳转到查询结果的activity中展示
        openResult(searchEdit.getText().toString().trim());
    }
    //展示查询结果
    private void openResult(String text) {
        Intent intent = new Intent();
        intent.setClass(this,SearchResultActivity.class);
        //将搜索的内容添加到意图中
        intent.putExtra("articlesearchtext", text);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing
        // SearchResultActivity in the task instead of piling up another result screen on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);


    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    //搜索条目插入本地数据库中
    private void insertRecord(SearchItem u) {
        database = dbHelper.getWritableDatabase();
        database.execSQL("insert into records(name,time) values(?,?)", new Object[]{u.getName(), u.getTime()});
        database.close();
    }
    //加载文本变化过后的内容记录
    private void loadRecords(String content) {
        Cursor cursor = null;
        //使用模糊查询的方法，实时的获取到用户输入的历史记录
        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            //开始查询
            cursor = db.rawQuery("select id as _id,name,time from records where name like ? order by id desc ",new String[]{"%" + content + "%"});
            //向results中储存查询到的名字和时间
            results.clear();
            if(cursor.moveToFirst()){
                do {
                    SearchItem u = new SearchItem();
                    //查询名字的字段并赋给u
                    u.setName(cursor.getString(cursor.getColumnIndex("name")));
                    //查询时间的字段并赋给u
                    u.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    results.add(u);
                } while (cursor.moveToNext());
            }
            cursor.close();
            //设置适配器
            adapter = new SearchAdapter(this,this,results);
            resultList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // On a failure, the cursor is closed here, but results keeps whatever rows were added
            // before the error and the list view is not updated.
            e.printStackTrace();
            try{
                if(cursor!=null){
                    cursor.close();
                }
            }catch (Exception e2){
            }
        }
    }

    //将查询到的数据在数据库中进行比对，是否已经存在
    private boolean hasRecord(String name){
        // This is an exact, case-sensitive equality match, unlike the LIKE filter. The cursor is
        // closed in finally even if the check throws.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id as _id,name from records where name =?",new String[]{name});
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }
    //清空所有的查询记录
    private  void clearRecords(){
        database = dbHelper.getWritableDatabase();
        // This removes every row but keeps the table, so later inserts and queries still work.
        database.execSQL("delete from records");
        database.close();
    }

    //建立对于各种试图的绑定即获得实例来使用
    private void bindViews(){
        // bindViews must run before onCreate attaches any listeners, since each of those listeners
        // dereferences these fields.
        searchEdit = (EditText) findViewById(R.id.et_search);
        tipText= (TextView) findViewById(R.id.tv_tip);
        resultList = (MyListView) findViewById(R.id.listView);
        clearHistoryView = (TextView) findViewById(R.id.tv_clear);
        deleteTextIcon = (ImageView) findViewById(R.id.ivDeleteText);
        searchButton = (Button) findViewById(R.id.bn_right);
        backIcon = (ImageView) findViewById(R.id.mreturn);
        //搜索栏要获取焦点
        searchEdit.requestFocus();
    }

    /**
     * openResult runs before setText. setText then fires afterTextChanged, which reloads history
     * filtered to the tapped name. A tapped term is not inserted again.
     */
    @Override
    public void onItemClick(int i) {
        //点击第几个搜索栏就要输入那个搜索的栏的内容到EditText中
        openResult(results.get(i).getName());
        searchEdit.setText(results.get(i).getName());
    }



}
