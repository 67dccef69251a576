/* Stand-in for Tencent MTA analytics: the error that startStatService throws. */
package com.tencent.stat;

public class MtaSDkException extends Exception {
	public MtaSDkException(String message) {
		super(message);
	}
}
