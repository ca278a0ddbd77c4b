/*
 * A pull-to-refresh scroll view that claims vertical drags from its children and leaves horizontal
 * ones to them. onInterceptTouchEvent records the raw screen position on ACTION_DOWN. On each
 * ACTION_MOVE it compares the distance moved on each axis since that point, and every other case
 * defers to the parent class's interception logic.
 */
package com.eltenia.happypet.leepetmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.eltenia.happypet.viewlibrary.pullrefreshlayout.PullToRefreshScrollView;

public class MallMainScrollView extends PullToRefreshScrollView {

    public MallMainScrollView(Context context) {
        super(context);
    }

    public MallMainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallMainScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;
    /**
     * Screen coordinates of the last ACTION_DOWN; every move is measured against these, not
     * against the previous move.
     */
    int mLastMotionX,mLastMotionY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int y = (int) ev.getRawY();
        final int x = (int) ev.getRawX();

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
            {
                Log.d("MallMainScrollView","ACTION_DOWN");
                mLastMotionY = y;
                mLastMotionX = x;
            } break;
            // ACTION_UP has no break, so it falls into the ACTION_CANCEL branch, and both only
            // log.
            case MotionEvent.ACTION_UP:
                Log.d("MallMainScrollView","ACTION_UP");
            case MotionEvent.ACTION_CANCEL:
                Log.d("MallMainScrollView","ACTION_CANCEL");
                break;
            // Example: down at (200, 100), move to (205, 120): dy 20 beats dx 5 and exceeds 15, so
            // the gesture is intercepted. A move to (240, 110) has dx 40 over dy 10 and falls
            // through to the parent logic.
            case MotionEvent.ACTION_MOVE:
                Log.d("MallMainScrollView","ACTION_MOVE");

                Log.d("MallMainScrollView", Math.abs(y - mLastMotionY)+"");
                // take over mostly vertical drags beyond 15px; horizontal ones stay with the children
                if( (Math.abs(y - mLastMotionY) > Math.abs(x - mLastMotionX)) && (Math.abs(y - mLastMotionY)>15)){
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
