/* Stand-in for lidroid xUtils (not served by any registry): only the members HappyPet calls. */
package com.lidroid.xutils.util;

import android.util.Log;

/** Logs under a tag naming the calling class, method and line. */
public class LogUtils {
	private LogUtils() {
	}

	private static String tag() {
		StackTraceElement c = new Throwable().getStackTrace()[2];
		String cls = c.getClassName();
		return cls.substring(cls.lastIndexOf('.') + 1) + "." + c.getMethodName() + "(L:" + c.getLineNumber() + ")";
	}

	public static void d(String content) {
		Log.d(tag(), content);
	}

	public static void e(String content, Throwable tr) {
		Log.e(tag(), content, tr);
	}
}
