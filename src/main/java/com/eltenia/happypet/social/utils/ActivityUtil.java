package com.eltenia.happypet.social.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

/** Screen helpers of the photo screens: those of BaseUtils plus the SD card check and a short toast. */
public class ActivityUtil extends BaseUtils {

	/** True when external storage is mounted and writable. */
	public static boolean IsCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
