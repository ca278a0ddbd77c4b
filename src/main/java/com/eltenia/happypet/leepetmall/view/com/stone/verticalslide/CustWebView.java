package com.eltenia.happypet.leepetmall.view.com.stone.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the second goods detail page. isAtTop tells GoodsDetailLayout whether a downward drag
 * may go back to the first page; with horizontal scrolling off the page stays at x 0.
 */
public class CustWebView extends WebView {

    /**
     * True before any scroll, so a page that never scrolls lets the drag back through.
     */
    public boolean isAtTop = true;
    private boolean isHorzontalScrollable = true;

    public CustWebView(Context context) {
        super(context);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Also hides the horizontal scrollbar, so it does not show while the page is pinned at x 0.
     */
    public void setIsHorzontalScrollable(boolean isHorzontalScrollable) {
        this.isHorzontalScrollable = isHorzontalScrollable;
        setHorizontalScrollBarEnabled(isHorzontalScrollable);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Updated only from scroll callbacks, so it tracks the last reported scroll position.
        isAtTop = t == 0;
        if (!isHorzontalScrollable && l != 0) {
            // This scrollTo triggers onScrollChanged again with l at 0, so the check stops there
            // and does not loop.
            scrollTo(0, t);
        }
    }
}
