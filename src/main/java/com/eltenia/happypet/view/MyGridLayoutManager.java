/*
 * Grid layout manager that refuses vertical scrolling, so a RecyclerView using it does not scroll
 * vertically itself and an enclosing scroller takes the gesture.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 自身不滚动的 GridLayoutManager: 格子全部显示, 由外层容器滚动。
 */
public class MyGridLayoutManager extends GridLayoutManager {

	public MyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public boolean canScrollVertically() {
		return false;
	}
}
