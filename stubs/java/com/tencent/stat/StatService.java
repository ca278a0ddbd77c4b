/* Stand-in for the Tencent MTA stat SDK (analytics; not served by any registry): only the members HappyPet calls. */
package com.tencent.stat;

import android.content.Context;

public class StatService {
	/**
	 * Always returns true here and starts nothing, while the real SDK starts its reporting.
	 */
	public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
		return true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
