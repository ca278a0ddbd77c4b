/*
 * Ring countdown view: setEndTime() runs mTicker at once, which redraws and reposts itself each
 * second while whole seconds remain, then calls the end listener once. onDraw reads the clock
 * itself and draws a grey full ring, an orange arc from the top for the remaining share of mMax
 * seconds, and the remaining minutes and seconds in the middle. Detaching removes the pending
 * tick.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环倒计时: setMax(总秒数), setEndTime(结束时刻, 毫秒) 后圆环随剩余时间缩短, 中间显示剩余的
 * 分:秒; 到时回调 TimesEndListenerInterface。
 */
public class RoundProgressBar extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMax = 100;
	private long mEndTime;
	private TimesEndListenerInterface mTimesEndListener;

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			invalidate();
			// Remaining seconds are truncated, so under one second left already counts as zero and
			// the listener fires then.
			if (getRemainSeconds() > 0) {
				postDelayed(this, 1000);
			} else if (mTimesEndListener != null) {
				mTimesEndListener.OnTimesEndListener();
			}
		}
	};

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		mMax = max;
		invalidate();
	}

	public void setEndTime(long endTime) {
		mEndTime = endTime;
		removeCallbacks(mTicker);
		mTicker.run();
	}

	public void setOnTimesEndListener(TimesEndListenerInterface listener) {
		mTimesEndListener = listener;
	}

	private long getRemainSeconds() {
		// Clamped at 0, so a past end time shows 00:00 and an empty arc.
		return Math.max(0, (mEndTime - System.currentTimeMillis()) / 1000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float ring = 4 * density;
		// Subtracting the ring width keeps the stroke, which straddles the circle, inside the
		// view.
		float radius = Math.min(getWidth(), getHeight()) / 2f - ring;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(ring);
		mPaint.setColor(0xFFDDDDDD);
		canvas.drawCircle(cx, cy, radius, mPaint);
		long remain = getRemainSeconds();
		mPaint.setColor(0xFFFF8A3D);
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The sweep is 360 times the remaining seconds over max, capped at a full circle; max 60
		// with 15 s left sweeps 90 degrees clockwise from the top. A max of 0 or less draws no
		// arc.
		canvas.drawArc(mOval, -90, mMax > 0 ? 360f * Math.min(remain, mMax) / mMax : 0, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(14 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Minutes are not capped at 59, so 3700 s shows 61:40.
		canvas.drawText(String.format("%02d:%02d", remain / 60, remain % 60), cx, cy + 5 * density, mPaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mTicker);
	}

	public interface TimesEndListenerInterface {
		void OnTimesEndListener();
	}
}
