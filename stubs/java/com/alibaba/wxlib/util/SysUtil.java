/* Stand-in for the Alibaba wxlib util of the OpenIM SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	/** The OpenIM TCMS service runs in the app's ":TCMSService" process; this stand-in starts no such process. */
	public static boolean isTCMSServiceProcess(Context context) {
		return false;
	}
}
