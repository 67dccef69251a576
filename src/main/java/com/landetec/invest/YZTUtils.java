/*
 * Static helpers for the screens: logging, short toasts, display density, the gesture-password
 * check and navigation. Navigation uses PAGES, a fixed chain of ten web view activities; jump
 * finds the caller's place in it and starts the next level with url, title and hideBackButton
 * extras.
 */
package com.landetec.invest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.landetec.invest.activity.WebViewActivity1;
import com.landetec.invest.activity.WebViewActivity10;
import com.landetec.invest.activity.WebViewActivity2;
import com.landetec.invest.activity.WebViewActivity3;
import com.landetec.invest.activity.WebViewActivity4;
import com.landetec.invest.activity.WebViewActivity5;
import com.landetec.invest.activity.WebViewActivity6;
import com.landetec.invest.activity.WebViewActivity7;
import com.landetec.invest.activity.WebViewActivity8;
import com.landetec.invest.activity.WebViewActivity9;

public class YZTUtils {
	private static final String TAG = "YZT";

	/**
	 * 页面栈各层，依次打开
	 */
	private static final Class<?>[] PAGES = { WebViewActivity1.class, WebViewActivity2.class,
			WebViewActivity3.class, WebViewActivity4.class, WebViewActivity5.class, WebViewActivity6.class,
			WebViewActivity7.class, WebViewActivity8.class, WebViewActivity9.class, WebViewActivity10.class };

	public static void log(int level, String msg) {
		Log.i(TAG, msg);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getScreenDensityDpi(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * 是否已设置手势密码
	 */
	public static boolean needGesturePassword(Context context) {
		// A missing gesturePassword key reads as empty, so only a stored non-empty value makes
		// this true.
		return !TextUtils.isEmpty(context.getSharedPreferences("com.landetec.invest", Context.MODE_PRIVATE)
				.getString("gesturePassword", ""));
	}

	/**
	 * 在下一层页面打开url
	 */
	public static void jump(Context context, String url, String title, String hideBackButton, String flag) {
		// Default index 1: a caller not in PAGES, such as another activity or a non-activity
		// context, opens the second level.
		int next = 1;
		for (int i = 0; i < PAGES.length; i++) {
			if (PAGES[i] == context.getClass()) {
				// Clamped at the last index: from WebViewActivity10 (index 9) next stays 9, so the
				// top level opens another copy of itself rather than running past the array.
				next = Math.min(i + 1, PAGES.length - 1);
			}
		}
		Intent intent = new Intent(context, PAGES[next]);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("hideBackButton", hideBackButton);
		// Starting an activity from a non-activity context needs a new task, otherwise the
		// platform rejects the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
