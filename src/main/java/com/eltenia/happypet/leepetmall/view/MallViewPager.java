package com.eltenia.happypet.leepetmall.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the goods detail screen (goods, details, comments); a child that can still scroll
 * sideways, such as the banner, gets the swipe first (ViewPager.canScroll).
 */
public class MallViewPager extends ViewPager {

    /**
     * Only constructors; all paging and the canScroll hand-off come from ViewPager itself.
     */
    public MallViewPager(Context context) {
        super(context);
    }

    public MallViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
