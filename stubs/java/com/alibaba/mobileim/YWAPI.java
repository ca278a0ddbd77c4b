/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
	private static YWIMKit imKit;

	public static void init(Application application, String appKey) {
		if (imKit == null) imKit = new YWIMKit(appKey);
	}

	public static Object getIMKitInstance() {
		return imKit;
	}
}
