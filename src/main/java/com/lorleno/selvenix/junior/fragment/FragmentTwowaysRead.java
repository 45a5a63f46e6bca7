/*
 * Sets up a reading page from its argument bundle. The factory stores the bundle, and
 * onViewCreated copies the page's book data, index, base path, read type, gap and Chinese flag
 * into fields.
 */
package com.lorleno.selvenix.junior.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseFragment;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.BookJsonBean;
import com.lorleno.selvenix.junior.EventMsg.ReadItemBean;
import com.lorleno.selvenix.junior.adapter.ReadItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_read)
public class FragmentTwowaysRead extends BaseFragment {

    @ViewInject(R.id.rv_final)
    public RecyclerView recyclerView;  //展示列表控件

    @ViewInject(R.id.tv_info)
    public TextView infoView;  //为空时的提示控件
    protected BroadcastReceiver receiver;

    private View rootView;

    private LayoutInflater inflater;  //view--布局生成器
    private List<ReadItemBean> items = new ArrayList<>(); //阅读数据列表
    private BookJsonBean.BookData bookData;      //当前页面课程信息---item数据（包含mp3路径，text文件路径信息等）
    private int readType = 0;                      //0---英语课文，1---单词
    private int playDelayTime = 0;              //均值播放间隔
    private int position;                       //本页面的序号（参数 pos）

    private String basePath;


    private boolean showChinese = false;           //是否显示中文
    private ReadItemAdapter adapter;


    /**
     * 创建此Fragment的工厂方法
     */
    public static FragmentTwowaysRead newInstance(Bundle argument) {
        FragmentTwowaysRead fragment = new FragmentTwowaysRead();
        fragment.setArguments(argument);
        return fragment;
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        this.rootView = rootView;
        inflater = LayoutInflater.from(getActivity().getApplicationContext());

        //初始化传递参数
        bookData = (BookJsonBean.BookData) getArguments().getSerializable("itermdata");
        // These keys are the same ones FragmentRead2 reads, so one bundle can build either
        // fragment.
        position = getArguments().getInt("pos");

        basePath = getArguments().getString("subStr");
        readType = getArguments().getInt("readType");
        playDelayTime = getArguments().getInt("playdelaytime");
        // Defaults to true when the flag is absent. The gap read just above is then overwritten
        // with 0, so playDelayTime ends up 0 whatever the bundle holds.
        showChinese = getArguments().getBoolean("isShowChinese", true);

        //不使用传入的播放间隔
        playDelayTime = 0;
    }
}
