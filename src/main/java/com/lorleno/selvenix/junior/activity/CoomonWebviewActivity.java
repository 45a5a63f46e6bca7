/*
 * Shows one of three kinds of HTML content in a WebView, chosen by the "type" intent extra. Type 0
 * decodes a stored explanation file and loads it as base64 data, type 1 loads a bundled about
 * page, and type 2 loads a bundled article template and then, on every resume, fetches the article
 * JSON and pushes it into the page through a JavaScript call. Text zoom is shared through one
 * preference key: initWebView reads it when the view is set up, and the font-size popup writes it
 * back and applies it to the live WebView. The type must be read before initWebView, because the
 * zoom chosen there depends on it.
 */
package com.lorleno.selvenix.junior.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseActivity;
import com.google.gson.Gson;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.ZuowenDetailBean;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.widget.FileUtil;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CoomonWebviewActivity extends BaseActivity {


    @ViewInject(R.id.webview)

    public WebView webView;

    @ViewInject(R.id.tv_righttitle)
    public TextView rightTitleView;

    /**
     * The default of -1 matches none of the branches in onCreate, so the WebView is set up with
     * the stored zoom but nothing is loaded.
     */
    private int type = -1;
    private String explainName;
    private String subStr;
    private PopupWindow popupWindow;
    private WindowManager.LayoutParams layoutParams;
    private View popupView;
    /**
     * Zoom picked in the popup; it is saved and applied only when OK is pressed, so a changed
     * choice that is not confirmed is not persisted.
     */
    private int textSize;
    /**
     * Created with the activity, so the delayed runnable in loadArticleDetail runs on this
     * handler's thread and may touch the WebView.
     */
    private Handler handler = new Handler();
    /**
     * Only read by loadArticleDetail, which runs only for type 2; for that type it is replaced by
     * the "article_id" extra.
     */
    private String articleId = "";
    /**
     * Written by the network callback and read later by the delayed runnable that fills the page.
     */
    private ZuowenDetailBean detailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_webview);
        // Read before initWebView, which uses it to decide whether the stored zoom applies.
        type = getIntent().getIntExtra("type", -1);
        initWebView();
        initFontSetDialog();
        if (type == 0) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("字体设置");
            setTitle("重点讲解");
            subStr = getIntent().getStringExtra("subStr");
            explainName = getIntent().getStringExtra("explainname");
            // Needs subStr and explainName, which are set just above.
            loadExplainContent();
        } else if (type == 1) {
            setTitle("关于我们");
            webView.loadUrl("file:///android_asset/about_us.html");
        } else if (type == 2) {
            rightTitleView.setVisibility(View.VISIBLE);
            rightTitleView.setText("字体设置");
            setTitle("文章详情");
            articleId = getIntent().getStringExtra("article_id");
            // Only the template is loaded here; its data is pushed in from onResume through
            // loadArticleDetail.
            webView.loadUrl("file:///android_asset/article_detail.html");
        }
    }


    /**
     * Builds the stored file's name by encoding explainName with SignUtil's key, reads that file
     * under the directory subStr, decodes it and wraps it as HTML. If either extra is empty
     * nothing is loaded and no message is shown; any exception from reading or decoding shows a
     * toast instead.
     */
    private void loadExplainContent() {
        if (StringUtil.isNotEmpty(subStr) && StringUtil.isNotEmpty(explainName)) {
            try {
                String fileName = SignUtil.encodeName(explainName, SignUtil.getKey());
                String result = SignUtil.decode(FileUtil.readFile(subStr + "/" + fileName));
                LogUtil.log("-----------------------" + result);
                // Handed over as base64, so "%" and "#" in the page are read as they are.
                webView.loadData(Base64.encodeToString(GsonHolder.toHtml(result).getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(context, "初始化数据失败，请反馈给我们！");
            }

        }
    }


    public void initWebView() {
        WebSettings webSettings = webView.getSettings();
        int fontSize = PrefUtil.getInt(context.getApplicationContext(), PrefKeys.TEXT_ZOOM_KEY);
        // A missing or non-positive preference falls back to 120, the same default the font dialog
        // writes.
        if (fontSize <= 0) {
            fontSize = 120;
        }

        // The about page always uses 100, ignoring the stored preference.
        if (type == 1) {//关于我们
            webSettings.setTextZoom(100);//设置 WebView 的显示比例
        } else {
            webSettings.setTextZoom(fontSize);//设置 WebView 的显示比例
        }

        webSettings.setJavaScriptEnabled(true);//设置 WebView 是否支持 Javascript
        webSettings.setAllowFileAccess(true);//允许访问文件
        webSettings.setSupportZoom(true);//设置 WebView 是否支持缩放
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置默认的缩放方式
        webSettings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上开启混合模式加载
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        //设置WebViewClient，允许webview点页面上的链接时还是在原webview打开
        //还有一些加载情况的回调
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing this scheme are handed to another app through ACTION_VIEW and
                // the WebView steps back; if no app takes the intent the exception is only
                // printed. Every other URL is loaded in this same WebView, which is why true is
                // returned.
                if (url.contains("mqqwpa://im/chat")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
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
                // Paired with dismissProgress in onPageFinished, so every page load, including the
                // template for type 2, shows the progress indicator.
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                dismissProgress();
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

        //只有WebChromeClient才会处理Javascript的对话框。
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            /**
             * 接收网页标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

        });


        // Back on key-down goes back in the WebView's history and consumes the key; with no
        // history it returns false so the activity handles back itself.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean retValue = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //表示按返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        //返回键都需要的操作
                        if (webView.canGoBack()) {
                            webView.goBack();// 返回前一个页面
                            retValue = true;
                        }

                    }
                }
                return retValue;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so the article is fetched once on start and again
        // each time the screen comes back.
        if (type == 2) {
            showProgress();
            loadArticleDetail();
        }
    }

    /**
     * Sends the article id, parses the response with Gson into detailBean, and after a 400 ms
     * delay calls initlistdata in the loaded template with the paragraphs, title, grade, topic and
     * length. A failure only dismisses the progress indicator and leaves the template empty.
     */
    public void loadArticleDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", articleId);

        ApiRequest apiRequest = new ApiRequest("http://203.0.113.10:7777/api/ZuoWen/Detail?", context, params);
        RequestManager.getInstance().execute(apiRequest, new RequestCallback() {
            @Override
            public void successEnd(String response) {
                try {
                    // Dismissed before parsing, so a parse error printed below still leaves no
                    // indicator showing.
                    dismissProgress();
                    Gson gson = new Gson();
                    detailBean = gson.fromJson(response, ZuowenDetailBean.class);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The opening and closing quotes make all paragraphs one JavaScript
                            // string. Each item is HTML-encoded first and then JS-escaped; for
                            // items "a<b" and "c" the argument becomes
                            // '<p><span>a&lt;b</span></p><p><span>c</span></p>'.
                            String paragraphs = "'";
                            for (int i = 0; i < detailBean.getContent().size(); i++) {
                                String paragraph = "<p><span>" + escapeJs(TextUtils.htmlEncode(String.valueOf(detailBean.getContent().get(i)))) + "</span></p>";
                                paragraphs = paragraphs + paragraph;
                            }
                            paragraphs = paragraphs + "'";

                            // Title, grade, topic and length are only JS-escaped, not
                            // HTML-encoded; the length gets the character-count suffix, so a
                            // length of 600 is passed as '600字'.
                            webView.loadUrl("javascript:initlistdata(" + paragraphs + ",'" + escapeJs(detailBean.getTitle()) + "','"
                                    + escapeJs(detailBean.getGrade()) + "','" + escapeJs(detailBean.getTopic()) + "','" + escapeJs(detailBean.getLen()) + "字" + "')");

                        }
                    }, 400);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No page update happens on error; the template stays as loaded.
                super.onError(ex, isOnCallback);
                dismissProgress();
            }
        });

    }

    // 转义后放入 JavaScript 单引号字符串
    private static String escapeJs(Object value) {
        // Backslashes are replaced first; otherwise the backslashes added for quotes and line
        // breaks would be doubled again. For example a'b becomes a\'b. A null value becomes the
        // text "null" through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }


    /**
     * Reads the stored zoom, writing 120 back when it is unset so later reads find a value, and
     * preselects the matching button. Only 100, 120, 140 and 160 have buttons; any other stored
     * value leaves none checked.
     */
    protected void initFontSetDialog() {
        popupView = LayoutInflater.from(context).inflate(R.layout.dialog_fontset, null);
        RadioGroup rg = (RadioGroup) popupView.findViewById(R.id.playdialog_rg_size);
        textSize = PrefUtil.getInt(context.getApplicationContext(), PrefKeys.TEXT_ZOOM_KEY);
        if (textSize <= 0) {
            textSize = 120;
            PrefUtil.putInt(context.getApplicationContext(), PrefKeys.TEXT_ZOOM_KEY, textSize);
        }
        if (textSize == 100) {
            rg.check(R.id.playdialog_size01);
        } else if (textSize == 120) {
            rg.check(R.id.playdialog_size02);
        } else if (textSize == 140) {
            rg.check(R.id.playdialog_size03);
        } else if (textSize == 160) {
            rg.check(R.id.playdialog_size04);
        }
        // A selection only updates textSize; nothing is saved or applied until OK.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.playdialog_size01) {
                    textSize = 100;
                } else if (checkedId == R.id.playdialog_size02) {
                    textSize = 120;
                } else if (checkedId == R.id.playdialog_size03) {
                    textSize = 140;
                } else if (checkedId == R.id.playdialog_size04) {
                    textSize = 160;
                }

            }
        });

        popupView.findViewById(R.id.dia_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves, closes the popup, whose dismiss listener restores the window's alpha, and
                // applies the zoom to the page already showing.
                PrefUtil.putInt(context.getApplicationContext(), PrefKeys.TEXT_ZOOM_KEY, textSize);
                popupWindow.dismiss();
                try {
                    webView.getSettings().setTextZoom(textSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Full screen width; height follows the layout's content.
        popupWindow = new PopupWindow(popupView, DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //窗口背景透明
        layoutParams = getWindow().getAttributes();


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
    }


    /**
     * Bound to the tv_setting view through the Event annotation; dims the activity window, makes
     * the popup focusable and closable by touching outside, and shows it centred.
     */
    @Event(R.id.tv_setting)
    private void ontv_settingClick(View view) {


        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        layoutParams.alpha = 0.5f;

        getWindow().setAttributes(layoutParams);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        //窗口动画效果
        popupWindow.setAnimationStyle(R.style.anim_popup_centerbar);
        //窗口的显示效果调用
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

    }

}
