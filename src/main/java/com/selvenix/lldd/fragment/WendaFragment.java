/*
 * Questions tab: a pull-to-refresh, load-more XListView of questions fetched page by page from
 * issue/list, plus buttons for asking a question and viewing one's own questions. The list
 * listener and getWendaList share page and pageSize: refresh resets page to 1 and load-more
 * increments it. A reply for page 1 replaces mlist, while later pages append to it. Opening a
 * question, asking and viewing records all need a stored accesskey; without one the login screen
 * opens instead. The first page is requested as soon as the view is built.
 */
package com.selvenix.lldd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseFragment;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.activity.AnserActivity;
import com.lorleno.selvenix.activity.LoginActivity;
import com.lorleno.selvenix.activity.Tiwen1Activity;
import com.lorleno.selvenix.activity.TwjluActivity;
import com.lorleno.selvenix.adapter.WentiAdapter;
import com.lorleno.selvenix.bean.WentiListBean;
import com.lorleno.selvenix.util.NetworkUtil;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.sizhiyuan.mobileshop.ui.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 描述： 问答模块
 */
public class WendaFragment extends BaseFragment implements View.OnClickListener {
    /**我的提问记录、提问*/
    private TextView tv_wdjlu,tv_righthome_menu;
    private View view;
    private XListView aty__list;
    private WentiAdapter adapter;
    private List<WentiListBean.ItemWenti> mlist = new ArrayList<WentiListBean.ItemWenti>();
    /**
     * page is 1-based; pageSize is sent as page_size on every request, so each load-more asks for
     * the next 10 items.
     */
    private int page =1,pageSize=10;
    private ImageView  view_no_network;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_wenda, container,false);
        tv_wdjlu=(TextView)view.findViewById(R.id.tv_wdjlu);
        tv_righthome_menu=(TextView)view.findViewById(R.id.tv_righthome_menu);
        view_no_network=(ImageView)view.findViewById(R.id.view_no_network);
        tv_wdjlu.setOnClickListener(this);
        tv_righthome_menu.setOnClickListener(this);
        aty__list = (XListView) view.findViewById(R.id.aty_prd_list);
        adapter = new WentiAdapter(getActivity(), mlist);
        aty__list.setAdapter(adapter);
        // Both pull gestures are enabled, and their callbacks feed getWendaList through the shared
        // page counter.
        aty__list.setPullLoadEnable(true);
        aty__list.setPullRefreshEnable(true);
        aty__list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getWendaList();
            }
            @Override
            public void onLoadMore() {
                page++;
                getWendaList();
            }
        });
        aty__list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                String accesskey = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey");
                if(accesskey!=null&&!"".equals(accesskey)) {
                    Intent intent = new Intent(getActivity(), AnserActivity.class);
                    Bundle bundle = new Bundle();
                    // 列表有下拉刷新头部，位置需减一
                    bundle.putSerializable("questInfo", mlist.get(position-1));
                    // The question travels as a Serializable extra, with type 0, to AnserActivity.
                    bundle.putInt("type",0);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Log.e("----------",position+"");
                }else{
                    getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
                }
            }
        });
        getWendaList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("wendafragment");
        // Connectivity is checked on every resume to show either the list or the no-network image;
        // the list is not fetched again here.
        if(NetworkUtil.isConnected(getActivity())){
            aty__list.setVisibility(View.VISIBLE);
            view_no_network.setVisibility(View.GONE);

        }else{
            aty__list.setVisibility(View.GONE);
            view_no_network.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("wendafragment");
    }
    /**
     * Sends page_index and page_size for the current page and shows the progress dialog. Both
     * callbacks dismiss it and stop the list's refresh and load-more indicators, so the list never
     * stays in a loading state.
     */
    public void getWendaList(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("page_index", ""+ page);
        params.addBodyParameter("page_size", ""+ pageSize);
        String api_host = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "api_host");
        // An unset or empty api_host falls back to the built-in default host.
        if(api_host==null||"".equals(api_host))
            api_host="http://203.0.113.10:100/";
        if (getBaseActivity()!=null){
            getBaseActivity().showProgress();
        }
        HttpUtils httpUtil = new HttpUtils();
        httpUtil.send(HttpRequest.HttpMethod.POST,api_host+"issue/list?", params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                if (getBaseActivity()!=null){
                    getBaseActivity().dismissProgress();
                }
                aty__list.stopLoadMore();
                aty__list.stopRefresh();
                // Undoes the increment from onLoadMore so the next pull asks for the same page: if
                // page 3 fails, page goes back to 2 and the next load-more requests 3 again. A
                // failed refresh leaves page at 1.
                if (page > 1) page--;
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "无法连接到服务器",
                            Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    if (getBaseActivity()!=null){
                        getBaseActivity().dismissProgress();
                    }
                    aty__list.stopLoadMore();
                    aty__list.stopRefresh();
                    WentiListBean bean = new Gson().fromJson(responseInfo.result, WentiListBean.class);
                    // Page 1 means a refresh or the first load, so old rows are cleared before the
                    // new ones are added; for page 2 and later the new rows go after the existing
                    // ones.
                    if(1==page){
                        mlist.clear();
                    }
                    mlist.addAll(bean.getResult().getLists());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        // The key is read once per click, and both buttons use the same logged-in check.
        String accesskey = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey");
        switch (view.getId()){
            case R.id.tv_righthome_menu://提问
                if(accesskey!=null&&!"".equals(accesskey))
                {
                    getActivity().startActivity(new Intent(getActivity(),Tiwen1Activity.class));
                }else{
                    getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
            case R.id.tv_wdjlu://我的提问记录
                if(accesskey!=null&&!"".equals(accesskey))
                {
                     Intent   it=new Intent(getActivity(),TwjluActivity.class);
                     it.putExtra("istiwenjilu",true);
                     startActivity(it);
                }else{
                    getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
                }
                break;
        }
    }

}
