/*
 * Shows the current user's posts as two swipeable pages, built from PublishOrReplyFragment with
 * indices 0 and 1, and lets each tab header jump to its page. The top bar's left button closes the
 * screen and its right text opens GlaftActivity. Each time the screen resumes, it reloads the
 * user's thread list from ThreadModel and shows the count as a badge, or hides the badge when
 * there is nothing to count.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_sendpost.GlaftActivity;
import com.eltenia.happypet.adapter.CommonViewPagerAdapter;
import com.eltenia.happypet.fragments.mode_personal.PublishOrReplyFragment;
import com.eltenia.happypet.social.entity.ThreadEntity;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import java.util.List;

/**
 * 我的帖子页面
 */
public class MyPostActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout rl_layout;
	private ViewPager vViewPager;
	private Fragment[] fragments;
	private View[] tabViews;
	private View[] tx_views;
	View iv_mypoint;
	TextView point_num;
	ThreadModel threadModel;
	private View rl_point;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_mypost;
	}

	@Override
	protected void initViews() {
		super.initViews();
		rl_layout = (LinearLayout) findViewById(R.id.rl_layout);
		vViewPager = (ViewPager) findViewById(R.id.viewpager);
		rl_point = findViewById(R.id.rl_point);
		point_num = getTextView(R.id.point_num);
		iv_mypoint = findViewById(R.id.iv_mypoint);
		// The fragments, tabViews and tx_views arrays are paired by index, so page i, its tab view
		// and its clickable header must stay in the same position in all three.
		fragments = new Fragment[] { PublishOrReplyFragment.newInstance(0, false), PublishOrReplyFragment.newInstance(1, false) };
		tabViews = new View[] { findViewById(R.id.tab1_view), findViewById(R.id.tab2_view) };
		tx_views =  new View[]{findViewById(R.id.tab_left_view), findViewById(R.id.tab_right_view)};
		
		
		CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getSupportFragmentManager(), fragments, tabViews);
		// Loops over tabViews.length but indexes tx_views, so both arrays must keep the same
		// length.
		for (int i = 0; i < tabViews.length; i++) {
			// The anonymous listener can only capture a final local, so each header keeps its own
			// copy of the page index.
			final int temp = i;
			tx_views[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					vViewPager.setCurrentItem(temp);
				}
			});
		}
		vViewPager.setAdapter(adapter);
		// With only two pages, a limit of 2 keeps both fragments alive while swiping.
		vViewPager.setOffscreenPageLimit(2);
		// The adapter, which was also given tabViews, receives the page-change callbacks.
		vViewPager.setOnPageChangeListener(adapter);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "我的帖子";
	}
	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.drafts;
	}
	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPostActivity.this, GlaftActivity.class);
				startActivity(intent);
			}
		};
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the badge reflects threads added or removed in GlaftActivity
		// after returning from it.
		threadModel = new ThreadModel(mContext);
		List<ThreadEntity> list = threadModel.getThreadList(UserUtils.getUserInfo(mContext).uid);
		// A null or empty list hides both badge views; a list of 3 threads shows "3".
		if (list != null && list.size() > 0) {
			iv_mypoint.setVisibility(View.VISIBLE);
			// Appending "" turns the count into text, because setText with a plain int would be
			// read as a string resource id.
			point_num.setText(list.size() + "");
			point_num.setVisibility(View.VISIBLE);
		} else {
			iv_mypoint.setVisibility(View.GONE);
			point_num.setVisibility(View.GONE);
		}
	}
}
