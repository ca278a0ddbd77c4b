package com.eltenia.happypet.baselibrary.contants;

/**
 * Values shared by the base library screens (photo picking, comments).
 */
public class Constants {
    /** Screen size in pixels, set by the screen that opens the photo picker. */
    public static int sScreenWidth;
    /**
     * Both stay 0 until they are set, so they must be set before the photo list reads them.
     */
    public static int sScreenHeight;

    /** Intent extra: which screen opened this one. */
    public static final String PARAM_COMEFROM = "comefrom";

    /** Bundle key read by the photo list (same key as SocialConstants.KEY_SELECT_PICTURE_MODE). */
    public static final String KEY_SELECT_PICTURE_MODE = "select_picture_mode";
}
