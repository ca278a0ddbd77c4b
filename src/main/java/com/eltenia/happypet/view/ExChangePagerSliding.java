/*
 * PagerSlidingTabStrip subclass that only forwards the three view constructors, so it can be named
 * in layouts and behaves as the library strip.
 */
package com.eltenia.happypet.view;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/** The tab strip over the 乐宠币 pages (ExChangeGoldActivity): a PagerSlidingTabStrip. */
public class ExChangePagerSliding extends PagerSlidingTabStrip {

	public ExChangePagerSliding(Context context) {
		super(context);
	}

	public ExChangePagerSliding(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExChangePagerSliding(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
