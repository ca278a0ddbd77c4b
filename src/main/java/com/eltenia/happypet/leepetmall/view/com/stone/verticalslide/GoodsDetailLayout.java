/*
 * Decides, for each touch gesture, whether the parent may take over or this layout and its
 * children keep it. The first move past 15 px along the dominant axis fixes the gesture as
 * horizontal or vertical. dispatchTouchEvent uses that mode to call
 * requestDisallowInterceptTouchEvent on the parent, and onInterceptTouchEvent reads the same
 * scrollMode field. When horizontal scrolling is turned off, a vertical drag goes to the parent
 * only if the visible inner scroller reports it is at its top and the finger has moved down.
 */
package com.eltenia.happypet.leepetmall.view.com.stone.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.eltenia.happypet.leepetmall.R;

public class GoodsDetailLayout extends RelativeLayout{
	
	private static final int MODE_IDLE = 0;
	private static final int MODE_HORIZONTAL = 1;
	private static final int MODE_VERTICAL = 2;
	/**
	 * Set once per gesture: reset to idle on ACTION_DOWN and kept until the next ACTION_DOWN.
	 */
	private int scrollMode;
	
	/**
	 * Raw coordinates are screen positions, so the distances measured do not depend on where this
	 * layout sits.
	 */
	private float downX;
	private float downY;
	boolean isHorzontalScrollable = true;

	public GoodsDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GoodsDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GoodsDetailLayout(Context context) {
		super(context);
	}

	public boolean isHorzontalScrollable() {
		return isHorzontalScrollable;
	}

	public void setIsHorzontalScrollable(boolean isHorzontalScrollable) {
		this.isHorzontalScrollable = isHorzontalScrollable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
			scrollMode = MODE_IDLE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Classification happens only while the mode is idle. A tie or a move of 15 px or less
            // leaves it idle: dx 20 with dy 10 gives horizontal, while dx 20 with dy 20 stays
            // idle.
            if (scrollMode == MODE_IDLE) {
                float xDistance = Math.abs(downX - ev.getRawX());
                float yDistance = Math.abs(downY - ev.getRawY());
                if (xDistance > yDistance && xDistance > 15) {
                	scrollMode = MODE_HORIZONTAL;
                } else if (yDistance > xDistance && yDistance > 15) {
                	scrollMode = MODE_VERTICAL;
                }
            }
            
            // With horizontal scrolling on, the parent may intercept in both directions.
            if(isHorzontalScrollable){
                if (scrollMode == MODE_HORIZONTAL) {
                	getParent().requestDisallowInterceptTouchEvent(false);
                    return super.dispatchTouchEvent(ev);
                } else if (scrollMode == MODE_VERTICAL) {
                	getParent().requestDisallowInterceptTouchEvent(false);
                	return super.dispatchTouchEvent(ev);
                }
            }else{
                // With horizontal scrolling off, the parent is kept out of horizontal drags.
                if (scrollMode == MODE_HORIZONTAL) {
                	getParent().requestDisallowInterceptTouchEvent(true);
                    return super.dispatchTouchEvent(ev);
                } else if (scrollMode == MODE_VERTICAL) {
                	// Looked up on every vertical move; these ids must exist under this layout, or
                	// the isShown calls below fail.
                	CustWebView cwv_introduce = (CustWebView) findViewById(R.id.cwv_introduce);
                	CustWebView cwv_consult = (CustWebView) findViewById(R.id.cwv_consult);
                	RegularScrollView sv_regular = (RegularScrollView) findViewById(R.id.sv_regular);
                	// The first of the three views that is shown decides, checked in this order:
                	// introduce, consult, then regular.
                	if(cwv_introduce.isShown()){
                		if(cwv_introduce.isAtTop){
                			// A positive difference means the finger moved down. From a down at y
                			// 500, a move to 510 gives 10 > 4, so a scroller at its top lets the
                			// parent take the drag.
                			if(ev.getRawY() - downY > 4){
                				getParent().requestDisallowInterceptTouchEvent(false);
                				return super.dispatchTouchEvent(ev);
                			}else{
                				getParent().requestDisallowInterceptTouchEvent(true);
                				return super.dispatchTouchEvent(ev);
                			}
                		}else{
        					getParent().requestDisallowInterceptTouchEvent(true);
        					return super.dispatchTouchEvent(ev);
                		}
                	}else if(cwv_consult.isShown()){
                		if(cwv_consult.isAtTop){
                			if(ev.getRawY() - downY > 4){
                				getParent().requestDisallowInterceptTouchEvent(false);
                				return super.dispatchTouchEvent(ev);
                			}else{
                				getParent().requestDisallowInterceptTouchEvent(true);
                				return super.dispatchTouchEvent(ev);
                			}
                		}else{
        					getParent().requestDisallowInterceptTouchEvent(true);
        					return super.dispatchTouchEvent(ev);
                		}
                	}else if(sv_regular.isShown()){
                		if(sv_regular.isAtTop){
                			if(ev.getRawY() - downY > 4){
                				getParent().requestDisallowInterceptTouchEvent(false);
                				return super.dispatchTouchEvent(ev);
                			}else{
                				getParent().requestDisallowInterceptTouchEvent(true);
                				return super.dispatchTouchEvent(ev);
                			}
                		}else{
        					getParent().requestDisallowInterceptTouchEvent(true);
        					return super.dispatchTouchEvent(ev);
                		}
                	}
                }
            }
        }
		// Reached on ACTION_DOWN, ACTION_UP, moves still idle, and vertical moves when none of the
		// three views is shown. In all these cases the parent is told not to intercept.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Outside horizontal mode the default interception applies. In horizontal mode this layout
		// takes the gesture from its children only when horizontal scrolling is off.
		if (scrollMode != MODE_HORIZONTAL) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return isHorzontalScrollable() ? false : true;
		}
	}

}
