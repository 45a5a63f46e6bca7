/*
 * Discover tab: a WebView showing the discover home page, plus a share button. onCreateView
 * inflates the layout and sets up the WebView with JavaScript, FaxianWebViewClient,
 * FaxianChromeClient and the jscall bridge. It then starts loading and shows the host's progress
 * dialog, which the chrome client closes once progress passes 95. Links inside the discover home
 * stay in this WebView; any other link opens WebViewActivity. Sharing goes through OnekeyShare
 * with this fragment as listener, and a completed share posts a request through WealthIncome.
 */
package com.selvenix.lldd.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selvenix.lldd.base.BaseFragment;
import com.selvenix.lldd.base.IJsCall;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.WebSettingManager;
import com.lorleno.selvenix.activity.WebViewActivity;
import com.lorleno.selvenix.bean.BaseBean;
import com.lorleno.selvenix.util.NetworkUtil;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 描述：发现模块
 */
public class FaxianFragment extends BaseFragment implements View.OnClickListener,PlatformActionListener {

    private View view;
    private ImageView  tv_righthome_menu;
    private ImageView  view_no_network;


    private WebView webview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_faxian, container,false);
        view_no_network=(ImageView)view.findViewById(R.id.view_no_network);
        tv_righthome_menu=(ImageView)view.findViewById(R.id.tv_righthome_menu);
        tv_righthome_menu.setOnClickListener(this);
        webview = (WebView) view.findViewById(R.id.web_view);
        // Any exception during setup or loading is printed and the view is still returned, so the
        // tab shows even if the page failed to start.
        try {
            initWebView();
            webview.loadUrl(WebSettingManager.getItfServ_faxian_index(getActivity()));
            // The dialog shown here is closed by FaxianChromeClient once progress passes 95, or by
            // the page through hideProgress.
            if (getBaseActivity()!=null){
                getBaseActivity().showProgress();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("faxianfragment");
        // Connectivity is checked only on resume: with no network the WebView is hidden and the
        // no-network image shown, and the page is not reloaded when the network returns.
        if(NetworkUtil.isConnected(getActivity())){
            webview.setVisibility(View.VISIBLE);
            view_no_network.setVisibility(View.GONE);
        }else{
            webview.setVisibility(View.GONE);
            view_no_network.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("faxianfragment");
    }
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    protected void initWebView() {
        // Reads the WebView from the inflated view again, so view must be set before this is
        // called.
        webview = (WebView) view.findViewById(R.id.web_view);
        webview.setWebViewClient(new FaxianWebViewClient());
        webview.setWebChromeClient(new FaxianChromeClient());
        // Page scripts reach jscall as the global object device, for example
        // device.showToast(text) or device.getUserData().
        webview.addJavascriptInterface(jscall, "device");
        WebSettings setting = webview.getSettings();
        // 设置支持javascript
        setting.setJavaScriptEnabled(true);
        // 设置支持DomStorage
        setting.setDomStorageEnabled(true);
        // 支持网络图片
        setting.setBlockNetworkImage(false);
        // 支持自动加载网络数据
        setting.setBlockNetworkLoads(false);
        // 支持缩放
        setting.setSupportZoom(true);
        // 加载图片
        setting.setLoadsImagesAutomatically(true);
    }

    /**
     * 描述：WebView加载过程监听
     */
    class FaxianChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress runs from 0 to 100 and 96 or more counts as loaded, so a page that stops at
            // 95 leaves the dialog open.
            if (newProgress > 95) {
                if (getBaseActivity()!=null){
                    getBaseActivity().dismissProgress();
                }
            }
        }

    }
    /***
     * 发现首页内的链接在本页打开，其他链接交给WebViewActivity
     *
     */
    class FaxianWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL gets the default handling; returning true in the other branches tells the
            // WebView not to load the URL itself.
            if (url == null) {
                return super.shouldOverrideUrlLoading(view, url);
            } else if (url.toLowerCase().contains("faxian@index")) {
                view.loadUrl(url);
                return true;
            } else {
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                i.putExtra("url", url);
                startActivity(i);
                return true;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_righthome_menu:
                showShare();
                break;
        }
    }
    /**
     * Builds a one-key share with fixed title, text, image and links, and sets this fragment as
     * the callback, so onComplete, onCancel or onError report the result.
     */
    private void showShare() {
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("朗朗点读");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.reader-site.example/");
        // text是分享文本
        oks.setText("学习的小助手，成长的小伙伴！");
        // 分享网络图片
        oks.setImageUrl("http://203.0.113.10:83/qr/wechat.jpg");
        oks.setUrl("http://www.reader-site.example/");
        oks.setComment("真心不错的点读机");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.reader-site.example/");
        oks.setCallback(this);
        // 启动分享GUI
        oks.show(getActivity());
    }
    @Override
    public void onCancel(Platform platform, int arg1) {

        Toast.makeText(getActivity(), "操作已取消",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Platform platform, int arg1,
                           HashMap<String, Object> arg2) {

        Toast.makeText(getActivity(), "操作成功",
                Toast.LENGTH_SHORT).show();
                // A completed share then posts count 2 to bean/income through WealthIncome.
                WealthIncome(2);
    }

    @Override
    public void onError(Platform platform, int arg1, Throwable arg2) {
        Toast.makeText(getActivity(), "操作出现错误",Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts user_id and accesskey from shared preferences, plus count, to api_host + bean/income,
     * showing the progress dialog until either callback dismisses it. On success it parses a
     * BaseBean and toasts the success string when UrlUtil.checkerrorCode accepts the code,
     * otherwise the server message; a parse failure is only printed.
     */
    public void WealthIncome(int count){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "userid"));
        params.addBodyParameter("accesskey", SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey"));
        params.addBodyParameter("count", count+"");
        if (getBaseActivity()!=null){
            getBaseActivity().showProgress();
        }
        String api_host = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "api_host");
        // A missing or empty stored api_host falls back to the built-in default host.
        if(api_host==null||"".equals(api_host))
            api_host="http://203.0.113.10:100/";
        HttpUtils httpUtil = new HttpUtils();
        httpUtil.send(HttpRequest.HttpMethod.POST,api_host+"bean/income?", params,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (getBaseActivity()!=null){
                    getBaseActivity().dismissProgress();
                }
                Log.e("CreatAnser",arg1);
                // The fragment may be detached when the reply arrives, so the toast is shown only
                // with a live activity.
                if (getActivity()!=null){
                    Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    Log.v("CreatAnser",arg0.result);
                    if (getBaseActivity()!=null){
                        getBaseActivity().dismissProgress();
                    }
                    BaseBean bean = new Gson().fromJson(arg0.result, BaseBean.class);
                    if(UrlUtil.checkerrorCode(bean.getCode())) {
                        Toast.makeText(getActivity(), getString(R.string.code_sucess), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Bridge exposed to page JavaScript; progress calls are forwarded to the host BaseActivity and
     * skipped when there is none.
     */
    private IJsCall jscall = new IJsCall() {
        @Override
        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
        }

        @Override
        @JavascriptInterface
        public String getUserData() {
           // Returns the stored loginjson string so the page can read the signed-in user's data.
           return SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(),"loginjson");
        }
        @Override
        @JavascriptInterface
        public void showProgress() {
            if (getBaseActivity()!=null){
                getBaseActivity().showProgress();
            }
        }
        @Override
        @JavascriptInterface
        public void hideProgress() {
            if (getBaseActivity()!=null){
                getBaseActivity().dismissProgress();
            }
        }

    };
}
