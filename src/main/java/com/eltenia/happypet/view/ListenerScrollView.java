/*
 * Scroll view that reports its new vertical scroll offset to one listener on every scroll change.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把纵向位置告诉 OnScrollListener 的 ScrollView。
 */
public class ListenerScrollView extends ScrollView {

	private OnScrollListener mOnScrollListener;

	public ListenerScrollView(Context context) {
		super(context);
	}

	public ListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The parent runs first; the listener then gets only t, the new top offset in pixels, and
		// the horizontal and old offsets are dropped.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(t);
		}
	}

	/**
	 * Only one listener is held; a later setOnScrollListener replaces it, and passing null stops
	 * the reports.
	 */
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}
}
