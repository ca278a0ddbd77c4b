package com.eltenia.happypet.social.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the picture viewer. A pinch on a zoomable picture can make ViewPager's touch
 * handling throw on a lost pointer; such a touch is dropped instead.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// false gives up this event instead of letting the exception escape the touch
			// dispatch.
			return false;
		}
	}
}
