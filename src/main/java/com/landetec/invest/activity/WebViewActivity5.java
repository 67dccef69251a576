/*
 * WebViewActivity5 keeps all BaseWebViewActivity behaviour and only logs its class name on
 * creation; onPause just calls the base.
 */
package com.landetec.invest.activity;

import android.os.Bundle;

import com.landetec.invest.YZTUtils;

/**
 * WebViewActivity5
 */
public class WebViewActivity5 extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		YZTUtils.log(1, this.getClass().getName() + " onCreate");
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
