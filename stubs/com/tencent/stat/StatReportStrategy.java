/* Stand-in for Tencent MTA analytics: the report strategy that the app sets. */
package com.tencent.stat;

public enum StatReportStrategy {
	APP_LAUNCH
}
