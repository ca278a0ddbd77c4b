package com.eltenia.happypet.leepetmall.view.com.stone.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the specification tab; isAtTop tells GoodsDetailLayout whether a downward drag may
 * go back to the first page.
 */
public class RegularScrollView extends ScrollView {

    /**
     * Starts true because a new view sits at its top before any scroll has happened.
     */
    public boolean isAtTop = true;

    public RegularScrollView(Context context) {
        super(context);
    }

    public RegularScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recomputed on every scroll, so any offset above zero turns it false.
        isAtTop = t == 0;
    }
}
