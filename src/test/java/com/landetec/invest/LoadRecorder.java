/*
 * Robolectric shadow for WebView that records, per view and in order, every URL passed to
 * loadUrl(url, headers) before handing it to ShadowWebView. loads finds a view's shadow and
 * returns that list.
 */
package com.landetec.invest;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test shadow: keeps every URL that a web view was asked to load. */
@Implements(WebView.class)
public class LoadRecorder extends ShadowWebView {
	final List<String> urls = new ArrayList<String>();

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> headers) {
		urls.add(url);
		// Passing on keeps ShadowWebView's own tracking, which getLastLoadedUrl reads in other
		// tests.
		super.loadUrl(url, headers);
	}

	static List<String> loads(WebView view) {
		return ((LoadRecorder) Shadow.extract(view)).urls;
	}
}
