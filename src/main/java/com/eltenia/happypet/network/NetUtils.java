package com.eltenia.happypet.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: 0 when no network is connected, 1 on Wi-Fi, 2 on any other network.
 */
public class NetUtils {

	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int OTHER = 2;

	public static int isNetworkAvailable(Context context) {
		if (context == null) {
			// without a context the state can't be read; let the request go out
			return OTHER;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts the same as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		// Every connected type other than Wi-Fi, such as mobile data, reports OTHER.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : OTHER;
	}
}
