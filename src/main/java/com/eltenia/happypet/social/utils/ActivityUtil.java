package com.eltenia.happypet.social.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Screen helpers of the app's and the photo screens: size in pixels, the dimmed screen behind a
 * popup, the SD card and network checks and a short toast. Not a BaseUtils: its network check
 * answers yes or no rather than BaseUtils' network type.
 */
public class ActivityUtil {

	public static int dip2px(Context context, float dpValue) {
		return BaseUtils.dip2px(context, dpValue);
	}

	public static void addScreenBg(PopupWindow popupWindow, Activity activity) {
		BaseUtils.addScreenBg(popupWindow, activity);
	}

	/** True when a network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		// BaseUtils answers with a network type, where 0 means not connected.
		return BaseUtils.isNetworkAvailable(context) != 0;
	}

	/** True when external storage is mounted and writable. */
	public static boolean IsCanUseSdCard() {
		// This is true only when mounted writable; read-only media gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
