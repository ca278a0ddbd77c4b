/*
 * Writes debug and error lines to the Android log; the error form always uses LogUtil's shared
 * tag, debug forms the caller's.
 */
package com.eltenia.happypet.utils;

import android.util.Log;

/**
 * 日志输出 with a caller-given tag.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg, Throwable tr) {
		Log.d(tag, String.valueOf(msg), tr);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(LogUtil.TAG, String.valueOf(msg), tr);
	}
}
