/*
 * Keeps app-wide values in one map on the Application object, so one component can put a value
 * that another later reads by key; unknown keys read as null.
 */
package com.landetec.invest;

import android.app.Application;

import java.util.HashMap;

/**
 * 应用全局数据
 */
public class YZTApplication extends Application {
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
