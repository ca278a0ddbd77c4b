/*
 * Hosts two order-list fragments in a ViewPager with two tabs, and keeps the tabs and pages in
 * step in both directions. Tapping a tab moves the pager to its page, and each page change
 * re-highlights the matching tab through changeTab. tab1, tab2 and mTabs are set before the
 * adapter is built, because the adapter constructor already calls changeTab(0); the "selected"
 * intent extra then overrides that highlight. The "canBack" extra is read with true as its
 * default.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_foster_user.FosterOrderFragment_bak;
import com.eltenia.happypet.baselibrary.BaseFragment;

public class FosterOrderListFragment1 extends BaseFragment implements View.OnClickListener {

	private ViewPager mViewPager;
	private final int mCurrIndex = -1;
	private View tab1, tab2;
	private View mTabs[];
	private int selected;
	private boolean canBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mView = inflater.inflate(R.layout.fragment_foster_order_list, null);
	}

	@Override
	protected void initViews() {
		canBack = mContext.getIntent().getBooleanExtra("canBack", true);
		// The array order defines the pairing: index 0 goes with tab1 and index 1 with tab2.
		Fragment[] fragments = { FosterOrderFragment_bak.getInstance(100), FosterOrderFragment_bak.getInstance(0) };
		mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);

		tab1 = mView.findViewById(R.id.tab1);
		tab2 = mView.findViewById(R.id.tab2);
		mTabs = new View[] { tab1, tab2 };

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);

		TabViewPagerAdapter adapter = new TabViewPagerAdapter(getChildFragmentManager(), fragments);

		mViewPager.setAdapter(adapter);
		// A limit of 2 keeps both pages alive, so switching tabs does not recreate the fragment
		// views.
		mViewPager.setOffscreenPageLimit(2);
		// The adapter also serves as the page listener so that it can call changeTab.
		mViewPager.setOnPageChangeListener(adapter);

		selected = mContext.getIntent().getIntExtra("selected", 0);

		// This call sets the tab highlight only; it does not call setCurrentItem on the pager.
		changeTab(selected);
	}

	public class TabViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

		Fragment[] fragments;

		public TabViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			this.fragments = fragments;
			changeTab(0);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments[arg0];
		}

		@Override
		public int getCount() {
			// One page is reported per fragment.
			return fragments.length;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int selected) {
			changeTab(selected);
		}

	}

	private void changeTab(int position) {
		// -1 is skipped; any other value must be 0 or 1 to index mTabs.
		if(-1 != position) {
			// Both tabs are cleared first so that exactly one ends up selected.
			iniTabSelectedSetting();
			mTabs[position].setSelected(true);
		}
	}


	private void iniTabSelectedSetting() {
		tab1.setSelected(false);
		tab2.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tab1:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	private void back() {
		if(!canBack) {
			startActivity(new Intent(mContext, MainActivity.class).putExtra("selected", 2));
		}
	}

}
