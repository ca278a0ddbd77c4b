/*
 * Shows three PetGroupFragment pages, for indices 0 to 2, in a ViewPager, with a row of tabs and a
 * row of layout areas that each jump to a page, and a line view that slides under the chosen tab.
 * The pager adapter is also the page-change listener, so both swipes and taps end in changeTab.
 * changeTab updates the tabs' selected state and animates the line. The slide offsets must be
 * computed in initViews before the adapter is built, because its constructor already calls
 * changeTab.
 */
package com.eltenia.happypet.activity.mode_find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.fragments.mode_find.PetGroupFragment;

public class FindPetActivity extends BaseActivity {
	private ViewPager viewPager;
	/**
	 * mBmpw is one third of the screen width; mOne and mTwo are the line's x offsets under tab 1
	 * and tab 2, measured from its resting place under tab 0.
	 */
	private float mOffset = 0, mOne, mTwo, mBmpw;
	/**
	 * Index of the tab the line currently sits under; changeTab reads it as the animation's
	 * starting point.
	 */
	private int mCurrIndex = 0;
	private View tab0, tab1, tab2;
	private ImageView top_bar_left_imageview, top_bar_right_imageview;
	private TextView top_bar_title, tv_dog, tv_cat, tv_other, tv_line1;
	private View lay1, lay2, lay3;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_find_pet;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The order of this array fixes the page order, and it must match tab0/lay1 → 0, tab1/lay2
		// → 1, tab2/lay3 → 2.
		Fragment[] fragments = {PetGroupFragment.newInstance(0), PetGroupFragment.newInstance(1), PetGroupFragment.newInstance(2)};
		viewPager = (ViewPager) findViewById(R.id.find_viewPager);
		top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
		top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);

		tv_dog = (TextView) findViewById(R.id.tv_dog);
		tv_cat = (TextView) findViewById(R.id.tv_cat);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_line1 = (TextView) findViewById(R.id.tv_line1);

		tab0 = findViewById(R.id.tab0);
		tab1 = findViewById(R.id.tab1);
		tab2 = findViewById(R.id.tab2);

		lay1 = findViewById(R.id.lay1);
		lay2 = findViewById(R.id.lay2);
		lay3 = findViewById(R.id.lay3);

		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: a 1080 px wide screen gives 2160 / 6f = 360, so mOne = 360 and mTwo = 720.
		mBmpw = screenW * 2 / 6f;
		mOffset = mBmpw;
		mOne = mOffset;
		mTwo = mOne * 2f;

		//绑定适配器
		FindViewPagerAdapter fAdapter = new FindViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fAdapter);
		// A limit of 3 covers every other page, so all three fragments stay alive while swiping
		// between them.
		viewPager.setOffscreenPageLimit(3);
		// Swipes reach changeTab through the adapter's onPageSelected.
		viewPager.setOnPageChangeListener(fAdapter);

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		top_bar_left_imageview.setImageResource(R.drawable.back);
		top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		top_bar_title.setText("添加");
		top_bar_title.setTextColor(getResources().getColor(R.color.main_color));
		findViewById(R.id.top_bar).setBackgroundResource(R.color.top_bar_bg_dark);

		tab0.setOnClickListener(mOnClickListener);
		tab1.setOnClickListener(mOnClickListener);
		tab2.setOnClickListener(mOnClickListener);
		lay1.setOnClickListener(mOnClickListener);
		lay2.setOnClickListener(mOnClickListener);
		lay3.setOnClickListener(mOnClickListener);
	}

	/**
	 * Clicks only change the pager's item; the tab and line update follows from onPageSelected, so
	 * the same path serves taps and swipes.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.lay1) {
				viewPager.setCurrentItem(0);
			} else if (v.getId() == R.id.lay2) {
				viewPager.setCurrentItem(1);
			} else if (v.getId() == R.id.lay3) {
				viewPager.setCurrentItem(2);
			}
			switch (v.getId()) {
				case R.id.tab0:
					viewPager.setCurrentItem(0);
					break;
				case R.id.tab1:
					viewPager.setCurrentItem(1);
					break;
				case R.id.tab2:
					viewPager.setCurrentItem(2);
					break;
			}
		}
	};

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "发现";
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		};
	}

	/**
	 * Returns at once when position equals mCurrIndex. Otherwise it translates the line from the
	 * old tab's offset to the new one; for example, going from 2 to 0 on a 1080 px screen animates
	 * x from 720 to 0.
	 */
	private void changeTab(int position) {
		if (mCurrIndex != position) {
			iniTabSelectedSetting();
			Animation animation = null;
			switch (position) {
				case 0:
					tab0.setSelected(true);
					if (mCurrIndex == 1) {
						animation = new TranslateAnimation(mOne, 0, 0, 0);
					} else if (mCurrIndex == 2) {
						animation = new TranslateAnimation(mTwo, 0, 0, 0);
					}
					break;
				case 1:
					tab1.setSelected(true);
					if (mCurrIndex == 0) {
						animation = new TranslateAnimation(0, mOne, 0, 0);
					} else if (mCurrIndex == 2) {
						animation = new TranslateAnimation(mTwo, mOne, 0, 0);
					}
					break;
				case 2:
					tab2.setSelected(true);
					if (mCurrIndex == 0) {
						animation = new TranslateAnimation(0, mTwo, 0, 0);
					} else if (mCurrIndex == 1) {
						animation = new TranslateAnimation(mOne, mTwo, 0, 0);
					}
					break;
			}

			// Stored before animating so that the next call starts from this tab's offset.
			mCurrIndex = position;
			// The line's layout position never moves; only the kept animation translation places
			// it, so every animation must start from the previous tab's offset.
			if (animation != null) {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(150);
				tv_line1.startAnimation(animation);
			}
		}
	}

	private void iniTabSelectedSetting() {
		tab0.setSelected(false);
		tab1.setSelected(false);
		tab2.setSelected(false);
	}

	public class FindViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
		Fragment[] fragments;

		public FindViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			this.fragments = fragments;
			// mCurrIndex is still 0 when this runs, so the guard in changeTab leaves the tabs as
			// they are.
			changeTab(0);
		}

		@Override
		public Fragment getItem(int index) {
			// The pager only asks for indices below getCount, here 0 to 2.
			return fragments[index];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}


		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			changeTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
