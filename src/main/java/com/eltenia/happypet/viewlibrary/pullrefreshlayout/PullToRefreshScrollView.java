package com.eltenia.happypet.viewlibrary.pullrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends ScrollView {
    String TAG = getClass().getSimpleName();
    /**
     * Listener that is told about the ScrollView's scroll state, scroll
     * position and reaching the bottom.
     *
     */
    public static interface OnPullToRefreshScrollListener {

        /**
         * The view is not scrolling.
         */
        public static int SCROLL_STATE_IDLE = 0;

        /**
         * The user is scrolling using touch, and their finger is still on the screen
         */
        public static int SCROLL_STATE_TOUCH_SCROLL = 1;

        /**
         * The user had previously been scrolling using touch and had performed a fling. The
         * animation is now coasting to a stop
         */
        public static int SCROLL_STATE_FLING = 2;

        /**
         * Called when the scroll state of the ScrollView changes.
         */
        public void onScrollStateChanged(ScrollView scrollView, int scrollState);

        /**
         * Called when the scroll position of the ScrollView changes.
         */
        public void onScrollChanged(int l, int t, int oldl, int oldt);

        /**
         * Called when scrolling has stopped at the bottom of the content.
         */
        public void onBottomArrived();
    }

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Scroll offset taken when the finger lifts or a fling frame arrives. It is compared after 100
     * ms, longer than a frame, to detect that scrolling has stopped.
     */
    private int lastT = 0;
    private static final int CHECK_STATE = 0;
    private boolean inTouch = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                inTouch = true;
                break;
            // On lift or cancel, schedules a check 100 ms later. The removeMessages call before it
            // keeps only one check pending.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inTouch = false;
                lastT = getScrollY();
                checkStateHandler.removeMessages(CHECK_STATE);
                checkStateHandler.sendEmptyMessageDelayed(CHECK_STATE, 100);
                break;
        }
        Log.d(TAG, "inTouch = " + inTouch);
        return super.onTouchEvent(ev);
    }


    private Handler checkStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (lastT == getScrollY()) {
                    Log.e(TAG, "SCROLL_STATE_IDLE");
                    if (onPullToRefreshScrollListener != null) {
                        onPullToRefreshScrollListener.onScrollStateChanged(PullToRefreshScrollView.this, OnPullToRefreshScrollListener.SCROLL_STATE_IDLE);
                    }
                    View view = getChildAt(0);
                    // Bottom reached when the child height is at most the visible height plus
                    // scrollY. Example: a 2000 px child, an 800 px view and scrollY 1200 give 2000
                    // <= 2000.
                    if (view != null && view.getMeasuredHeight() <= getMeasuredHeight() + getScrollY()) {
                        if (onPullToRefreshScrollListener != null) {
                            onPullToRefreshScrollListener.onBottomArrived();
                        }
                        if (listener != null) {
                            listener.onFooterRefresh();
                        }
                    } else {
                        Log.d("Tag", "没有到最下方");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    OnPullToRefreshScrollListener onPullToRefreshScrollListener;


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onPullToRefreshScrollListener != null) {
            onPullToRefreshScrollListener.onScrollChanged(l, t, oldl, oldt);
        }

        // A scroll change during touch is reported as touch scroll. Without touch it counts as
        // fling, and each fling frame moves lastT and reschedules the idle check.
        if (inTouch) {
            if (t != oldt) {
                Log.i(TAG, "SCROLL_STATE_TOUCH_SCROLL");
                if (onPullToRefreshScrollListener != null) {
                    onPullToRefreshScrollListener.onScrollStateChanged(this, OnPullToRefreshScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
            }
        } else {
            if (t != oldt) {
                Log.w(TAG, "SCROLL_STATE_FLING");
                if (onPullToRefreshScrollListener != null) {
                    onPullToRefreshScrollListener.onScrollStateChanged(this, OnPullToRefreshScrollListener.SCROLL_STATE_FLING);
                }
                lastT = t;
                checkStateHandler.removeMessages(CHECK_STATE);
                checkStateHandler.sendEmptyMessageDelayed(CHECK_STATE, 100);
            }
        }
        // The scroll listener's onScrollChanged is invoked a second time here for the same change,
        // so receivers get two calls per scroll.
        if (onPullToRefreshScrollListener != null) {
            onPullToRefreshScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Footer-refresh callback, fired only from the idle check after the bottom has been reached.
     */
    PullToRefreshView.OnScrollBottomListener listener;

    public PullToRefreshView.OnScrollBottomListener getListener() {
        return listener;
    }

    public void setListener(PullToRefreshView.OnScrollBottomListener listener) {
        this.listener = listener;
    }


    public OnPullToRefreshScrollListener getOnPullToRefreshScrollListener() {
        return onPullToRefreshScrollListener;
    }

    public void setOnPullToRefreshScrollListener(OnPullToRefreshScrollListener onPullToRefreshScrollListener) {
        this.onPullToRefreshScrollListener = onPullToRefreshScrollListener;
    }
}
