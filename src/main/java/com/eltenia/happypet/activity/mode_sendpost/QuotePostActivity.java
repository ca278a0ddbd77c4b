/*
 * Hosts three PublishOrReplyFragment pages in a ViewPager, each with a tab view that jumps to it,
 * and closes on the top-bar back image.
 */
package com.eltenia.happypet.activity.mode_sendpost;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.CommonViewPagerAdapter;
import com.eltenia.happypet.fragments.mode_personal.PublishOrReplyFragment;

public class QuotePostActivity extends BaseActivity implements
		View.OnClickListener {
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_quote_post;
	}

	private ViewPager vViewPager;

	@Override
	protected void initViews() {
		super.initViews();

		vViewPager = (ViewPager) findViewById(R.id.viewpager);

		// 设置viewpager
		Fragment[] fragments = new Fragment[] {
				PublishOrReplyFragment.newInstance(0, true),
				PublishOrReplyFragment.newInstance(2, true),
				PublishOrReplyFragment.newInstance(1, true) };
		// Tab views are in the same order as the fragments, so tab i selects page i. The pages are
		// created with first arguments 0, 2 and 1 in that order.
		final View[] views = new View[] { findViewById(R.id.tab_left_view),
				findViewById(R.id.tab_center_view),
				findViewById(R.id.tab_right_view) };

		// The same adapter also receives page changes through setOnPageChangeListener below.
		CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(
				getSupportFragmentManager(), fragments, views);

		// 设置点击事件
		for (int i = 0; i < views.length; i++) {
			// Each listener captures a final copy of the loop index.
			final int temp = i;
			views[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					vViewPager.setCurrentItem(temp);
				}
			});
		}
		vViewPager.setAdapter(adapter);
		// A limit of 3 covers every other page, so all three fragments stay alive while switching
		// tabs.
		vViewPager.setOffscreenPageLimit(3);
		vViewPager.setOnPageChangeListener(adapter);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// Back is wired twice, through this handler on the top-bar image and through
		// getLeftViewClickListener, and both just finish the activity.
		findViewById(R.id.top_bar_left_imageview).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_imageview:
			finish();
			break;

		default:
			break;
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
		return R.drawable.top_bar_back;
	}
}
