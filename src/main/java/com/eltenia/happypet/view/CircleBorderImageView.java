/*
 * Circle image view that supplies 2dp, converted to pixels, as its default border width.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带边框的圆形 ImageView: 没有设置 border_width 时边框宽 2dp。
 */
public class CircleBorderImageView extends CircleImageView {

	public CircleBorderImageView(Context context) {
		super(context);
	}

	public CircleBorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleBorderImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getDefaultBorderWidth() {
		// Converts 2dp to pixels by screen density and rounds; for example, density 3 gives 6 px
		// and density 1.5 gives 3 px.
		return Math.round(2 * getContext().getResources().getDisplayMetrics().density);
	}
}
