/*
 * Fragment carousel: onCreateView builds the ViewPager and the dot row, so setData, setWheel and
 * setIndicatorCenter need the view to exist first. setData takes the page views and the data list.
 * In cycle mode the code expects two more views than data items, with a padding page at each end,
 * and view position p maps to data index p - 1. The page listener jumps silently from a padding
 * page to the real page it copies, and the wheel runnable steps forward on the handler until
 * turned off or the fragment is destroyed.
 */
package com.eltenia.happypet.viewlibrary.com.stevenhu.android.phone.lib;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltenia.happypet.viewlibrary.com.stevenhu.android.phone.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播 fragment: 一个 ViewPager 加底部圆点。循环模式(setCycle(true))时 views 的首尾是补位的
 * 图片(最后一张在前、第一张在后), 滑到补位页时跳到对应的真实页。setWheel(true) 时每 setTime 毫秒
 * 自动翻页。点击图片回调 ImageCycleViewListener(数据, ViewPager 的位置, 图片)。
 */
public class CycleViewPager extends Fragment {

	private ViewPager mViewPager;
	private LinearLayout mIndicatorLayout;
	private final List<ImageView> mViews = new ArrayList<ImageView>();
	private List<ADInfo> mInfos = new ArrayList<ADInfo>();
	private ImageCycleViewListener mListener;
	private boolean mCycle;
	private boolean mWheel;
	private int mTime = 5000;
	private CycleViewPagerHandler mHandler;

	private final Runnable mWheelRunnable = new Runnable() {
		@Override
		public void run() {
			// In cycle mode, stepping onto the end padding page makes the page listener jump to
			// view 1; otherwise the modulo wraps from the last view back to view 0.
			if (mWheel && mViews.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
				// Reposts only while wheeling with more than one view, so turning the wheel off or
				// having a single page ends the chain.
				mHandler.postDelayed(this, mTime);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mHandler = new CycleViewPagerHandler(getActivity());
		FrameLayout root = new FrameLayout(getActivity());
		mViewPager = new ViewPager(getActivity());
		root.addView(mViewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mIndicatorLayout = new LinearLayout(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
		lp.setMargins(0, 0, dp(10), dp(10));
		root.addView(mIndicatorLayout, lp);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With views [D', A, B, C, D, A'] (size 6), landing on 0 jumps to 4 and landing on
				// 5 jumps to 1, without animation. The jump selects a page again, and that call
				// sets the dot.
				if (mCycle && mViews.size() > 2) {
					if (position == 0) {
						mViewPager.setCurrentItem(mViews.size() - 2, false);
						return;
					}
					if (position == mViews.size() - 1) {
						mViewPager.setCurrentItem(1, false);
						return;
					}
				}
				// In cycle mode view 1 holds data 0, so the dot at position - 1 is lit; view 4
				// lights dot 3.
				selectIndicator(mCycle ? position - 1 : position);
			}
		});
		return root;
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setCycle(boolean cycle) {
		mCycle = cycle;
	}

	public boolean isCycle() {
		return mCycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener, int showPosition) {
		mViews.clear();
		mViews.addAll(views);
		mInfos = list;
		mListener = listener;
		for (int i = 0; i < mViews.size(); i++) {
			final int position = i;
			mViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						int index = mCycle ? position - 1 : position;
						// Adding the data size before the modulo turns a padding view's -1 into
						// the last item. With 4 items, view 0 gives (-1+4)%4 = 3 and view 5 gives
						// (4+4)%4 = 0; the listener gets the view position, not the data index.
						mListener.onImageClick(mInfos.get((index + mInfos.size()) % mInfos.size()), position, v);
					}
				}
			});
		}
		mIndicatorLayout.removeAllViews();
		// One dot is made per data item, not per view, so padding views get no dot;
		// selectIndicator colours the dots.
		for (int i = 0; i < mInfos.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = dp(4);
			mIndicatorLayout.addView(dot, lp);
		}
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The adapter adds and removes the caller's own ImageView objects instead of
				// creating new ones, so each list entry must be a distinct view.
				container.addView(mViews.get(position));
				return mViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// showPosition is a view position; in cycle mode, 1 is the first real page.
		mViewPager.setCurrentItem(showPosition);
		selectIndicator(mCycle ? showPosition - 1 : showPosition);
	}

	/** 自动翻页 */
	public void setWheel(boolean wheel) {
		mWheel = wheel;
		// Removing first keeps at most one pending step, so calling setWheel(true) twice does not
		// double the speed.
		mHandler.removeCallbacks(mWheelRunnable);
		if (wheel) {
			mHandler.postDelayed(mWheelRunnable, mTime);
		}
	}

	/** 自动翻页的间隔, 毫秒 */
	public void setTime(int time) {
		// Takes effect from the next post; a step already posted keeps its old delay.
		mTime = time;
	}

	/** 圆点放在底部中间 */
	public void setIndicatorCenter(int center) {
		// Any call moves the dots from the bottom-right gravity set in onCreateView to bottom
		// centre.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mIndicatorLayout.setLayoutParams(lp);
	}

	private void selectIndicator(int index) {
		// Gives each dot a new oval drawable, orange for index and translucent white for the rest;
		// an index outside the dots, such as -1, lights none.
		for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == index ? 0xFFFF8A3D : 0x99FFFFFF);
			mIndicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(int dp) {
		// Rounds dp to pixels by screen density; 6dp at density 2 is 12 px.
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the wheel so no step runs after destroy; mHandler is still null if the view was
		// never created.
		if (mHandler != null) {
			mHandler.removeCallbacks(mWheelRunnable);
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
