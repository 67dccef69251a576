/*
 * Stand-in for the WeChat SDK's factory. The WeChat app is a payment service and is not rebuilt:
 * its stand-in answers that no WeChat supporting pay is installed until a test sets paySupported;
 * then sendReq keeps the request it was handed. handleIntent reads the WeChat app's response from
 * the intent's extras EXTRA_ERR_CODE (int) and EXTRA_ERR_STR (String).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/**
	 * Context and app id are ignored here, unlike the WeChat SDK's factory, which ties the API to
	 * them.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WeChatStandIn();
	}

	public static class WeChatStandIn implements IWXAPI {
		public static final String EXTRA_ERR_CODE = "wx_errCode";
		public static final String EXTRA_ERR_STR = "wx_errStr";

		public boolean paySupported;
		public PayReq sentReq;

		@Override
		public boolean isWXAppSupportAPI() {
			return paySupported;
		}

		@Override
		public boolean sendReq(PayReq req) {
			if (!paySupported) {
				return false;
			}
			sentReq = req;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
