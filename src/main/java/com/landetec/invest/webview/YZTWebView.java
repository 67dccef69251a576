/*
 * A WebView that turns on JavaScript and sets a plain WebViewClient, so links the page follows
 * load inside this view rather than in an outside browser.
 */
package com.landetec.invest.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YZTWebView extends WebView {

	public YZTWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 页面事件通过javascript:链接发送，链接在本视图中打开
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void customWebView() {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
	}
}
