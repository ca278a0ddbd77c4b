package com.eltenia.happypet.social.utils;

/**
 * Values shared by the pet-circle screens: the screen size once measured and the extras keys of
 * the post detail and comment screens.
 */
public class Constants {

	/**
	 * This stays 0 until BaseUtils.initScreenWith has run.
	 */
	public static int sScreenWidth = 0;
	public static int sScreenHeight = 0;

	public static final String KEY_LANDLORD_INFO = "landlord_info";
	public static final String KEY_LAYER_INFO = "layer_info";
	public static final String KEY_COMMENT_INFO = "comment_info";

	public static class MAINTABFRAGMENT {
		public static final String KEY_BUNDLE = "tab_index";
	}
}
