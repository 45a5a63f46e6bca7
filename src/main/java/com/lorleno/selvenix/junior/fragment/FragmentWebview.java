/*
 * Shows an HTML string from the fragment's arguments in a WebView, inside this fragment's own
 * layout. onViewCreated first configures the view in initWebView, then prepares and recolours the
 * markup and loads it as base64 data. While the fragment is started it listens on the greenrobot
 * EventBus for StoreWebTextsizeMsg, so a new text zoom applies to the open page. Link taps are
 * routed by a custom WebViewClient, and the back key walks the WebView history before the host
 * sees it.
 */
package com.lorleno.selvenix.junior.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvenix.lldd.base.BaseFragment;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.StoreWebTextsizeMsg;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.util.PrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.nio.charset.StandardCharsets;

@ContentView(R.layout.fragmentwebview)
public class FragmentWebview extends BaseFragment {

    @ViewInject(R.id.webview)
    public WebView webView;

    private View rootView;
    private LayoutInflater inflater;
    private String htmlContent;
    private int textSize = 14;

    /**
     * Callers must put the page markup under the key "mcontenstr", which onViewCreated reads back.
     */
    public static FragmentWebview newInstance(Bundle data) {
        FragmentWebview fragmentWebview = new FragmentWebview();
        fragmentWebview.setArguments(data);
        return fragmentWebview;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        inflater = LayoutInflater.from(getActivity().getApplicationContext());
        // Settings and clients are installed before loadData, so this first load already uses the
        // stored text zoom and the link routing.
        initWebView();
        LogUtil.log("-----------");
        String mcontenstr = getArguments().getString("mcontenstr");
        htmlContent = GsonHolder.prepareHtml(mcontenstr);
        // replaceAll takes a regex and is case sensitive, so every "#337FE5" becomes "#5091d2",
        // but a lowercase "#337fe5" is left unchanged.
        htmlContent=htmlContent.replaceAll("#337FE5","#5091d2");
        // Handed over as base64, so "%" and "#" in the page, such as the colour above, are read
        // as they are.
        webView.loadData(Base64.encodeToString(htmlContent.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop are paired, because greenrobot EventBus
        // refuses to register the same subscriber twice and onEvent should only run while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    protected void initViews() {

    }

    /**
     * The message size is used directly as the text zoom percentage, on the same scale as the
     * default of 120. Any exception from the settings call is printed and dropped, so the poster
     * is not affected.
     */
    @Subscribe
    public void onEvent(StoreWebTextsizeMsg data) {
        try {
            webView.getSettings().setTextZoom(data.getSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // For example, a stored 150 gives 150% text, while a stored -1 takes the 120 fallback.
        int storeTextSize = PrefUtil.getInt(activity.getApplicationContext(), PrefKeys.WEB_TEXT_SIZE);
        // 未保存时默认 120
        webSettings.setTextZoom(storeTextSize < 0 ? 120 : storeTextSize);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {  //允许 http/https 混合内容
            webSettings.setMixedContentMode(0);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("mqqwpa://im/chat")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        webView.goBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.log("-------------onPageFinished------------------");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.log("-------------onReceivedError------------------");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // Only ACTION_DOWN of the back key is consumed, and only when there is history to go back
        // to. Otherwise false is returned and the host handles back as usual.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                return false;
            }
        });

    }


}
