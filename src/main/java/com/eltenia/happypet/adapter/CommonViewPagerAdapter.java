/*
 * Feeds a fixed fragment array to a ViewPager by index and, once set as the pager's page-change
 * listener, keeps the tab views and the optional icon views in step with the page, so only the
 * view at the current index is selected.
 */
package com.eltenia.happypet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 几个 fragment 的 ViewPager 适配器, 同时监听翻页: 当前页对应的 tab(和图标)设为选中状态。
 */
public class CommonViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	private final Fragment[] mFragments;
	private final View[] mTabViews;
	private final View[] mIconViews;

	public CommonViewPagerAdapter(FragmentManager fm, Fragment[] fragments, View[] tabViews) {
		this(fm, fragments, tabViews, null);
	}

	public CommonViewPagerAdapter(FragmentManager fm, Fragment[] fragments, View[] tabViews, View[] iconViews) {
		super(fm);
		mFragments = fragments;
		mTabViews = tabViews;
		mIconViews = iconViews;
		// Runs before any paging, so tab 0 already looks selected; later pages update only if the
		// pager is given this object as its listener.
		onPageSelected(0);
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments[position];
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}

	@Override
	public void onPageSelected(int position) {
		select(mTabViews, position);
		select(mIconViews, position);
	}

	/**
	 * A null array is skipped, so the three-argument constructor works without icons; e.g.
	 * position 1 with three tabs sets false, true, false, and a position past the array selects
	 * none.
	 */
	private static void select(View[] views, int position) {
		if (views == null) {
			return;
		}
		for (int i = 0; i < views.length; i++) {
			views[i].setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
