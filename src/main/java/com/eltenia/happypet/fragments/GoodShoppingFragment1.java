/*
 * Shows two pet-category tabs over a ViewPager and keeps the tab headers in step with the current
 * page. A tap on a header only moves the pager. SpPagerAdapter, which is both the pager's adapter
 * and its page-change listener, then calls changeTab, and changeTab resets both headers before it
 * highlights the selected one. initViews must run before initEvents and before any changeTab call,
 * because both of those use the views it looks up.
 */
package com.eltenia.happypet.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.bean.RecommendCicleData;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.view.FixGridLayout;

import java.util.List;

public class GoodShoppingFragment1 extends BaseFragment implements View.OnClickListener {

	private View iv_point1;
	private View iv_point2;
	private TextView tv_line1;
	private TextView tv_line2;
	private TextView tv_wang;
	private TextView tv_miao;
	private ImageView iv_closepop;
	private PopupWindow mPopupWindow2;
	private DrawerLayout mDrawerLayout; // 可以滑动的控件
	private FixGridLayout layout_changyong;
	private FixGridLayout layout_huodong;
	private TextView tv_title;
	private ImageView iv_refresh;
	private Animation operatingAnim;

	private boolean mIsLoaded;
	private View tab_wang;
	private View tab_miao;

	private PopupWindow mPopupWindow1;
	private ImageView iv_right;
	private ImageView iv_left;
	private RelativeLayout lay_scroll;
	private List<RecommendCicleData.RecommendCicle> mCicles1;
	private List<RecommendCicleData.RecommendCicle> mCicles2;
	private ViewPager viewPager;
	/**
	 * Labels for the two tabs. Index 0 goes with tab_wang, tv_wang and tv_line1, and index 1 with
	 * tab_miao, tv_miao and tv_line2, matching the indices in changeTab and onClick.
	 */
	private static final String[] CONTENT = new String[] { "汪星人", "喵星人"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating against container with attachToRoot false resolves the root's layout params
		// but leaves attaching the view to the fragment machinery.
		mView = inflater.inflate(R.layout.activity_shop, container, false);
		return mView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		iv_point1 = mView.findViewById(R.id.iv_point1);
		iv_point2 = mView.findViewById(R.id.iv_point2);
		tv_line1 = (TextView) mView.findViewById(R.id.tv_line1);
		tv_line2 = (TextView) mView.findViewById(R.id.tv_line2);
		tv_wang = (TextView) mView.findViewById(R.id.tv_wang);
		tv_miao = (TextView) mView.findViewById(R.id.tv_miao);
		tab_wang = mView.findViewById(R.id.tab_wang);
		tab_miao = mView.findViewById(R.id.tab_miao);
		viewPager = (ViewPager) mView.findViewById(R.id.pager);
	}

	@SuppressLint("NewApi")
	public class SpPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

		Fragment[] fragments;

		public SpPagerAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			this.fragments = fragments;
			// Highlights the first tab as soon as the adapter is built. Build the adapter only
			// after initViews has found the tab views, or changeTab will dereference null fields.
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
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the header in sync whether the page changed by a swipe or by a tab tap routed
			// through onClick.
			changeTab(arg0);
		}
	}

	/**
	 * Example for changeTab(1): both labels drop to 16sp, both tabs are unselected and both
	 * underlines hidden. Then tv_miao grows to 18sp, tab_miao is selected, and tv_line2 is shown
	 * and faded in. Any index other than 0 or 1 leaves both tabs unselected.
	 */
	private void changeTab(int index) {
		iniTabSelectedSetting();
		switch (index) {
		case 0:
			tv_wang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tab_wang.setSelected(true);
			tv_line1.setVisibility(View.VISIBLE);
			goAnim(tv_line1);
			break;
		case 1:
			// Opening the second tab hides its badge dot, and nothing in this class makes the dot
			// visible again.
			if (iv_point2.getVisibility() == View.VISIBLE) {
				iv_point2.setVisibility(View.GONE);
			}
			tv_miao.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tab_miao.setSelected(true);
			tv_line2.setVisibility(View.VISIBLE);
			goAnim(tv_line2);
			break;
		}
	}

	
	private void goAnim(TextView tv_line) {
		// Fades the underline from 30% to full opacity over 200 ms. No fillAfter is set, so the
		// view goes back to its normal alpha when the animation ends.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(200);
		tv_line.startAnimation(alphaAnimation);

	}

	/**
	 * Puts both tabs into the unselected state so that changeTab only has to apply the selected
	 * look to one of them.
	 */
	private void iniTabSelectedSetting() {
		tv_wang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_miao.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tab_wang.setSelected(false);
		tab_miao.setSelected(false);
		tv_line1.setVisibility(View.GONE);
		tv_line2.setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mView.findViewById(R.id.search).setOnClickListener(this);
		mView.findViewById(R.id.buycar).setOnClickListener(this);
		tab_wang.setOnClickListener(this);
		tab_miao.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tab_wang:
			// Only changes the page; the header is updated through onPageSelected. Selecting the
			// page that is already showing does not run changeTab again.
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_miao:
			viewPager.setCurrentItem(1);
			break;
		case R.id.buycar:
			// getActivity() returns null while the fragment is detached, so this check relies on
			// the fragment being attached at click time.
			if(CommonParameter.UserState.isLogged(getActivity())) {
			}
			break;
		}
		
	}

}
