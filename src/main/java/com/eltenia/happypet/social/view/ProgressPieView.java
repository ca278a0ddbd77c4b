package com.eltenia.happypet.social.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress of a picture drawn as a pie: a white ring filled clockwise from the top as
 * the progress (0 to 100) grows.
 */
public class ProgressPieView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mProgress;

	public ProgressPieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// White at 80% opacity (0xCC of 0xFF).
		mPaint.setColor(0xCCFFFFFF);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = 2 * getResources().getDisplayMetrics().density;
		// The rect is inset by the stroke width so the 2 dp ring is not cut at the view's edges.
		mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		canvas.drawOval(mRect, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		// -90 starts the pie at the top. For example, progress 25 sweeps 90 degrees. Progress is
		// not clamped to 0..100.
		canvas.drawArc(mRect, -90, 360f * mProgress / 100, true, mPaint);
	}
}
