package com.eltenia.happypet.social.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard: whether it shows, its height, and showing or hiding it. */
public class SystemUtils {

	/** The last keyboard height seen; until one is seen, 250 dp. */
	private static int sKeyboardHeight;

	/** The height the keyboard covers at the bottom of the activity's window. */
	private static int coveredHeight(Activity activity) {
		Rect r = new Rect();
		View decor = activity.getWindow().getDecorView();
		decor.getWindowVisibleDisplayFrame(r);
		// Root height minus the bottom of the visible frame. For example, 1920 - 1100 = 820 px
		// hidden by the keyboard.
		return decor.getRootView().getHeight() - r.bottom;
	}

	public static boolean isKeyBoardShow(Activity activity) {
		// A covered strip up to 100 dp counts as no keyboard.
		return coveredHeight(activity) > BaseUtils.dip2px(activity, 100);
	}

	public static int getKeyboardHeight(Activity activity) {
		int height = coveredHeight(activity);
		// Only a covering above 100 dp is remembered, so while the keyboard is closed the last
		// seen height is returned.
		if (height > BaseUtils.dip2px(activity, 100)) {
			sKeyboardHeight = height;
		}
		return sKeyboardHeight > 0 ? sKeyboardHeight : BaseUtils.dip2px(activity, 250);
	}

	/** The height of the activity's content area. */
	public static int getAppContentHeight(Activity activity) {
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		return r.bottom - r.top;
	}

	public static void showKeyBoard(View view, Context context) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(View view, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
