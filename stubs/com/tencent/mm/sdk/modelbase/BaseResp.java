/* Stand-in for the WeChat SDK's response: the result that the WeChat app hands back. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;
}
