/*
 * List view that measures itself tall enough for every row, so an enclosing scroll view scrolls
 * instead of the list.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容展开的 ListView, 放在 ScrollView 里时显示全部行。
 */
public class AutoMeasureListView extends ListView {

	public AutoMeasureListView(Context context) {
		super(context);
	}

	public AutoMeasureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoMeasureListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height spec with AT_MOST and a huge size; the shift by 2 keeps the
		// size inside the bits a MeasureSpec has for size, since its top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
