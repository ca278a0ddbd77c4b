package com.eltenia.happypet.social.utils;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/** The pop of the praise icon, as the main tab's list plays it. */
public class AnimationUtils {

	/**
	 * Selects the icon, grows it from 0 to hgt + wdh in 250 ms, then shrinks it back to wdh by hgt
	 * in another 250 ms.
	 */
	public static void goPraise(final ImageView view, final int hgt, final int wdh) {
		view.setSelected(true);
		// The first phase grows width and height alike, so the icon is square at its largest.
		AnimatorSet set = resize(view, 0, hgt + wdh, 0, hgt + wdh);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				// This starts only when the first phase ends, so the whole pop takes 500 ms. With
				// hgt 20 and wdh 30, the icon grows to 50 by 50, then settles at 30 wide and 20
				// high.
				resize(view, hgt + wdh, wdh, hgt + wdh, hgt).start();
			}
		});
		set.start();
	}

	private static AnimatorSet resize(View view, int fromWidth, int toWidth, int fromHeight, int toHeight) {
		// ObjectAnimator finds setWidth and setHeight by the names "width" and "height". Renaming
		// those methods stops the animation.
		ObjectAnimator oa = ObjectAnimator.ofInt(new ViewWrapper(view), "width", fromWidth, toWidth);
		ObjectAnimator ob = ObjectAnimator.ofInt(new ViewWrapper(view), "height", fromHeight, toHeight);
		oa.setInterpolator(new AccelerateDecelerateInterpolator());
		ob.setInterpolator(new AccelerateDecelerateInterpolator());
		oa.setDuration(250);
		ob.setDuration(250);
		AnimatorSet set = new AnimatorSet();
		set.play(oa).with(ob);
		return set;
	}

	/** "width" and "height" of the view's layout params for ObjectAnimator. */
	public static class ViewWrapper {
		private final View mTarget;

		public ViewWrapper(View target) {
			mTarget = target;
		}

		public int getWidth() {
			return mTarget.getLayoutParams().width;
		}

		public void setWidth(int width) {
			// Changing layout params has no effect on screen until a layout is requested.
			mTarget.getLayoutParams().width = width;
			mTarget.requestLayout();
		}

		public int getHeight() {
			return mTarget.getLayoutParams().height;
		}

		public void setHeight(int height) {
			mTarget.getLayoutParams().height = height;
			mTarget.requestLayout();
		}
	}
}
