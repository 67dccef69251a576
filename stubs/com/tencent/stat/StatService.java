/* Stand-in for Tencent MTA analytics (no registry serves it): it keeps in memory what it is told and sends nothing. */
package com.tencent.stat;

import android.content.Context;

public class StatService {
	static String appKey;
	static String version;
	static String resumedPage;

	public static void onResume(Context context) {
		resumedPage = context.getClass().getName();
	}

	public static void onPause(Context context) {
		resumedPage = null;
	}

	public static void startStatService(Context context, String appKey, String version) throws MtaSDkException {
		if (appKey == null || appKey.isEmpty()) {
			throw new MtaSDkException("empty app key");
		}
		StatService.appKey = appKey;
		StatService.version = version;
	}
}
