/*
 * Shows a Baidu content feed inside a WebView. onCreate picks one of two content types from the
 * "type" extra, CpuInfoManager resolves a feed URL for that type, and its callback builds a
 * WebView, adds it to rootLayout and loads the URL. A tapped link loads in the same view while a
 * spinner covers the content, until the page finishes or 2 seconds pass, whichever posts
 * showContentRunnable first. Back presses step through the WebView history before closing, and
 * onDestroy removes pending callbacks and destroys the WebView.
 */
package com.lorleno.selvenix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.CpuInfoManager;
import com.selvenix.lldd.base.BaseActivity;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.common.LogUtil;

import org.xutils.view.annotation.ViewInject;

public class BaiduActivity extends BaseActivity {

    @ViewInject(R.id.lt_root_view)
    private LinearLayout rootLayout;

    @ViewInject(R.id.empty_loading)
    private SpinKitView loadingView;

    private WebView webView;

    @ViewInject(R.id.bn_close)
    private Button closeButton;

    private final String hotAdId = "19307";
    private final String recommendAdId = "19308";
    private final int hotAdType = 1021;
    private final int recommendAdType = 1022;

    /**
     * Defaults to the hot content, but onCreate overwrites both fields on every launch, and only
     * currentAdType reaches the CpuInfoManager request.
     */
    private String currentAdId = hotAdId;
    private int currentAdType = hotAdType;

    private Handler handler;

    /**
     * Hides the spinner and shows the content again; it is posted both when a page finishes and 2
     * seconds after a link tap, and whichever runs first reveals the page.
     */
    private Runnable showContentRunnable = new Runnable() {
        @Override
        public void run() {
            loadingView.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu);
        // Only type 1 selects the recommendation feed and title; 0 (the default when the extra is
        // absent) and any other value fall back to the hot feed.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            currentAdId = recommendAdId;
            currentAdType = recommendAdType;
            TextView title = ((TextView) findViewById(R.id.common_title));
            title.setText("今日推荐");
        } else {
            currentAdId = hotAdId;
            currentAdType = hotAdType;
            TextView title = ((TextView) findViewById(R.id.common_title));
            title.setText("今日热点");
        }
        ((ImageButton) findViewById(R.id.common_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        // Closing clears the WebView's history and form data and empties rootLayout before
        // finishing, the same teardown goBack uses when there is no page to return to.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.clearHistory();
                    webView.clearFormData();
                }
                rootLayout.removeAllViews();
                finish();
            }
        });
        loadAd();
        handler = new Handler();
    }

    private void loadAd() {
        // The listener receives the feed URL for currentAdType and passes it straight to
        // showWebPage, which creates a new WebView each time it runs.
        CpuInfoManager.getCpuInfoUrl(this, "YOUR_BAIDU_APP_ID", currentAdType, new CpuInfoManager.UrlListener() {
            @Override
            public void onUrl(String url) {
                LogUtil.log("-------------------------" + url);
                showWebPage(url);
            }
        });
    }

    private void showWebPage(String url) {
        initWebView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(webView, layoutParams);
        webView.loadUrl(url);
    }

    private void initWebView() {
        webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here keeps navigation inside this WebView; each
            // tap also reveals the close button and swaps the content for the spinner until
            // showContentRunnable runs.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                closeButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
                handler.postDelayed(showContentRunnable, 2000);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                handler.post(showContentRunnable);
            }
        });
        webView.setWebChromeClient(chromeClient);
    }

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };

    private void goBack() {
        // A non-null getParent() means the layout is still attached; only then, and only when the
        // WebView has history, does back go to the previous page instead of closing.
        if (rootLayout != null && rootLayout.getParent() != null && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (webView != null) {
                webView.clearHistory();
                webView.clearFormData();
            }
            rootLayout.removeAllViews();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the layout is attached, every key is consumed because the method returns true;
        // back goes through goBack and other keys are ignored.
        if (rootLayout != null && rootLayout.getParent() != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    try {
                        goBack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:

                    break;

            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        try {
            // Removing the pending runnable keeps a delayed showContentRunnable from touching
            // views after the activity is gone; the WebView is detached from its parent before
            // destroy().
            if (handler != null && showContentRunnable != null) {
                handler.removeCallbacks(showContentRunnable);
            }
            if (webView != null) {
                rootLayout.removeView(webView);
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
