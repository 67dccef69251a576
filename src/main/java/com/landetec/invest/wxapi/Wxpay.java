/*
 * Builds a WeChat PayReq from a map of payment fields and sends it through the caller's IWXAPI
 * instance, logging each field first. If the installed WeChat cannot handle API calls, a toast is
 * shown and no request is sent.
 */
package com.landetec.invest.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.landetec.invest.YZTUtils;

import java.util.HashMap;

public class Wxpay {
    private static final String TAG = "wxpay";

	public static void main(String[] args) {
	}
	/**
	 * 执行微信支付API的方法
	 * map中的key：appId、partnerId、prepayId、nonceStr、timeStamp、package、sign
	 * 微信版本不支持支付时弹出提示
	 */
	public static void sendPayReq(IWXAPI api,HashMap map,Context context) {
        // Support is checked first, so on an unsupported WeChat the map is never read.
        if (api.isWXAppSupportAPI()) {
            PayReq req = new PayReq();
            // Each value is cast to String, so a value of another type throws ClassCastException,
            // and a missing key leaves the field null.
            req.appId =(String) map.get("appId");
            req.partnerId =(String) map.get("partnerId");
            req.prepayId = (String) map.get("prepayId");
            req.nonceStr =(String) map.get("nonceStr");
            req.timeStamp = (String) map.get("timeStamp");
            // The map key is package while the field is packageValue, because package is a
            // reserved Java word.
            req.packageValue = (String) map.get("package");
            req.sign = (String) map.get("sign");
            YZTUtils.log(1,"调起支付的appId："+req.appId);
            YZTUtils.log(1,"调起支付的partnerId："+req.partnerId);
            YZTUtils.log(1,"调起支付的prepayId："+req.prepayId);
            YZTUtils.log(1,"调起支付的nonceStr："+req.nonceStr);
            YZTUtils.log(1,"调起支付的timeStamp："+req.timeStamp);
            YZTUtils.log(1,"调起支付的packageValue："+req.packageValue);
            YZTUtils.log(1,"调起支付的sign："+req.sign);
            // The send result is only logged; the method returns nothing to its caller.
            Boolean result=api.sendReq(req);
            YZTUtils.log(1,"发送支付请求成功："+result);
        } else {
            YZTUtils.showToast(context,"当前微信版本不支持微信支付，请安装最新版本的微信");
        }
    }
}
