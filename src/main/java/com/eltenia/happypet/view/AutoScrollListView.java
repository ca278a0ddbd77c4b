package com.eltenia.happypet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** ListView that can bring a row onto the screen (the category column of GoodCategoryActivity). */
public class AutoScrollListView extends ListView {

	public AutoScrollListView(Context context) {
		super(context);
	}

	public AutoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Scrolls so that the row at position is shown, gliding there when smoothScroll is set. */
	public void requestPositionToScreen(int position, boolean smoothScroll) {
		// smoothScrollToPosition only scrolls until the row is visible. setSelection jumps
		// straight there and puts the row at the top.
		if (smoothScroll) {
			smoothScrollToPosition(position);
		} else {
			setSelection(position);
		}
	}
}
