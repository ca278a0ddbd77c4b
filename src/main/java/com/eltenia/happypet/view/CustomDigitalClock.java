/*
 * Countdown text view: setEndTime() stores the end instant and calls tick(), which shows the
 * remaining time and reposts itself every second through the handler until the time is up.
 * mFiveMinutesCalled lets remainFiveMinutes fire at most once per end time, and timeEnd fires when
 * the remaining time reaches zero, after which ticking stops. The pending tick is cancelled on
 * detach and on each new setEndTime().
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时: setEndTime(结束时刻, 毫秒) 后每秒显示剩余时间; setShowStyle(true) 为"时:分:秒",
 * false 时超过一天显示"X天时:分:秒"。剩 5 分钟时回调 remainFiveMinutes, 到时回调 timeEnd。
 */
public class CustomDigitalClock extends TextView {

	private static final long FIVE_MINUTES = 5 * 60 * 1000L;

	private final Handler mHandler = new Handler();
	private long mEndTime;
	private boolean mHourStyle;
	private boolean mFiveMinutesCalled;
	private ClockListener mClockListener;

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			tick();
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowStyle(boolean hourStyle) {
		mHourStyle = hourStyle;
	}

	public void setClockListener(ClockListener clockListener) {
		mClockListener = clockListener;
	}

	public void setEndTime(long endTime) {
		mEndTime = endTime;
		mFiveMinutesCalled = false;
		// Removing the pending tick first keeps a single chain of ticks, so a second call does not
		// double the rate.
		mHandler.removeCallbacks(mTicker);
		tick();
	}

	private void tick() {
		long remain = mEndTime - System.currentTimeMillis();
		// Shows 00:00:00 and posts nothing further; an end time already in the past calls timeEnd
		// at once.
		if (remain <= 0) {
			setText(format(0));
			if (mClockListener != null) {
				mClockListener.timeEnd();
			}
			return;
		}
		if (remain <= FIVE_MINUTES && !mFiveMinutesCalled) {
			mFiveMinutesCalled = true;
			if (mClockListener != null) {
				mClockListener.remainFiveMinutes();
			}
		}
		setText(format(remain));
		mHandler.postDelayed(mTicker, 1000);
	}

	private String format(long millis) {
		long seconds = millis / 1000;
		long days = seconds / 86400;
		// In hour style, hours can pass 24: 90000 s gives 25:00:00. Otherwise, hours wrap per day
		// and the days are put in front, giving 1天01:00:00.
		long hours = mHourStyle ? seconds / 3600 : seconds % 86400 / 3600;
		String time = String.format("%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
		return !mHourStyle && days > 0 ? days + "天" + time : time;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mTicker);
	}

	public interface ClockListener {
		void timeEnd();

		void remainFiveMinutes();
	}
}
