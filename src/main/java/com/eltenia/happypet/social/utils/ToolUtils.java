package com.eltenia.happypet.social.utils;

import org.json.JSONArray;

/** The pointers collected for the guide page of the main screen, passed to it as "guide_params". */
public class ToolUtils {

	/**
	 * One array for the whole process; entries stay until removed from it.
	 */
	public static JSONArray introduct = new JSONArray();
}
