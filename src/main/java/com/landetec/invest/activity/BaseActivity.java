/*
 * Base for screens with a top navigation bar; its methods expect the set layout to hold nav_title,
 * nav_title_bar and btn_nav_back_title, and fail on a missing view.
 */
package com.landetec.invest.activity;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landetec.invest.R;

/**
 * 带导航栏页面基类
 */
public class BaseActivity extends Activity {
	// 导航栏右边文字按钮
	protected TextView mNavRightTextView;
	// 导航栏刷新按钮
	protected RelativeLayout mNavRefresh;
	// 导航栏返回按钮
	protected TextView mNavBackTitleTextView;

	public void setNavTitle(String title) {
		((TextView) findViewById(R.id.nav_title)).setText(title);
	}

	public void setNavigationBarHidden(boolean hidden) {
		findViewById(R.id.nav_title_bar).setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	/**
	 * 显示返回按钮，点击同返回键
	 */
	public void setNavBackTitle(int resId) {
		// Looked up once and kept in the field, so later calls reuse it.
		if (mNavBackTitleTextView == null) {
			mNavBackTitleTextView = findViewById(R.id.btn_nav_back_title);
		}
		mNavBackTitleTextView.setText(resId);
		mNavBackTitleTextView.setVisibility(View.VISIBLE);
		mNavBackTitleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				// Called after onBackPressed so the page's exit uses the push_right_out animation
				// instead of the default.
				overridePendingTransition(R.anim.no, R.anim.push_right_out);
			}
		});
	}
}
