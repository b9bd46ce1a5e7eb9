package com.tencent.tmassistantbase.util;

import android.util.Log;

/**
 * Log output of the assistant libraries.
 */
public class TMLog {

	public static boolean isWriteLogToFile = false;

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
