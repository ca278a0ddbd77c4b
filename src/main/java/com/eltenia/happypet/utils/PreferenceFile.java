/*
 * Wraps one named SharedPreferences file: each entry is made once by value(key, default) as a
 * typed SharedPreference, then read or written through it. Every read and write opens the file
 * through the static context, so init() must run before any get() or put(); until then sContext is
 * null and prefs() throws a NullPointerException.
 */
package com.eltenia.happypet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file whose entries are declared once as typed values
 * (see MoccaPreferences). init() hands over the application context before any entry is read.
 */
public class PreferenceFile {

	private static Context sContext;

	private final String mName;
	private final int mMode;

	public PreferenceFile(String name, int mode) {
		mName = name;
		mMode = mode;
	}

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	/** The context given to init(), null before it. */
	public static Context getContext() {
		return sContext;
	}

	/**
	 * Looks the file up on each call instead of caching it, so entries created before init() work
	 * once init() has run.
	 */
	SharedPreferences prefs() {
		return sContext.getSharedPreferences(mName, mMode);
	}

	public <T> SharedPreference<T> value(String key, T defaultValue) {
		return new SharedPreference<T>(this, key, defaultValue);
	}

	public static class SharedPreference<T> {
		private final PreferenceFile mFile;
		private final String mKey;
		private final T mDefault;

		SharedPreference(PreferenceFile file, String key, T defaultValue) {
			mFile = file;
			mKey = key;
			mDefault = defaultValue;
		}

		@SuppressWarnings("unchecked")
		public T get() {
			SharedPreferences sp = mFile.prefs();
			// An absent key gives the declared default, so a key removed by put(null) reads as the
			// default again.
			if (!sp.contains(mKey))
				return mDefault;
			// The value comes from getAll() as whatever type was stored; the unchecked cast does
			// not check it against T here.
			return (T) sp.getAll().get(mKey);
		}

		public void put(T value) {
			SharedPreferences.Editor e = mFile.prefs().edit();
			// null removes the key; a type with no typed putter in this chain is stored as its
			// toString() text.
			if (value == null)
				e.remove(mKey);
			else if (value instanceof Boolean)
				e.putBoolean(mKey, (Boolean) value);
			else if (value instanceof Integer)
				e.putInt(mKey, (Integer) value);
			else if (value instanceof Long)
				e.putLong(mKey, (Long) value);
			else if (value instanceof Float)
				e.putFloat(mKey, (Float) value);
			else
				e.putString(mKey, value.toString());
			// commit() writes synchronously on the calling thread.
			e.commit();
		}
	}
}
