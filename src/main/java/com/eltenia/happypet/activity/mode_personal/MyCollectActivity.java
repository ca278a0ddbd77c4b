/*
 * Hosts four favourites pages (shop items, posts, beauticians and homes) in a ViewPager with tabs.
 * While the activity exists it stores true under "collect" in the application cache and removes
 * that entry in onDestroy. Each clickable tab view switches the pager to its page, and
 * CommonViewPagerAdapter both supplies the fragments and listens for page changes using the tab
 * views.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_sendpost.GlaftActivity;
import com.eltenia.happypet.adapter.CommonViewPagerAdapter;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.fragments.mode_c2c.MyCollectHomeFragment;
import com.eltenia.happypet.fragments.mode_personal.CollectBeauticianFragment;
import com.eltenia.happypet.fragments.mode_personal.PublishOrReplyFragment;
import com.eltenia.happypet.fragments.mode_shop.ShopCollectListFragment;

/**
 * 我的收藏
 *
 *
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager vViewPager;
	private LinearLayout rl_layout;

	/**
	 * fragments, tx_views and tabViews are matched by index, so entry i of each must describe the
	 * same page.
	 */
	private Fragment[] fragments;
	private View[] tx_views, tabViews;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_mycollect;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Set before the pages are built, so the fragments can read the "collect" entry while they
		// are created.
		HappyPetApplication.cache.put("collect", true);
		rl_layout = (LinearLayout) findViewById(R.id.rl_layout);
		vViewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new Fragment[] { new ShopCollectListFragment(), PublishOrReplyFragment.newInstance(2, false),
				 CollectBeauticianFragment.newInstance(false), new MyCollectHomeFragment()};
		tx_views = new View[] { findViewById(R.id.tab_goods_collect), findViewById(R.id.tab_left_view),
				findViewById(R.id.tab_middle_view), findViewById(R.id.tab_right_view) };

		// tabViews starts with tab4_view, so the shop collection fragment at index 0 pairs with it
		// rather than with tab1_view.
		tabViews = new View[] {findViewById(R.id.tab4_view),  findViewById(R.id.tab1_view), findViewById(R.id.tab2_view), findViewById(R.id.tab3_view) };

		final CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getSupportFragmentManager(), fragments, tabViews);

		// The loop runs over tabViews but indexes tx_views, so both arrays must have the same
		// length.
		for (int i = 0; i < tabViews.length; i++) {
			// Copying i to a final local gives each click listener its own page index.
			final int temp = i;
			tx_views[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					vViewPager.setCurrentItem(temp);
				}
			});
		}

		vViewPager.setAdapter(adapter);
		// With four pages, a limit of 3 keeps every page alive from any position, so switching
		// tabs does not rebuild fragments.
		vViewPager.setOffscreenPageLimit(3);
		vViewPager.setOnPageChangeListener(adapter);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener(){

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
		return "我的收藏";
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return 0;
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyCollectActivity.this, GlaftActivity.class));
			}
		};
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HappyPetApplication.cache.remove("collect");
	}
}
