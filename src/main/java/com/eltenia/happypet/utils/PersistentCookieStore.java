package com.eltenia.happypet.utils;

import android.content.Context;

/**
 * The session cookies, kept in preferences so a restart keeps the login session (loopj's store).
 */
public class PersistentCookieStore extends com.loopj.android.http.PersistentCookieStore {

	/**
	 * The context is passed on so the cookies can be read from and written to preferences.
	 */
	public PersistentCookieStore(Context context) {
		super(context);
	}
}
