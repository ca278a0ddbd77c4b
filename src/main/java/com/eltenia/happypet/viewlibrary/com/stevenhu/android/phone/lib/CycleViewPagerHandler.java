/*
 * Handler bound to the Looper of the thread that creates it. It only stores a Context and adds no
 * message handling.
 */
package com.eltenia.happypet.viewlibrary.com.stevenhu.android.phone.lib;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler{

	Context context;

	public CycleViewPagerHandler(Context context) {
		super();
		this.context = context;
	}
}
