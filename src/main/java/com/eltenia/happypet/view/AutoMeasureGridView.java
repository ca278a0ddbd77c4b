/*
 * Grid view that measures itself tall enough for every cell, so an enclosing scrolling parent
 * scrolls instead of the grid.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度随内容展开的 GridView, 放在 ScrollView / ListView 里时显示全部格子。
 */
public class AutoMeasureGridView extends GridView {

	public AutoMeasureGridView(Context context) {
		super(context);
	}

	public AutoMeasureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoMeasureGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height spec with AT_MOST and a huge size; the shift by 2 keeps the
		// size inside the bits a MeasureSpec has for size, since its top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
