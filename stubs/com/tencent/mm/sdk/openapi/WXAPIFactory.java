/*
 * Stand-in for the WeChat SDK's factory. The WeChat app is a payment service and is not rebuilt:
 * its stand-in answers that no WeChat supporting pay is installed until a test sets paySupported;
 * then sendReq keeps the request it was handed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WeChatStandIn();
	}

	public static class WeChatStandIn implements IWXAPI {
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
	}
}
