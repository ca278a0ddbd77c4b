/* Stand-in for the Bugtags SDK (crash reports and feedback; not served by any registry): only the members HappyPet calls. */
package com.bugtags.library;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/** Keeps the user data and callback it is given; no report leaves the device. */
public class Bugtags {
	private static final Map<String, String> userData = new HashMap<String, String>();
	private static BugtagsCallback afterSendingCallback;

	public static void start(String appKey, Application application, int invocationEvent) {
	}

	public static void setUserData(String key, String value) {
		userData.put(key, value);
	}

	public static void sendFeedback(String message) {
	}

	/**
	 * The callback is stored but never run here, since nothing is ever sent.
	 */
	public static void setAfterSendingCallback(BugtagsCallback callback) {
		afterSendingCallback = callback;
	}
}
