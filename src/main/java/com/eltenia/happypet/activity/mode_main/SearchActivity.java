/*
 * Hosts three search fragments, for posts, users and circles, behind three tabs, with a sliding
 * underline under the selected tab. initViews creates the fragments and derives the underline step
 * from the screen width. initEvents wires the tab clicks and shows the posts fragment first. Each
 * click calls changeTab to restyle the tabs and animate the line. It then swaps the content only
 * when the target fragment is not already shown, and mCurrentFragment records what is showing.
 */
package com.eltenia.happypet.activity.mode_main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.fragments.mode_main.GroupSerarchFragment;
import com.eltenia.happypet.fragments.mode_main.PostSerarchFragment;
import com.eltenia.happypet.fragments.mode_main.UserSerarchFragment;
import com.eltenia.happypet.utils.UIManager;

public class SearchActivity extends BaseActivity {
	private ImageView iv_left;//左侧 按钮
	/**
	 * Underline geometry in pixels: mOne is the shift to the second tab and mTwo the shift to the
	 * third, both measured from the first.
	 */
	private float mBmpw,mOffset=0,mOne,mTwo;//动画图片滑动需要坐标
	private TextView tv_line1,tv_cicle,tv_posts,tv_user;
	private View layout_tab1,layout_tab2,layout_tab3;
	/**
	 * Index of the highlighted tab: 0 is posts, 1 is users and 2 is circles. changeTab reads it to
	 * pick the animation start point.
	 */
	private int mCurrIndex = 0;
	private FragmentActivity mContext;
	private Fragment mFragment1;
	private Fragment mFragment2;
	private Fragment mFragment3;
	/**
	 * Must match the fragment actually attached to layout_content, because switchContent is given
	 * it as the fragment to swap out.
	 */
	private Fragment mCurrentFragment;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_search;
	}

	@Override
	protected void initViews() {
		mContext = this;
		mFragment1 = new GroupSerarchFragment();
		mFragment2 = new PostSerarchFragment();
		mFragment3 = new UserSerarchFragment();
		mCurrentFragment = mFragment1;
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_line1 = (TextView) findViewById(R.id.tv_line1);
		tv_cicle = (TextView) findViewById(R.id.tv_cicle);
		tv_posts = (TextView) findViewById(R.id.tv_posts);
		tv_user = (TextView) findViewById(R.id.tv_user);
		layout_tab1 = findViewById(R.id.layout_tab1);
		layout_tab2 = findViewById(R.id.layout_tab2);
		layout_tab3 = findViewById(R.id.layout_tab3);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// On a 1080 px wide screen the step is 180 px, so mOne is 180 and mTwo is 360.
		mBmpw = screenW / 6.0f;// 获取滑动条宽度
		mOffset = mBmpw;// 获取偏移量
		mOne = mOffset;// 页卡1 -> 页卡2 offset
		mTwo = mOne * 2;// 页卡1 -> 页卡3 offset
	}

	@Override
	protected void initEvents() {
		iv_left.setOnClickListener(mOnClickListener);
		tv_cicle.setOnClickListener(mOnClickListener);
		tv_posts.setOnClickListener(mOnClickListener);
		tv_user.setOnClickListener(mOnClickListener);
		layout_tab1.setOnClickListener(mOnClickListener);
		layout_tab2.setOnClickListener(mOnClickListener);
		layout_tab3.setOnClickListener(mOnClickListener);
		// With mCurrIndex already 0, this only applies the selected style and creates no
		// animation.
		changeTab(0);
		// Posts is attached first, replacing the mFragment1 assignment made in initViews.
		UIManager.getInstance().addFragment(mContext, mFragment2, false, null, R.id.layout_content);
		mCurrentFragment = mFragment2;
	}
	private final OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			// The user tab and layout_tab2 both select index 1.
			case R.id.tv_user:
			case R.id.layout_tab2:
				changeTab(1);
				if(mCurrentFragment != mFragment3) {
					UIManager.getInstance().switchContent(mContext, mCurrentFragment, mFragment3, R.id.layout_content);
					mCurrentFragment = mFragment3;
				}
				
				break;
			// The circle tab and layout_tab3 both select index 2.
			case R.id.tv_cicle:
			case R.id.layout_tab3:
				changeTab(2);
				if(mCurrentFragment != mFragment1) {
					UIManager.getInstance().switchContent(mContext, mCurrentFragment, mFragment1, R.id.layout_content);
					mCurrentFragment = mFragment1;
				}
				
				break;
			// The posts tab and layout_tab1 both select index 0.
			case R.id.tv_posts:
			case R.id.layout_tab1:
				changeTab(0);
				
				if(mCurrentFragment != mFragment2) {
					UIManager.getInstance().switchContent(mContext, mCurrentFragment, mFragment2, R.id.layout_content);
					mCurrentFragment = mFragment2;
				}
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Resets all three tabs to 16sp at 0.6 alpha, then enlarges and brightens the chosen one.
	 * Moving from index 2 to index 1, for example, translates the line from mTwo to mOne.
	 * Selecting the current index leaves the animation null, so the line does not move.
	 */
	private void changeTab(int position) {
		hideKeyBoard();
		iniTabSelectedSetting();
		Animation animation = null;
		switch (position) {
		case 0:
			tv_posts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_posts.setAlpha(1.0f);
			if (mCurrIndex == 1) {
				animation = new TranslateAnimation(mOne, 0, 0, 0);
			} else if (mCurrIndex == 2) {
				animation = new TranslateAnimation(mTwo, 0, 0, 0);
			}
			break;
		case 1:
			tv_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_user.setAlpha(1.0f);
			if (mCurrIndex == 0) {
				animation = new TranslateAnimation(0, mOne, 0, 0);
			} else if (mCurrIndex == 2) {
				animation = new TranslateAnimation(mTwo, mOne, 0, 0);
			}
			break;
		case 2:
			tv_cicle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			tv_cicle.setAlpha(1f);
			if (mCurrIndex == 0) {
				animation = new TranslateAnimation(0, mTwo, 0, 0);
			} else if (mCurrIndex == 1) {
				animation = new TranslateAnimation(mOne, mTwo, 0, 0);
			}
			break;
		}
		mCurrIndex = position;
		if (animation != null) {
			// Fill-after keeps the line at its end offset, and the next animation starts from the
			// offset of the previous index.
			animation.setFillAfter(true);
			animation.setDuration(150);
			tv_line1.startAnimation(animation);
		}

	}

	private void iniTabSelectedSetting() {
		tv_cicle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_posts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_user.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv_cicle.setAlpha(0.6f);
		tv_posts.setAlpha(0.6f);
		tv_user.setAlpha(0.6f);
	}
}
