/*
 * Hosts the attention list and the fans list as two ViewPager pages with clickable tab headers. An
 * optional int extra "tab" picks the starting page. CommonViewPagerAdapter serves as both the
 * pager adapter and its page-change listener, and it receives the tab views.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.CommonViewPagerAdapter;
import com.eltenia.happypet.fragments.mode_personal.MyFansFragment;

public class MyFriendActivity extends BaseActivity {

	private ViewPager vViewPager;
	private int tab = 0;


	@Override
	protected int getContentViewResId() {
		return R.layout.activity_myfriend;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Without the extra, tab stays 0 and the first page (attention) opens.
		if(getIntent().hasExtra("tab")){
			tab = getIntent().getIntExtra("tab", 0);
		}
		vViewPager = (ViewPager) findViewById(R.id.viewpager);
		Fragment[] fragments =new Fragment[]{
				MyAttentionFragment.newInstance(null, false),MyFansFragment.newInstance(false)
		};
		// The index order of both view arrays must match the fragments array, because tab i
		// selects page i.
		final View[] tabViews = new View[] { findViewById(R.id.tab1_view),
				findViewById(R.id.tab2_view), };
		final View[] tx_tab = new View[] { findViewById(R.id.tab_left_view),
				findViewById(R.id.tab_right_view), };

		CommonViewPagerAdapter vPagerAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), fragments, tabViews);

		for (int i = 0; i < tx_tab.length; i++) {
			// temp gives each listener its own copy of the index.
			final int temp = i;
			tx_tab[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					vViewPager.setCurrentItem(temp);
				}
			});

		}
		vViewPager.setAdapter(vPagerAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
		vViewPager.setOffscreenPageLimit(2);
		vViewPager.setOnPageChangeListener(vPagerAdapter);
		// ViewPager clamps a tab value outside 0..1 to the nearest valid page.
		vViewPager.setCurrentItem(tab);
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
		return "我的好友";
	}
}
