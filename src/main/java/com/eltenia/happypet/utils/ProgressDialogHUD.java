package com.eltenia.happypet.utils;

import android.content.Context;

/**
 * 加载对话框 of the address screens: the same spinner with a message as ProgressHUD, opened with
 * ProgressDialogHUD.show(...).
 */
public class ProgressDialogHUD extends ProgressHUD {

	/**
	 * Only passes the context on; the style and spinner come from ProgressHUD.
	 */
	public ProgressDialogHUD(Context context) {
		super(context);
	}
}
