/*
 * Stacks two full-height pages and moves them as one through a ViewDragHelper.
 * onInterceptTouchEvent decides when a vertical drag belongs to the layout rather than to the page
 * content, the helper moves the captured page, and DragCallback keeps the other page one height
 * away and picks the page to settle on at release. pageIndex is the state that interception and
 * release share, and computeScroll keeps each slide running frame by frame.
 */
package com.eltenia.happypet.leepetmall.view.com.stone.verticalslide;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically (first and second child, each as tall as this layout). Dragging up
 * past the bottom of the first page slides to the second; dragging down at the top of the second
 * slides back. The notifier hears which page is shown.
 */
public class DragLayout extends ViewGroup {

    /** Part of the height a drag must pass before the page changes. */
    private static final float PAGE_THRESHOLD = 0.2f;

    private final ViewDragHelper dragHelper;
    private View frameView1, frameView2;
    private ShowPageNotifier nextPageListener;
    private float downY;
    /**
     * 0 for the first page, 1 for the second; it changes only at release or in scroll2Top, never
     * in the middle of a drag.
     */
    private int pageIndex;

    public interface ShowPageNotifier {
        void onDragPre();

        void onDragNext();
    }

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A sensitivity of 10 divides the helper's touch slop by ten, so a page follows a drag
        // almost at once.
        dragHelper = ViewDragHelper.create(this, 10f, new DragCallback());
    }

    public void setShowPageNotifier(ShowPageNotifier notifier) {
        this.nextPageListener = notifier;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout needs two children at inflation; with fewer, these fields are null and
        // onLayout throws NullPointerException.
        frameView1 = getChildAt(0);
        frameView2 = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // resolveSize gives the spec size only under EXACTLY; under wrap_content it falls back to
        // the suggested minimum, so the layout needs a fixed or match_parent height.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = getMeasuredHeight();
        // keeps the current drag offset; the first layout starts on the first page
        int top = frameView1.getHeight() == 0 ? 0 : frameView1.getTop();
        // E.g. with height 1000 and the first page dragged to -300, page one spans -300..700 and
        // page two 700..1700.
        frameView1.layout(0, top, r - l, top + height);
        frameView2.layout(0, top + height, r - l, top + 2 * height);
    }

    /** Slides back to the first page. */
    public void scroll2Top() {
        if (dragHelper.smoothSlideViewTo(frameView1, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        pageIndex = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // The helper has to see the DOWN to track the pointer it may capture later; returning
            // false leaves the gesture to the children.
            dragHelper.processTouchEvent(ev);
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // An upward drag on page one, past the slop, with nothing inside able to scroll
            // further down: going down at y 800 and moving to 780 gives dy -20.
            if (pageIndex == 0 && dy < -dragHelper.getTouchSlop() && !canScroll(frameView1, 1)) {
                dragHelper.captureChildView(frameView1, ev.getPointerId(0));
                return true;
            }
            if (pageIndex == 1 && dy > dragHelper.getTouchSlop() && !canScroll(frameView2, -1)) {
                dragHelper.captureChildView(frameView2, ev.getPointerId(0));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If no child consumes a DOWN it arrives here, and the helper may capture the page under
        // the finger without the checks in onInterceptTouchEvent; clamping still applies.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** Whether a shown scrolling view under v can still scroll in direction (1 down, -1 up). */
    private static boolean canScroll(View v, int direction) {
        if (!v.isShown()) {
            return false;
        }
        if (ViewCompat.canScrollVertically(v, direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == frameView1 || child == frameView2;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int height = getHeight();
            if (child == frameView1) {
                // Page one moves within [-height, 0] and page two within [0, height]; with height
                // 1000, a requested top of -1200 is held at -1000.
                return Math.max(-height, Math.min(0, top));
            }
            return Math.max(0, Math.min(height, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int height = getHeight();
            if (changedView == frameView1) {
                // Keeps page two exactly one height below page one: page one at -300 with height
                // 1000 puts page two at 700.
                frameView2.offsetTopAndBottom(top + height - frameView2.getTop());
            } else {
                frameView1.offsetTopAndBottom(top - height - frameView1.getTop());
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int height = getHeight();
            int firstTop = frameView1.getTop();
            // Only the position decides, and fling speed plays no part. With height 1000 on page
            // one, a release at -250 goes to page two and one at -150 returns; on page two, -750
            // returns and -900 stays.
            int target = pageIndex == 0
                    ? (firstTop < -height * PAGE_THRESHOLD ? 1 : 0)
                    : (firstTop > -height * (1 - PAGE_THRESHOLD) ? 0 : 1);
            int finalTop = releasedChild == frameView1 ? (target == 1 ? -height : 0) : (target == 1 ? 0 : height);
            if (dragHelper.smoothSlideViewTo(releasedChild, 0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
            if (target != pageIndex) {
                // The notifier fires only when the page really changes, at release, while the
                // slide is still running.
                pageIndex = target;
                if (nextPageListener != null) {
                    if (target == 1) {
                        nextPageListener.onDragNext();
                    } else {
                        nextPageListener.onDragPre();
                    }
                }
            }
        }
    }
}
