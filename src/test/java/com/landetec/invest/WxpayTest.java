/*
 * Tests the WeChat pay path both ways. Wxpay.sendPayReq copies seven map values into a PayReq only
 * when the API reports pay support. A result delivered to WXPayEntryActivity reaches the next
 * resumed page as a wxPayResult event. WeChatStandIn, returned by WXAPIFactory, keeps the sent
 * request and builds the response from intent extras, so no WeChat app is involved.
 */
package com.landetec.invest;

import android.content.Intent;

import com.landetec.invest.activity.WebViewActivity2;
import com.landetec.invest.wxapi.Constants;
import com.landetec.invest.wxapi.WXPayEntryActivity;
import com.landetec.invest.wxapi.Wxpay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAPIFactory.WeChatStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WxpayTest {

	@Test
	public void payRequestGoesOnlyToWeChatThatSupportsPay() {
		WeChatStandIn api = (WeChatStandIn) WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), Constants.APP_ID);
		HashMap<String, String> map = new HashMap<String, String>();
		// Each value is its key plus -value, so the assertion below shows which key fed which
		// field; package goes to packageValue.
		for (String key : new String[] { "appId", "partnerId", "prepayId", "nonceStr", "timeStamp", "package", "sign" }) {
			map.put(key, key + "-value");
		}

		Wxpay.sendPayReq(api, map, RuntimeEnvironment.getApplication());
		assertEquals("当前微信版本不支持微信支付，请安装最新版本的微信", ShadowToast.getTextOfLatestToast());
		// While paySupported is false nothing is sent, and a toast asks for a newer WeChat.
		assertNull(api.sentReq);

		api.paySupported = true;
		Wxpay.sendPayReq(api, map, RuntimeEnvironment.getApplication());
		PayReq req = api.sentReq;
		assertArrayEquals(new String[] { "appId-value", "partnerId-value", "prepayId-value", "nonceStr-value",
				"timeStamp-value", "package-value", "sign-value" }, new String[] { req.appId, req.partnerId,
				req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign });
	}

	@Test
	public void payResultReachesTheNextPageOnce() {
		// The page is paused before the result arrives, so resuming it picks the result up.
		ActivityController<WebViewActivity2> controller = PageTest.page(WebViewActivity2.class, "0").pause();
		Intent result = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
				.putExtra(WeChatStandIn.EXTRA_ERR_CODE, -2).putExtra(WeChatStandIn.EXTRA_ERR_STR, "cancel");
		// The entry activity stores the result in YZTApplication and finishes at once.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
		assertTrue(entry.isFinishing());

		controller.resume();
		// The code and message become extra trigger arguments after the event name.
		assertEquals("javascript:if(typeof $=='function'){$(window).trigger('wxPayResult','-2','cancel');}",
				PageTest.last(controller.get()));
		// The next resume sends show instead of repeating the result, so each result is delivered
		// once.
		controller.pause().resume();
		assertEquals(String.format(PageTest.EVENT, "show"), PageTest.last(controller.get()));
	}
}
