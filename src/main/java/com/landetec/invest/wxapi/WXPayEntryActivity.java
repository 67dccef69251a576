/*
 * Receives WeChat's pay result intent and hands it to the SDK, whose onResp stores the code and
 * message in YZTApplication under payErrCode and payErrStr, then closes this activity. WxpayTest
 * shows the next resumed page sending them on.
 */
package com.landetec.invest.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.landetec.invest.YZTApplication;
import com.landetec.invest.YZTUtils;

/**
 * 微信支付结果回调，结果交由下一个显示的页面处理
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when the running activity gets a new result, and the
		// SDK parses the new intent, not the first.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		YZTUtils.log(1, "微信支付结果：" + resp.errCode + "," + resp.errStr);
		YZTApplication yztApplication = (YZTApplication) getApplication();
		// Stored as text, so a code of -2 is read back as "-2".
		yztApplication.put("payErrCode", String.valueOf(resp.errCode));
		yztApplication.put("payErrStr", resp.errStr);
		finish();
	}
}
