package com.eltenia.happypet.activity.msgcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltenia.happypet.R;
import com.eltenia.happypet.baselibrary.BaseFragment;

/**
 * Four-tab pager of message lists; each tab has a selection marker view and a dot view.
 */
public class MsgSocialFragment extends BaseFragment implements
		View.OnClickListener {
	private ViewPager mViewPager;
	private View tab1;
	private View tab2;
	private View tab3;
	private View tab4;
	private View point1;
	private View point2;
	private View point3;
	private View point4;
	private View tab1_view;
	private View tab2_view;
	private View tab3_view;
	private View tab4_view;
	private View[] tabView;
	/**
	 * Fixed at -1 and never updated, so the comparison in changeTab always passes and markers are
	 * reset on every call.
	 */
	private final int mCurrIndex = -1;
	private View[] mTabs;
	private View[] mPoints;
	/**
	 * Per-tab loaded flag; nothing here sets it to 1, so the dot-hiding branch in changeTab only
	 * runs if it is changed elsewhere.
	 */
	private int[] mLoadeds;
	private int[] mPointVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return mView =inflater.inflate(R.layout.msg_social, null);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mLoadeds = new int[] { -1, -1, -1, -1 };
		mPointVisible = new int[] { 0, 0, 0, 0 };
		mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);

		tab1 = mView.findViewById(R.id.tab1);
		tab2 = mView.findViewById(R.id.tab2);
		tab3 = mView.findViewById(R.id.tab3);
		tab4 = mView.findViewById(R.id.tab4);

		point1 = mView.findViewById(R.id.point1);
		point2 = mView.findViewById(R.id.point2);
		point3 = mView.findViewById(R.id.point3);
		point4 = mView.findViewById(R.id.point4);

		tab1_view= mView.findViewById(R.id.tab1_view);
		tab2_view= mView.findViewById(R.id.tab2_view);
		tab3_view= mView.findViewById(R.id.tab3_view);
		tab4_view= mView.findViewById(R.id.tab4_view);

		mTabs = new View[] { tab1, tab2, tab3, tab4 };
		mPoints = new View[] { point1, point2, point3, point4 };
		tabView = new View[] { tab1_view, tab2_view, tab3_view, tab4_view };
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);

		MsgSystemListFragment f1 = new MsgSystemListFragment();
		Bundle b1=new Bundle();
		// All four pages share one list fragment; action and type select the request, and an empty
		// type means no filter.
		b1.putString("action", "getPostMsgList");
		b1.putString("type", "");
		f1.setArguments(b1);

		MsgSystemListFragment f2 = new MsgSystemListFragment();
		Bundle b2=new Bundle();
		b2.putString("action", "getGroupMsgList");
		b2.putString("type", "follow");
		f2.setArguments(b2);

		MsgSystemListFragment f3 = new MsgSystemListFragment();
		Bundle b3=new Bundle();
		b3.putString("action", "getGroupMsgList");
		b3.putString("type", "recommend");
		f3.setArguments(b3);

		MsgSystemListFragment f4 = new MsgSystemListFragment();
		Bundle b4=new Bundle();
		b4.putString("action", "getAtMsgList");
		b4.putString("type","");
		f4.setArguments(b4);

		MsgSystemListFragment[] fragments = {f1, f2, f3, f4};
		// The adapter's constructor calls changeTab(0), so tabView must already be filled when it
		// is built.
		TabViewPagerAdapter adapter=new TabViewPagerAdapter(getFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		// Keeps all four pages alive so switching tabs does not reload their lists.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setOnPageChangeListener(adapter);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	public void onLoadDatas() {
		super.onLoadDatas();
		onDataArrived(true);
	}

	public class TabViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
		Fragment[] fragments;
		public TabViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			this.fragments=fragments;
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
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			changeTab(position);
		}

	}

	/**
	 * Hides every selection marker, then shows the one for position; any index error is caught and
	 * printed.
	 */
	private void changeTab(int position) {
		try {
			if (mCurrIndex != position) {
				iniTabSelectedSetting();
				tabView[position].setVisibility(View.VISIBLE);
			}
			// Tab index 2 keeps its dot even once loaded.
			if (position != 2 && mLoadeds[position] == 1) {
				mPoints[position].setVisibility(View.GONE);
				mPointVisible[position] = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void iniTabSelectedSetting() {
		tab1_view.setVisibility(View.GONE);
		tab2_view.setVisibility(View.GONE);
		tab3_view.setVisibility(View.GONE);
		tab4_view.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.tab1:
			// Only the first tab clears its dot on a click; the others keep it until changeTab
			// hides it.
			mPoints[0].setVisibility(View.GONE);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tab3:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.tab4:
			mViewPager.setCurrentItem(3);
			break;
		}
	}
}
