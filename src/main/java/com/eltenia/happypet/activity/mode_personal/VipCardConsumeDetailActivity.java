/*
 * Shows two swipeable pages, consumption records and recharge records, under two tab views. The
 * adapter gets both arrays and is also the pager's page-change listener, while tab clicks select a
 * page by index. The fragment and tab arrays must therefore keep the same length and order.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.CommonViewPagerAdapter;
import com.eltenia.happypet.fragments.mode_personal.ConsumeVipCardFragment;
import com.eltenia.happypet.fragments.mode_personal.RechargeVipCardFragment;

public class VipCardConsumeDetailActivity extends BaseActivity {

    private ViewPager vViewPager;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_vip_card_consume_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();

        vViewPager = (ViewPager) findViewById(R.id.viewpager);

        // Position here must match the tab at the same index in tabViews.
        Fragment[] fragments = {
                new ConsumeVipCardFragment(),
                new RechargeVipCardFragment(),
        };

        final View[] tabViews = {
                findViewById(R.id.tab_left_view),
                findViewById(R.id.tab_right_view),
        };

        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getSupportFragmentManager(), fragments, tabViews);

        for (int i = 0; i < tabViews.length; i++) {
            // Copies the loop index into a final local so each anonymous listener keeps its own
            // page index.
            final int temp = i;
            tabViews[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    vViewPager.setCurrentItem(temp);

                }
            });
        }

        vViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive at all times instead of
        // recreating them on swipe.
        vViewPager.setOffscreenPageLimit(2);
        // Page changes go to the same adapter that was given the tab views, so swipes and tab taps
        // go through one object.
        vViewPager.setOnPageChangeListener(adapter);
    }

    @Override
    protected OnClickListener getLeftViewClickListener() {
        return new OnClickListener() {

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
        return "消费明细";
    }
}
