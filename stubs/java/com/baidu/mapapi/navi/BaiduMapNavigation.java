/* Stand-in for the Baidu map SDK (not served by any registry): only the members HappyPet calls. */
package com.baidu.mapapi.navi;

import android.content.Context;

/** Navigation runs in the Baidu Map app, which this device doesn't have. */
public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Map app not installed");
	}

	public static void getLatestBaiduMapApp(Context context) {
	}
}
