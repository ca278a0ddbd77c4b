/*
 * Shows four FosterHomerEvaluateFragment pages, created with indexes 0 to 3, in a ViewPager under
 * a row of four tabs, with a line under the tabs that slides to the chosen one. A tap on a tab
 * view or on its matching lay view only moves the pager. The pager's page-selected callback,
 * handled by the nested adapter, then calls changeTab, which highlights the chosen labels, marks
 * its tab selected and animates the line. mCurrIndex is the shared record of the highlighted page
 * that changeTab compares against, and it is written only inside changeTab. The line's offsets are
 * computed once from the screen width in initViews.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.graphics.Color;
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
import com.eltenia.happypet.fragments.mode_c2c.FosterHomerEvaluateFragment;

public class FosterHomerEvaluateActivity extends BaseActivity {

    /**
     * Tab containers for pages 0 to 3; changeTab marks one of them selected after
     * iniTabSelectedSetting has cleared all four.
     */
    private View tab0, tab1, tab2, tab3;

    /**
     * A second set of click targets, lay1 to lay4, that open pages 0 to 3 just like the tabs.
     */
    private View lay1, lay2, lay3, lay4;

    /**
     * Labels of the four tabs in page order. changeTab paints the chosen label and its count view
     * in main_color and every other label and count view in rgb(38, 38, 38).
     */
    public TextView tv_wait_reply, tv_good_reply, tv_medium_reply, tv_bad_reply;

    public TextView tv_wait_reply_count, tv_good_reply_count, tv_medium_reply_count, tv_bad_reply_count;

    // 页面跳动指示线
    public TextView tv_line1;

    /**
     * 滑动條的寬度
     */
    private float mBmpw;
    /**
     * 滑动条初始位置
     */
    private float mOffset = 0;

    /**
     * 记录当前页
     */
    private int mCurrIndex = 0;

    /**
     * Offsets of the indicator line for pages 1, 2 and 3, each a multiple of one tab width; page 0
     * sits at offset 0. On a 1080-pixel-wide screen they are 270, 540 and 810.
     */
    private float mOne, mTwo, mThree;

    private ImageView top_bar_left_imageview, top_bar_right_imageview;

    private TextView title_post_text;

    private ViewPager viewPager;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_homer_evaluate;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Index i of this array is page i, and both click listeners and changeTab rely on that
        // numbering.
        Fragment fragments[] = new Fragment[]{
                FosterHomerEvaluateFragment.newInstance(0),
                FosterHomerEvaluateFragment.newInstance(1),
                FosterHomerEvaluateFragment.newInstance(2),
                FosterHomerEvaluateFragment.newInstance(3) };

        viewPager = (ViewPager) findViewById(R.id.find_viewPager
        );

        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        title_post_text = (TextView) findViewById(R.id.title_post_text);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);

        tv_wait_reply = (TextView) findViewById(R.id.tv_wait_reply);
        tv_wait_reply_count = (TextView) findViewById(R.id.tv_wait_reply_count);
        tv_good_reply = (TextView) findViewById(R.id.tv_good_reply);
        tv_good_reply_count = (TextView) findViewById(R.id.tv_good_reply_count);
        tv_medium_reply = (TextView) findViewById(R.id.tv_medium_reply);
        tv_medium_reply_count = (TextView) findViewById(R.id.tv_medium_reply_count);
        tv_bad_reply = (TextView) findViewById(R.id.tv_bad_reply);
        tv_bad_reply_count = (TextView) findViewById(R.id.tv_bad_reply_count);
        tv_line1 = (TextView) findViewById(R.id.tv_line1);

        tab0 = findViewById(R.id.tab0);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        tab3 = findViewById(R.id.tab3);

        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        lay3 = findViewById(R.id.lay3);
        lay4 = findViewById(R.id.lay4);

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int cursor_width2 = dm.widthPixels;

        // One tab is a quarter of the screen width. widthPixels * 2 is computed as an int and then
        // divided by 8.0F, so a width of 1080 gives 270.0.
        mBmpw = cursor_width2 * 2 / 8.0F;
        // mOffset and mOne both equal the tab width; the line starts under page 0 at offset 0 and
        // moves in steps of this width.
        mOffset = mBmpw;
        mOne = mOffset;
        mTwo = mOne * 2;
        mThree = mOne * 3;

        // The adapter is also the page-change listener, so every page switch, whether from a swipe
        // or from setCurrentItem, reaches changeTab. Its constructor calls changeTab(0), which
        // changes nothing while mCurrIndex is still 0.
        FindViewPagerAdapter fAdapter = new FindViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fAdapter);
        // A limit of 4 exceeds the three neighbours any page can have, so all four fragments stay
        // created while paging.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(fAdapter);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_post_text.setText("寄养评价");
        title_post_text.setTextColor(getResources().getColor(R.color.main_color));

        // Tabs and lay views share one listener. It only sets the pager's current item and leaves
        // the highlight and the animation to onPageSelected.
        tab0.setOnClickListener(mOnClickListener);
        tab1.setOnClickListener(mOnClickListener);
        tab2.setOnClickListener(mOnClickListener);
        tab3.setOnClickListener(mOnClickListener);

        lay1.setOnClickListener(mOnClickListener);
        lay2.setOnClickListener(mOnClickListener);
        lay3.setOnClickListener(mOnClickListener);
        lay4.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();

    }

    /**
     * Tab切换点击事件
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Each view id is checked by both the if chain and the switch. A view matches at most
            // one of the eight ids, so each tap runs at most one setCurrentItem.
            if (v.getId() == R.id.lay1) {
                viewPager.setCurrentItem(0);
            } else if (v.getId() == R.id.lay2) {
                viewPager.setCurrentItem(1);
            } else if (v.getId() == R.id.lay3) {
                viewPager.setCurrentItem(2);
            } else if (v.getId() == R.id.lay4) {
                viewPager.setCurrentItem(3);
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
                case R.id.tab3:
                    viewPager.setCurrentItem(3);
                    break;
            }

        }
    };

    /**
     * Tab切换效果
     *
     * @param position
     */
    private void changeTab(int position) {

        // Nothing happens when the page is already highlighted, so repeated calls neither recolor
        // nor animate. mCurrIndex is read below as the line's starting slot before it is
        // overwritten.
        if (mCurrIndex != position) {

            iniTabSelectedSetting();

            // This stays null when no case matches, such as a position outside 0 to 3, and the
            // line then does not move.
            Animation animation = null;
            switch (position) {
                case 0:
                    tab0.setSelected(true);
                    tv_wait_reply.setTextColor(getResources().getColor(R.color.main_color));
                    tv_wait_reply_count.setTextColor(getResources().getColor(R.color.main_color));

                    tv_good_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_good_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    tv_medium_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_medium_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    tv_bad_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_bad_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    // The line starts at the old page's offset and ends at 0. For example, going
                    // from page 2 on a 1080-pixel screen moves it from 540 to 0.
                    if (mCurrIndex == 1) {
                        animation = new TranslateAnimation(mOne, 0, 0, 0);
                    } else if (mCurrIndex == 2) {
                        animation = new TranslateAnimation(mTwo, 0, 0, 0);
                    } else if (mCurrIndex == 3) {
                        animation = new TranslateAnimation(mThree, 0, 0, 0);
                    }
                    break;

                case 1:
                    tv_good_reply.setTextColor(getResources().getColor(R.color.main_color));
                    tv_good_reply_count.setTextColor(getResources().getColor(R.color.main_color));
                    tv_wait_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_wait_reply_count.setTextColor(Color.rgb(38, 38, 38));

                    tv_medium_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_medium_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    tv_bad_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_bad_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    tab1.setSelected(true);
                    if (mCurrIndex == 0) {
                        animation = new TranslateAnimation(0, mOne, 0, 0);
                    } else if (mCurrIndex == 2) {
                        animation = new TranslateAnimation(mTwo, mOne, 0, 0);
                    } else if (mCurrIndex == 3) {
                        animation = new TranslateAnimation(mThree, mOne, 0, 0);
                    }
                    break;
                case 2:
                    tab2.setSelected(true);
                    tv_medium_reply.setTextColor(getResources().getColor(R.color.main_color));
                    tv_medium_reply_count.setTextColor(getResources().getColor(R.color.main_color));

                    tv_wait_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_wait_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    tv_good_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_good_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    tv_bad_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_bad_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    if (mCurrIndex == 0) {
                        animation = new TranslateAnimation(0, mTwo, 0, 0);
                    } else if (mCurrIndex == 1) {
                        animation = new TranslateAnimation(mOne, mTwo, 0, 0);
                    } else if (mCurrIndex == 3) {
                        animation = new TranslateAnimation(mThree, mTwo, 0, 0);
                    }
                    break;
                case 3:
                    tab3.setSelected(true);
                    tv_bad_reply.setTextColor(getResources().getColor(R.color.main_color));
                    tv_bad_reply_count.setTextColor(getResources().getColor(R.color.main_color));

                    tv_wait_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_wait_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    tv_good_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_good_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    tv_medium_reply.setTextColor(Color.rgb(38, 38, 38));
                    tv_medium_reply_count.setTextColor(Color.rgb(38, 38, 38));
                    if (mCurrIndex == 0) {
                        animation = new TranslateAnimation(0, mThree, 0, 0);
                    } else if (mCurrIndex == 1) {
                        animation = new TranslateAnimation(mOne, mThree, 0, 0);
                    } else if (mCurrIndex == 2) {
                        animation = new TranslateAnimation(mTwo, mThree, 0, 0);
                    }
                    break;
                default:
                    break;
            }
            // This is updated before the animation starts, so the next call measures from this
            // page even while the slide is still running.
            mCurrIndex = position;

            if (animation != null) {
                animation.setFillAfter(true);// True:图片停在动画结束位置
                // Both ends of each animation are absolute offsets from the line's layout
                // position, not relative steps. The fill-after end state is why the next animation
                // can start from the old slot's offset.
                animation.setDuration(150);
                tv_line1.startAnimation(animation);
            }
        }
    }

    /**
     * Clears all four tab selections so that only the one changeTab sets afterwards remains
     * selected.
     */
    private void iniTabSelectedSetting() {
        tab0.setSelected(false);
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
    }

    // ==================================================================================
    // Nested Classes
    // ==================================================================================
    public class FindViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Pages are served straight from this array: getItem(i) returns fragments[i], and the
         * count is its length, 4 here.
         */
        Fragment fragments[];


        public FindViewPagerAdapter(FragmentManager fm, Fragment fragments[]) {
            super(fm);
            this.fragments = fragments;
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

        /**
         * Scroll progress is ignored; the line moves only once a page is selected.
         */
        @Override
        public void onPageScrolled(int Position, float x, int y) {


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
