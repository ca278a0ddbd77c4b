/*
 * Runs the home screen: a three-page ViewPager of MainTabFragment pages under a tab strip with an
 * animated underline and two "new content" dots, plus the left navigation drawer. Taps, swipes and
 * the adapter's page callbacks all end in changeTab. changeTab restyles the tabs, slides tv_line1
 * and records mCurrIndex. A broadcast receiver is registered in initViews and unregistered in
 * onDestroyView, and it shows or hides the dots. The drawer opens from the left button or from
 * dragging right while on the first page.
 */
package com.eltenia.happypet.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.fragments.mode_main.MainTabFragment;

public class MainFragment extends BaseFragment{

	
	private TextView tv_line1,tv_zuixin,tv_jingxuan,tv_attention;
	private ViewPager viewPager;
	private ImageView iv_left;
	private View lay_left,iv_point1,iv_point2;
	/**
	 * Underline step widths in pixels. mOne is one tab step and mTwo is two, and changeTab uses
	 * them as the TranslateAnimation start and end points.
	 */
	private float mBmpw;
	private float mOffset = 0;
	private float mOne, mTwo;
	private int mCurrIndex = 0;
	private DrawerLayout mDrawerLayout;
	private View tab0,tab1,tab2,lay1,lay2,lay3;
	private HasNewReceiver mHasNewReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_main, null);
		return mView;
	}

	@Override
	protected void initViews() {
		mHasNewReceiver=new HasNewReceiver();
		// Registered here and unregistered in onDestroyView, so the two must stay paired across
		// the view lifecycle.
		mContext.registerReceiver(mHasNewReceiver, new IntentFilter("action_hasnew"));
		
		// Page order is reversed against the factory argument: page 0 holds newInstance(2) and
		// page 2 holds newInstance(0).
		Fragment[] fragments = new Fragment[]{
				MainTabFragment.newInstance(2),
				MainTabFragment.newInstance(1),
				MainTabFragment.newInstance(0),
		};
		mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		// The drawer lives in the host activity's layout, so this needs an activity that contains
		// R.id.drawer_layout.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		viewPager = (ViewPager) mView.findViewById(R.id.viewpager);
		iv_left = (ImageView) mView.findViewById(R.id.iv_left);
		lay_left = mView.findViewById(R.id.lay_left);
		iv_point1 = mView.findViewById(R.id.iv_point1);
		iv_point2 = mView.findViewById(R.id.iv_point2);
		tv_line1 = (TextView) mView.findViewById(R.id.tv_line1);
		tv_zuixin = (TextView) mView.findViewById(R.id.tv_zuixin);
		tv_jingxuan = (TextView) mView.findViewById(R.id.tv_jingxuan);
		tv_attention = (TextView) mView.findViewById(R.id.tv_attention);
		tab0 = mView.findViewById(R.id.tab0);
		tab1 = mView.findViewById(R.id.tab1);
		tab2 = mView.findViewById(R.id.tab2);
		lay1 = mView.findViewById(R.id.lay1);
		lay2 = mView.findViewById(R.id.lay2);
		lay3 = mView.findViewById(R.id.lay3);

		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// The step is 2/15 of the screen width. For a width of 1080 px, mBmpw, mOffset and mOne
		// are 144 and mTwo is 288.
		mBmpw = (screenW * 2) / 15.0f;
		mOffset = mBmpw;
		mOne = mOffset;
		mTwo = mOne * 2;
		
		MainViewPagerAdapter mainGuideAdapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(mainGuideAdapter);
		// With a limit of 3 and only three pages, every page stays alive once it is created.
		viewPager.setOffscreenPageLimit(3);
		// The same adapter object also handles page changes, so swiping calls changeTab through
		// onPageSelected.
		viewPager.setOnPageChangeListener(mainGuideAdapter);
	}
	
	@Override
	protected void initEvents() {
		lay_left.setOnClickListener(mOnClickListener);
		tab0.setOnClickListener(mOnClickListener);
		tab1.setOnClickListener(mOnClickListener);
		tab2.setOnClickListener(mOnClickListener);
		lay1.setOnClickListener(mOnClickListener);
		lay2.setOnClickListener(mOnClickListener);
		lay3.setOnClickListener(mOnClickListener);
		mView.findViewById(R.id.layout_scanning).setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Expects string extras "meitu" and "friend" holding integers. A missing or non-numeric extra
	 * leaves the remaining dots as they are.
	 */
	class HasNewReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// "meitu" drives iv_point1, the dot on the page-2 tab. "friend" drives iv_point2,
				// the dot on the page-1 tab. Only a value above 0 shows a dot.
				iv_point1.setVisibility(Integer.parseInt(intent.getStringExtra("meitu"))>0?View.VISIBLE:View.GONE);
				iv_point2.setVisibility(Integer.parseInt(intent.getStringExtra("friend"))>0?View.VISIBLE:View.GONE);
			} catch (NumberFormatException e) {
			}
		}
		
	}
	
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Tab views are paired with pages out of name order: tab0 and lay1 go to page 0, tab2
			// and lay2 go to page 1, and tab1 and lay3 go to page 2. changeTab selects the tabs
			// with the same pairing.
			switch (view.getId()) {
			case R.id.lay1:
			case R.id.tab0:
				viewPager.setCurrentItem(0);
				break;
			case R.id.lay2:
			case R.id.tab2:
				viewPager.setCurrentItem(1);
				break;
			case R.id.lay3:
			case R.id.tab1:
				viewPager.setCurrentItem(2);
				break;
			case R.id.lay_left:
				mDrawerLayout.openDrawer(Gravity.LEFT);
				break;
			default:
				break;
			}
		}

	};
	
	public class MainViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{
		Fragment[] fragments;
		
		public MainViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			this.fragments = fragments;
			// mCurrIndex already starts at 0, so this call returns at once and the tab styling
			// stays as the layout defines it.
			changeTab(0);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			// This is true only while the user's finger is dragging, not during settling or idle.
			if(arg0 == ViewPager.SCROLL_STATE_DRAGGING){
				mIsScrolling = true;
			} else {
				mIsScrolling = false;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// On page 0, a drag that reports position 0 with zero offset means the user is pulling
			// right past the first page, and that opens the drawer.
			if(mCurrIndex == 0 
					&& arg0 == 0 
					&& arg1 == 0.0 
					&& arg2 == 0 && mIsScrolling){
				// 向右拉开
				mDrawerLayout.openDrawer(android.view.Gravity.LEFT);
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			changeTab(arg0);
		}
		
	}
	
	private boolean mIsScrolling;
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mContext.unregisterReceiver(mHasNewReceiver);
	}

	/**
	 * 刷新底部导航状态
	 * @param index
	 */
	private void changeTab(int index) {
		// Selecting the current page again does nothing: no restyle and no animation.
		if(mCurrIndex==index){
			return;
		}
		Animation animation = null;
		// All tabs are first reset to 16sp text, 0.6 alpha and not selected. Then only the target
		// tab is raised to 18sp and full alpha.
		iniTabSelectedSetting();
		switch (index) {
		case 0:	// 到最新
			tv_zuixin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_zuixin.setAlpha(1f);
			tab0.setSelected(true);
			if(mCurrIndex==1){
				// The underline moves between x = 0, mOne and mTwo for pages 0, 1 and 2. For
				// example, going from page 0 to page 2 at a width of 1080 slides it from 0 to 288
				// px.
				animation = new TranslateAnimation(mOne, 0, 0, 0);
			}else if(mCurrIndex==2){
				animation = new TranslateAnimation(mTwo, 0, 0, 0);
			}
			break;
		case 1:	// 到关注
			tv_attention.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_attention.setAlpha(1f);
			tab2.setSelected(true);
			if(mCurrIndex==0){
				animation = new TranslateAnimation(0, mOne, 0, 0);
			}else if(mCurrIndex==2){
				animation = new TranslateAnimation(mTwo, mOne, 0, 0);
			}
			// Opening page 1 clears the friend dot. Opening page 2 likewise clears iv_point1.
			iv_point2.setVisibility(View.GONE);
			break;
		case 2:		// 到精选
			tv_jingxuan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_jingxuan.setAlpha(1f);
			tab1.setSelected(true);
			iv_point1.setVisibility(View.GONE);
			if(mCurrIndex==0){
				animation = new TranslateAnimation(0, mTwo, 0, 0);
			} else if(mCurrIndex==1){
				animation = new TranslateAnimation(mOne, mTwo, 0, 0);
			}
			break;
		}
		
		// The index is updated before the animation runs, so the next call computes its start
		// point from this page.
		mCurrIndex = index;
		if(animation!=null){
			// fillAfter keeps the underline at its end offset, because a TranslateAnimation does
			// not move the view's real position.
			animation.setFillAfter(true);
			animation.setDuration(150);
			tv_line1.startAnimation(animation);
		}
	}
	
	/**
	 * 底部导航初始状态
	 */
	private void iniTabSelectedSetting(){
		tv_zuixin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_jingxuan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_attention.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_zuixin.setAlpha(0.6f);
		tv_jingxuan.setAlpha(0.6f);
		tv_attention.setAlpha(0.6f);
		tab0.setSelected(false);
		tab1.setSelected(false);
		tab2.setSelected(false);
	}

}
