package com.eltenia.happypet.utils;

import android.util.Log;

/**
 * 日志输出, tagged by the calling class.
 */
public class LogUtil {

	public static final String TAG = "HappyPet";
	/** Prefix that makes a line stand out in the log. */
	public static final String PRINT_STYLE_1 = "====> ";

	public static void info(String msg) {
		// Log.i rejects a null message; String.valueOf logs it as "null".
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(Class<?> clazz, String msg) {
		Log.i(clazz.getSimpleName(), String.valueOf(msg));
	}
}
