/*
 * Lists the practice questions for the term and unit passed in the launching intent, loading them
 * off the main thread. onCreate reads the extras, and only when both term and unit are
 * non-negative does it build the adapter and call loadPracticeData. A worker thread asks
 * PracticeLoader for the list, using the two-argument constructor when the "isYuwen" extra is
 * true. It posts the result to uiHandler, which copies it into practiceList, puts the count in the
 * title and refreshes the adapter.
 */
package com.lorleno.selvenix.junior.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.PracticeInfo;
import com.lorleno.selvenix.junior.adapter.PracticeAdapter;
import com.lorleno.selvenix.junior.widget.PracticeLoader;
import com.lorleno.selvenix.junior.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 题目精练界面
 */

public class PraceticeActivity extends BaseActivity implements PracticeAdapter.OnPracticeListClick{
    @ViewInject(value = R.id.rv_final)
    public RecyclerView recyclerView;
    private PracticeAdapter adapter;
    private List<PracticeInfo> practiceList = new ArrayList<>();
    /**
     * -1 marks an extra that was not passed; if either one stays at -1, nothing is loaded.
     */
    private int unit = -1,term = -1;
    private boolean isChineseSubject = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);


        this.setTitle("题目精练");
        isChineseSubject = getIntent().getBooleanExtra("isYuwen", false);
        unit = getIntent().getIntExtra("unit", -1);
        term = getIntent().getIntExtra("term", -1);
        // When this check fails the adapter stays null and the RecyclerView never gets one.
        if (term>=0 && unit>=0) {
            setupAdapter();
            loadPracticeData();
        }
    }

    protected void setupAdapter(){
        adapter = new PracticeAdapter(this.context, practiceList);
        adapter.setClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private  void loadPracticeData(){
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PracticeLoader loader = null;
                    // The loader runs entirely on the worker thread, and only its result crosses
                    // back through uiHandler.
                    if (isChineseSubject){
                        loader = new PracticeLoader(context, true);
                    }else {
                        loader = new PracticeLoader(context);
                    }
                    List<PracticeInfo> infos = loader.loadPractices(term, unit);
                    // The message is sent even when nothing loaded, so the title still shows the
                    // count. The list the adapter reads is changed on the UI thread.
                    uiHandler.obtainMessage(0, infos).sendToTarget();
                }
            }).start();
        }catch (Exception e){
            // This catch covers only creating and starting the thread; an exception thrown inside
            // run() does not reach it.
            e.printStackTrace();
            ToastUtil.show(context, "初始化数据失败，请反馈给我们！");
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so the
     * no-argument Handler binds to the main looper and handleMessage runs there, where
     * practiceList and the adapter may be changed.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A null result keeps the previous list, and the title then shows that list's
                    // size.
                    if (msg.obj!=null){
                        practiceList.clear();
                        practiceList.addAll((List<PracticeInfo>) msg.obj);
                    }
                    setTitle("题目精练（共"+practiceList.size()+"题）");
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 精题列表项点击
     * @param pos
     */
    @Override
    public void onItemClick(int pos) {
    }
}
