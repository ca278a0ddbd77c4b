/*
 * Hosts two fragment tabs in a ViewPager under a header that slides up as the current tab's list
 * scrolls. The adapter reports each list's scroll to mScrollTabHolder. It moves the header only
 * for the page being shown, and never higher than mMinHeaderTranslation. When a page is selected,
 * its holder is told the header's visible height so its list can line up under it.
 */
package com.eltenia.happypet.activity.mode_integral;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;

import com.kmshack.newsstand.ScrollTabHolder;
import com.nineoldandroids.view.ViewHelper;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.ExchangeGoldAdapter;
import com.eltenia.happypet.fragments.mode_integral.ExchangeDetailFragment;
import com.eltenia.happypet.fragments.mode_integral.TailDetailFragment;
import com.eltenia.happypet.view.ExChangePagerSliding;

public class ExChangeGoldActivity extends BaseActivity {
	
	private ExChangePagerSliding mExChangePagerSliding;
	private ViewPager mViewpager;
	private ExchangeGoldAdapter adapter;
	
	private View mHeader;
	private final TypedValue mTypedValue = new TypedValue();

	private int mMinHeaderHeight;
	private int mHeaderHeight;
	/**
	 * The lowest translation the header may reach: the negative min header height plus the action
	 * bar height. For example, -150 + 50 gives -100 px.
	 */
	private int mMinHeaderTranslation;
	private int mActionBarHeight;


	@Override
	protected int getContentViewResId() {
		return R.layout.activity_exchangegold;
	}

	@Override
	protected void initViews() {
		
		mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		mMinHeaderTranslation = -mMinHeaderHeight + getActionBarHeight();

		mHeader = findViewById(R.id.header);

		// adapter
		Fragment[] mFragments = new Fragment[] {TailDetailFragment.newInstance(), ExchangeDetailFragment.newInstance()};

		// pagerSlidingTabStrip
		mExChangePagerSliding = (ExChangePagerSliding) findViewById(R.id.tabs);
	
		// viewPager
		mViewpager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new ExchangeGoldAdapter(getSupportFragmentManager(), mFragments);
		adapter.setTabHolderScrollingContent(mScrollTabHolder);

		mViewpager.setAdapter(adapter);
		mExChangePagerSliding.setViewPager(mViewpager);
		mExChangePagerSliding.setOnPageChangeListener(mOnPageChangeListener);
		
		

	}
	private final ScrollTabHolder mScrollTabHolder = new ScrollTabHolder() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
			// Scroll events from lists on other pages are ignored, so a tab in the background
			// cannot move the header.
			if (mViewpager.getCurrentItem() == pagePosition) {
				int scrollY = getScrollY(view);
				// The header follows the list but stops at the limit. With scrollY 430 and a limit
				// of -100, it sits at -100.
				ViewHelper.setTranslationY(mHeader, Math.max(-scrollY, mMinHeaderTranslation));
				clamp(ViewHelper.getTranslationY(mHeader) / mMinHeaderTranslation, 0.0f, 1.0f);

			}
			
		}

		@Override
		public void adjustScroll(int scrollHeight) {
			
		}
	};
	
	public static float clamp(float value, float max, float min) {
		return Math.max(Math.min(value, min), max);
	}
	

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public int getActionBarHeight() {
		// The result is cached after the first nonzero value.
		if (mActionBarHeight != 0) {
			return mActionBarHeight;
		}
		mActionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data, getResources().getDisplayMetrics());

		return mActionBarHeight;
	}

	/**
	 * Estimates the list's scroll offset from its first visible child, taking every row to be that
	 * child's height. Once the first row has scrolled past, it adds the header height. For
	 * example, first visible 2, child top -30, height 100 and header 200 give 30 + 200 + 200 =
	 * 430. An empty list returns 0.
	 */
	public int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = mHeaderHeight;
		}

		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			SparseArrayCompat<ScrollTabHolder> scrollTabHolders = adapter
					.getScrollTabHolders();
			// Takes the holder at index position. This matches the page when the holders are keyed
			// by page index.
			ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);

			// Passes the header's visible height. A 300 px header moved by -100 gives 200.
			currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper
					.getTranslationY(mHeader)));
		}

	};
}
