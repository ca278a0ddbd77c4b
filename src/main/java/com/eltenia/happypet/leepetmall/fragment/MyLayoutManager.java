package com.eltenia.happypet.leepetmall.fragment;

import android.content.Context;

import com.eltenia.happypet.view.MyGridLayoutManager;

/**
 * The mall's name for the grid layout manager that leaves vertical scrolling to the outer list
 * (a special event's horizontal goods row inside the event list).
 */
public class MyLayoutManager extends MyGridLayoutManager {

	/**
	 * Passes every argument through unchanged; spanCount and orientation mean what they mean for a
	 * grid layout manager.
	 */
	public MyLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}
}
