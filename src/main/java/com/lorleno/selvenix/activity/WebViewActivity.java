/*
 * Web page screen. JavaScript and DOM storage are turned on so the pages and the injected scripts
 * can run.
 */
package com.lorleno.selvenix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorleno.selvenix.R;
import com.selvenix.lldd.base.BaseActivity;
import com.sizhiyuan.zydroid.util.ZyInjector;

/**
 * Opens a page (extra "url"); the page script that matches its address sets the title, shows or
 * hides the title bar and runs once the page has loaded.
 */
public class WebViewActivity extends BaseActivity {
	@ZyInjector(id = R.id.web_view)
	private WebView web_view;
	@ZyInjector(id = R.id.title_bar)
	private View title_bar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// The title starts as a single space until a page script supplies one.
		setTitle(" ");
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setDomStorageEnabled(true);
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs every time a page finishes loading. The script is chosen by the final
				// address; when none matches, the title and title bar stay as they are.
				Script.Msg msg = javascript.getScipt(url);
				if (msg != null) {
					setTitle(msg.title);
					title_bar.setVisibility(msg.topbar ? View.VISIBLE : View.GONE);
					// The script runs in the loaded page through a javascript: address.
					view.loadUrl("javascript:" + msg.script);
				}
			}
		});
		web_view.loadUrl(getIntent().getStringExtra("url"));
	}
}
