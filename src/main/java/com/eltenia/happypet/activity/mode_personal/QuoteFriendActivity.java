/*
 * Shows a two-page swipeable friends screen whose left and right tab views each jump to one page.
 * The first page is built from the "key_group_fid" intent extra and the second takes no extra. One
 * adapter both feeds the pager and receives its page-change callbacks, and the top bar's back
 * image closes the activity.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.CommonViewPagerAdapter;
import com.eltenia.happypet.fragments.mode_personal.MyFansFragment;

/**
 * 我的好友
 */
public class QuoteFriendActivity extends BaseActivity {

    private ViewPager vViewPager;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_myfriend;
    }

    @Override
    protected void initViews() {
        super.initViews();
        vViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Fragments and tab views share indices, so tab i selects page i; both arrays must keep
        // the same length.
        final Fragment[] fragments = new Fragment[2];
        fragments[0] = MyAttentionFragment.newInstance(getIntent().getStringExtra("key_group_fid"),true);
        fragments[1] = MyFansFragment.newInstance(true);
        final View[] tabViews = new View[2];
        tabViews[0] = findViewById(R.id.tab_left_view);
        tabViews[1] = findViewById(R.id.tab_right_view);
        final CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(getSupportFragmentManager(), fragments, tabViews);
        for (int i = 0; i < tabViews.length; i++) {
            // The anonymous listener needs a final copy of the loop index to capture it.
            final int temp = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vViewPager.setCurrentItem(temp);
                }
            });
        }
        vViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments retained while the user swipes
        // between them.
        this.vViewPager.setOffscreenPageLimit(2);
        vViewPager.setOnPageChangeListener(adapter);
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
