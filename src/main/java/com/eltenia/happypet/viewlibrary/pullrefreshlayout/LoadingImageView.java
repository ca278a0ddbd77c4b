/*
 * Draws a pull-down progress icon that reveals more of itself as the angle grows from 0 to 360.
 * setPullDownAngle clamps and stores the angle, then asks for a redraw. onDraw strokes a grey arc
 * of that sweep when no drawable is set. Otherwise it clips the drawable to a pie wedge that
 * starts at twelve o'clock.
 */
package com.eltenia.happypet.viewlibrary.pullrefreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 下拉刷新头部的图标: 只画出从正上方顺时针 setPullDownAngle 度的扇形部分, 下拉越多显示越完整;
 * 没有图片时画同样角度的圆弧。
 */
public class LoadingImageView extends ImageView {

	private final Path mClip = new Path();
	private final RectF mOval = new RectF();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mAngle;

	public LoadingImageView(Context context) {
		super(context);
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPullDownAngle(float angle) {
		// Clamped to 0..360: for example, 400 becomes 360 (the picture is fully shown) and -10
		// becomes 0 (nothing is drawn).
		mAngle = Math.max(0, Math.min(360, angle));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// Half the view's diagonal, so the wedge's oval reaches past the corners and no part of
		// the picture lies outside the sweep.
		float radius = (float) Math.hypot(cx, cy);
		if (getDrawable() == null) {
			float stroke = 2 * getResources().getDisplayMetrics().density;
			// Insetting by the stroke width keeps the centred stroke inside the view's bounds.
			float r = Math.min(cx, cy) - stroke;
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(stroke);
			mPaint.setColor(0xFF999999);
			mOval.set(cx - r, cy - r, cx + r, cy + r);
			canvas.drawArc(mOval, -90, mAngle, false, mPaint);
			return;
		}
		// A full turn needs no clip, so the picture is drawn whole.
		if (mAngle >= 360) {
			super.onDraw(canvas);
			return;
		}
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mClip.reset();
		mClip.moveTo(cx, cy);
		mClip.arcTo(mOval, -90, mAngle);
		mClip.close();
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
