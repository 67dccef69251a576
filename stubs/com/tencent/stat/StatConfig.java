/* Stand-in for Tencent MTA analytics settings: it keeps the settings in memory. */
package com.tencent.stat;

public class StatConfig {
	static boolean debugEnable;
	static boolean autoExceptionCaught;
	static int sessionTimeoutMillis;
	static StatReportStrategy statSendStrategy;

	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}

	public static void setAutoExceptionCaught(boolean caught) {
		autoExceptionCaught = caught;
	}

	public static void setSessionTimoutMillis(int millis) {
		sessionTimeoutMillis = millis;
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
		statSendStrategy = strategy;
	}
}
