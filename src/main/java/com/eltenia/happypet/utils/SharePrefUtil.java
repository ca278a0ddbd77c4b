package com.eltenia.happypet.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One private preference file for small values and serialized objects (saved as Base64 text).
 */
public class SharePrefUtil {

	private static final String FILE_NAME = "happypet_share_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes to disk before the method returns.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}

	/** Saves a Serializable object under key; null removes the key. */
	public static void saveObj(Context context, String key, Object obj) {
		// A null object removes the key, so getObj then returns null.
		if (obj == null) {
			sp(context).edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Closing flushes the object stream, so it must come before toByteArray or the bytes
			// are cut short.
			oos.close();
			// Base64 is used because preferences keep only text.
			saveString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			// When writing fails, for example on an object that is not Serializable, the earlier
			// value under key stays.
			e.printStackTrace();
		}
	}

	/** The object saved under key, or null when there is none or it can't be read back. */
	public static Object getObj(Context context, String key) {
		String text = getString(context, key, null);
		if (text == null)
			return null;
		// Text that is not Base64 of a serialized object, or of a class that no longer reads back,
		// gives null.
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(
					Base64.decode(text, Base64.DEFAULT)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Empties the whole file. */
	public static void clear(Context context) {
		// This also removes the values saved with saveString and saveBoolean.
		sp(context).edit().clear().commit();
	}
}
