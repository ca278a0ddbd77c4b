/*
 * Hosts two FosterOrderFragment_bak pages in a ViewPager and keeps two tab views in step with it.
 * The shop-order page (code 100) comes first and the foster page (code 0) second. Tapping a tab
 * moves the pager, and the page changes that TabViewPagerAdapter receives mark the matching tab
 * selected. The "selected" extra picks the starting page, and the "canBack" extra decides whether
 * leaving also opens MainActivity with its "selected" extra set to 2.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.MainActivity;

public class FosterOrderListActivity1_bak extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back, iv_right_icon;
    private boolean canBack;
    private int selected;
    private final int mCurrIndex = -1;
    private View tab1, tab2;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_order_list;
    }

    // 定义管理Fragment的ViewPager
    private ViewPager mViewPager;
    // 选项卡视图数组
    private View[] mTabs;

    @Override
    protected void initViews() {
        super.initViews();
        // Defaults to true, so without the extra, leaving just finishes this screen.
        canBack = getIntent().getBooleanExtra("canBack", true);
        // The array order must match mTabs: index 0 is tab1 and the shop list, index 1 is tab2 and
        // the foster list.
        Fragment[] fragments = {FosterOrderFragment_bak.getInstance(100), FosterOrderFragment_bak.getInstance(0)};
        // 初始化View
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right_icon = (ImageView) findViewById(R.id.iv_right_icon);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);

        mTabs = new View[]{tab1, tab2};
        iv_back.setOnClickListener(this);
        iv_right_icon.setOnClickListener(this);

        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        // The adapter's constructor calls changeTab(0), which reads mTabs, tab1 and tab2, so it
        // must be created after those are assigned above.
        TabViewPagerAdapter adapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragments);

        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not destroy and reload the
        // other fragment's views.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(adapter);
        // Must be 0 or 1, because changeTab indexes mTabs with it directly.
        selected = getIntent().getIntExtra("selected", 0);
        // Marks the tab explicitly because a pager already on page 0 reports no selection change
        // when set to 0 again.
        changeTab(selected);
        mViewPager.setCurrentItem(selected);
    }

    public class TabViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        Fragment[] fragments;

        public TabViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
            changeTab(0);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments[arg0];
        }

        @Override
        public int getCount() {
            // One page per fragment, so setCurrentItem(1) from tab2 shows the second page.
            return fragments.length;
        }

        /**
         * This method will be invoked when the current page is scrolled
         **/
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * This method will be invoked when a new page becomes selected.
         **/
        @Override
        public void onPageSelected(int position) {
            changeTab(position);
        }

        /**
         * Called when the scroll state changes. * state The new scroll state.
         **/
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
    }

    /**
     * -1 is ignored. Otherwise both tabs are cleared and only the one at position is marked
     * selected.
     */
    private void changeTab(int position) {
        if (-1 == position) {
            return;
        }
        iniTabSelectedSetting();
        mTabs[position].setSelected(true);
    }

    private void iniTabSelectedSetting() {
        tab1.setSelected(false);
        tab2.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tab1:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tab2:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.iv_back:
                // finish does not end this method, so back still runs and may start MainActivity.
                finish();
                back();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs the same exit steps as the back icon in the opposite order; back is handled
            // here and never reaches super.
            back();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens MainActivity with "selected" set to 2 only when the caller passed canBack false.
     */
    private void back() {
        if (!canBack) {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("selected", 2);
            startActivity(intent);
        }
    }
}
