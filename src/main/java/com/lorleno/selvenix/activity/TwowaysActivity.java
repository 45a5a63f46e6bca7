/*
 * Offers two ways to study a downloaded book, using the bookId, bookChname, subDataName and
 * isShowChinese extras from the launching intent. One button registers this screen's handler and
 * subDataName with JNIgetvaluehelper and starts the cocos2d-x AppActivity; the other forwards all
 * four values to TwowaysBookActivity. Both paths finish this screen after launching.
 */
package com.lorleno.selvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.JNIgetvaluehelper;
import com.lorleno.selvenix.R;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.cpp.AppActivity;
import org.xutils.view.annotation.Event;

public class TwowaysActivity extends BaseActivity {
    private static final String TAG = "Twoway";
    private String bookId = "";
    private String bookChname = "";//教材名称
    private boolean showChinese = false;//是否显示中文
    private String subDataName = "";//资源包名
    /**
     * Passed to JNIgetvaluehelper.init; handleMessage only calls super, so messages sent to it are
     * not acted on here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twoways);
        setTitle("开始学习");

        bookId = getIntent().getStringExtra("bookId");
        bookChname = getIntent().getStringExtra("bookChname");
        subDataName = getIntent().getStringExtra("subDataName");
        // Defaults to true when the caller does not supply the extra.
        showChinese = getIntent().getBooleanExtra("isShowChinese", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Event(R.id.tv_tuwen)
    private void ontv_tuwenClick(View v) {
        // The handler and package name are set before AppActivity starts, so both are in place
        // when it launches.
        JNIgetvaluehelper.init(handler);
        JNIgetvaluehelper.setPackageName(subDataName);
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("isshowAd", false);
        startActivity(intent);
        finish();


    }//ontv_tuwen end

    @Event(R.id.tv_wenben)
    private void ontv_wenbenClick(View v) {
        Intent intent = new Intent(this, TwowaysBookActivity.class);
        intent.putExtra("subDataName", subDataName);
        intent.putExtra("isShowChinese", showChinese);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookChname", bookChname);
        startActivity(intent);
        finish();
    }//ontv_wenben end

}
