/*
 * Serves a fixed fragment array to a pager with titles taken from TITLES. Each fragment that is a
 * ScrollTabHolder is recorded by position in a sparse array that the screen reads through
 * getScrollTabHolders. A ScrollTabHolderFragment also receives the listener, but only inside
 * getItem. FragmentPagerAdapter calls getItem only when it creates a fragment, so
 * setTabHolderScrollingContent has to be called before the pager first asks for pages.
 */
package com.eltenia.happypet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.kmshack.newsstand.ScrollTabHolder;
import com.kmshack.newsstand.ScrollTabHolderFragment;

/**
 * Pages of 乐宠币 (ExChangeGoldActivity): 我的尾巴 and 兑换记录. Pages that scroll under the shared
 * header are kept by position, and told the holder that moves the header.
 */
public class ExchangeGoldAdapter extends FragmentPagerAdapter {
	private static final String[] TITLES = {"我的尾巴", "兑换记录"};
	private final Fragment[] mFragments;
	/**
	 * Filled lazily in getItem, so a page appears here only after the pager has created it.
	 */
	private final SparseArrayCompat<ScrollTabHolder> mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
	private ScrollTabHolder mListener;

	public ExchangeGoldAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		mFragments = fragments;
	}

	public void setTabHolderScrollingContent(ScrollTabHolder listener) {
		mListener = listener;
	}

	public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
		return mScrollTabHolders;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = mFragments[position];
		if (fragment instanceof ScrollTabHolder) {
			mScrollTabHolders.put(position, (ScrollTabHolder) fragment);
			if (fragment instanceof ScrollTabHolderFragment && mListener != null) {
				((ScrollTabHolderFragment) fragment).setScrollTabHolder(mListener);
			}
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions past the two titles get an empty title; e.g. a third fragment shows no tab
		// text.
		return position < TITLES.length ? TITLES[position] : "";
	}
}
