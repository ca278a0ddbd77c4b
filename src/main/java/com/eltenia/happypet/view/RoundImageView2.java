/*
 * Image view that, after setNeedCiry(true), clips everything it draws, background included, to a
 * rectangle with 5dp rounded corners; otherwise it draws as a plain image view.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片格子: setNeedCiry(true) 后图片和背景裁成圆角矩形。
 */
public class RoundImageView2 extends ImageView {

	private final Path mClip = new Path();
	private final RectF mRect = new RectF();
	private boolean mNeedCiry;

	public RoundImageView2(Context context) {
		super(context);
	}

	public RoundImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setNeedCiry(boolean needCiry) {
		mNeedCiry = needCiry;
		invalidate();
	}

	/**
	 * Overriding draw rather than onDraw makes the clip cover the background as well as the image.
	 */
	@Override
	public void draw(Canvas canvas) {
		if (!mNeedCiry) {
			super.draw(canvas);
			return;
		}
		// The radius is 5dp in pixels, 15 px at density 3; the path is rebuilt on each draw, so it
		// follows size changes.
		float radius = 5 * getResources().getDisplayMetrics().density;
		mRect.set(0, 0, getWidth(), getHeight());
		mClip.reset();
		mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		// save and restore keep the clip from reaching anything drawn after this view.
		canvas.save();
		canvas.clipPath(mClip);
		super.draw(canvas);
		canvas.restore();
	}
}
