/*
 * Binds the parent's spinner dialog to the app's ProgressHUD style; the static show() builds one
 * and shows it with the message in one call.
 */
package com.eltenia.happypet.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.eltenia.happypet.R;

/**
 * 加载中提示框 of the app's screens: social.utils.ProgressHUD's spinner with a short message.
 */
public class ProgressHUD extends com.eltenia.happypet.social.utils.ProgressHUD {

	public ProgressHUD(Context context) {
		super(context, R.style.ProgressHUD);
	}

	/**
	 * Returns the dialog already showing, so the caller can keep it and dismiss it later.
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context);
		dialog.show(message, cancelable, cancelListener);
		return dialog;
	}
}
