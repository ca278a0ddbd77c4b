/*
 * Draws its image clipped to the largest circle centred in the view, then strokes an optional ring
 * over it. The constructor reads the border width and colour from the CircleImageView attributes,
 * falling back to getDefaultBorderWidth() and white, and the two setters change them and redraw.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eltenia.happypet.R;

/**
 * 圆形的 ImageView (头像): 图片裁成圆形, 可以有一圈边框(border_width, border_color)。
 */
public class CircleImageView extends ImageView {

	private final Path mClip = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, getDefaultBorderWidth());
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		// STROKE makes drawCircle paint only a ring; a fill would cover the clipped image.
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	/** 没有设置 border_width 时的边框宽度 */
	protected int getDefaultBorderWidth() {
		// Zero means no ring, because onDraw strokes only when the width is above 0.
		return 0;
	}

	public void setBorderColor(int color) {
		mBorderPaint.setColor(color);
		invalidate();
	}

	public void setBorderWidth(int width) {
		mBorderWidth = width;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// The radius is the smaller half-side, so a 200x100 view gets centre (100, 50) and radius
		// 50.
		float radius = Math.min(cx, cy);
		// save and restore keep the circular clip on the image only, so the ring is drawn
		// unclipped.
		canvas.save();
		mClip.reset();
		mClip.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so the circle is inset by half the width: width 8
			// and radius 50 give a ring spanning 42 to 50, inside the clip.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
