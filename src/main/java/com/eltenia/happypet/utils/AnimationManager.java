/*
 * Adds a full-window FrameLayout to the activity's decor view, puts the fling view in it at the
 * start view's window position, and slides it with a 600 ms TranslateAnimation to the end view's
 * position. When the animation ends the view is hidden, the listener is called, and the layer is
 * removed on a later pass.
 */
package com.eltenia.happypet.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 加入购物车动画: the fling view (a view not yet on the screen) is put over the screen at the start
 * view and flies to the end view (the cart); then it is taken away again.
 */
public class AnimationManager {

	public interface OnAnimationEndListener {
		void AnimationEnd();
	}

	private static final long DURATION = 600;

	private final Context mContext;

	public AnimationManager(Context context) {
		mContext = context;
	}

	public void setAnim(final View flingView, View startView, View endView, final OnAnimationEndListener listener) {
		// The context from the constructor must be an Activity for this cast to succeed.
		final ViewGroup decor = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
		final FrameLayout layer = new FrameLayout(mContext);
		decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		int[] from = new int[2];
		int[] to = new int[2];
		// Window coordinates serve as margins because the layer fills the decor view.
		startView.getLocationInWindow(from);
		endView.getLocationInWindow(to);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = from[0];
		lp.topMargin = from[1];
		layer.addView(flingView, lp);
		// Offsets are end minus start: from (100, 800) to (600, 1700) moves 500 right and 900
		// down, top-left corners meeting.
		TranslateAnimation anim = new TranslateAnimation(0, to[0] - from[0], 0, to[1] - from[1]);
		anim.setDuration(DURATION);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden at once, since without fillAfter the view would jump back to its start
				// position.
				flingView.setVisibility(View.GONE);
				// Posted so the views leave the hierarchy after the drawing pass that delivered
				// the end callback.
				decor.post(new Runnable() {
					@Override
					public void run() {
						layer.removeView(flingView);
						decor.removeView(layer);
					}
				});
				// Runs before the posted removal, so the layer is still attached during the
				// callback.
				if (listener != null) {
					listener.AnimationEnd();
				}
			}
		});
		flingView.startAnimation(anim);
	}
}
