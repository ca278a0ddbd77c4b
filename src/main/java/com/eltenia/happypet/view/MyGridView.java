/*
 * Grid view that inherits AutoMeasureGridView's full-height measuring unchanged and only forwards
 * the three view constructors.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动、高度随内容展开的 GridView (同 AutoMeasureGridView)。
 */
public class MyGridView extends AutoMeasureGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
