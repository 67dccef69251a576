/*
 * Holds the WeChat application ID as a compile-time string constant.
 */
package com.landetec.invest.wxapi;

public class Constants {

	/**
	 * 微信APP_ID
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
