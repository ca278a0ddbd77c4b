package com.eltenia.happypet.leepetmall.view.com.stone.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * First page of the goods detail: a ScrollView that takes a drag only once it is mostly vertical,
 * so the banner inside keeps sideways swipes.
 */
public class CustScrollView extends ScrollView {

    private float downX;
    private float downY;

    public CustScrollView(Context context) {
        super(context);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the down point but still passes the down to super, so ScrollView sets up its own
        // drag state.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Compares the total travel since the down point, not the last step. On a tie the move
            // falls through to ScrollView.
            if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                return false;
            }
        }
        // Returning false above leaves the move to the child; here ScrollView decides as usual.
        return super.onInterceptTouchEvent(ev);
    }
}
