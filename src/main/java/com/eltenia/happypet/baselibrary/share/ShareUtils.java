package com.eltenia.happypet.baselibrary.share;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Helpers of the share panel.
 */
public class ShareUtils {

	/** A large or bigger screen (the panel is laid out for a tablet). */
	public static boolean isTablet(Context context) {
		// The masked size values increase in order, so LARGE and XLARGE pass. SMALL, NORMAL and
		// UNDEFINED do not.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
