package com.eltenia.happypet.social.utils;

import android.content.Context;

/** The application context the pet-circle module keeps its preferences with, set at start-up. */
public class SharedPreferencesUtils {

	private static Context sContext;

	public static void config(Context context) {
		// Holds the application context rather than an activity; the given context is kept only
		// when that is null.
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
