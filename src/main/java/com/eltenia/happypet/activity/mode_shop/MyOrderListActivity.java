/*
 * Hosts a two-page order screen: a ViewPager over ShowerListFragment_New and C2cOrderListFragment,
 * with two tab headers kept in step with the pager. initConfigs reads the login and foster flags
 * and the starting page from "order_type". initViews then fills the tab and fragment arrays before
 * it creates the adapter, whose constructor highlights the starting tab. Tab clicks and page
 * swipes both go through changeTab, which clears every tab and shows only the chosen one's
 * indicator. Back navigation uses intent flags to decide whether to return to MainActivity.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.ShowerListFragment_New;
import com.eltenia.happypet.fragments.mode_c2c.C2cOrderListFragment;
import com.eltenia.happypet.fragments.mode_foster.FosterFaimlyFragment_bak;
import com.eltenia.happypet.utils.CommonParameter;

/**
 * 我的订单
 */
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener {

    protected View[] tabView;
    private Fragment[] tabFragments;
    private View rl_tab1;
    private View rl_tab3;
    private ViewPager viewpager;
    /**
     * Starts at -1 so the first changeTab call always passes its guard, whatever the index.
     */
    private int mCurrentSelectedIndex = -1;//底部选中
    private FosterFaimlyFragment_bak.CurrentType mCurrentType = FosterFaimlyFragment_bak.CurrentType.UNLOGINED;//登录状态
    private int order_type;//页面进来选中

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_orderlist;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected int getTopBarTitleRes() {
        return R.string.string_my_orderlist;
    }

    @Override
    protected void initConfigs() {
        if (!CommonParameter.UserState.isLogged()) {
            mCurrentType = FosterFaimlyFragment_bak.CurrentType.UNLOGINED;
        } else if ("1".equals(CommonParameter.isfoster) && CommonParameter.isAuth == 1) {
            mCurrentType = FosterFaimlyFragment_bak.CurrentType.LOGIN_IS_FOSTER;
        } else {
            mCurrentType = FosterFaimlyFragment_bak.CurrentType.LOGIN_NOT_FOSTER;
        }
        // A missing extra gives page 0. The value is used directly as an index into both arrays,
        // so only 0 and 1 are valid.
        order_type = getIntent().getIntExtra("order_type",0);
    }

    @Override
    protected void initViews() {
        rl_tab1 = findViewById(R.id.rl_tab1);
        rl_tab3 = findViewById(R.id.rl_tab3);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        View tab1 = findViewById(R.id.tab1);
        View tab3 = findViewById(R.id.tab3);

        Fragment f1 = new ShowerListFragment_New();
        Fragment f3 = new C2cOrderListFragment();
        // Both branches build the same pair, so the login state from initConfigs does not change
        // which tabs appear.
        if (mCurrentType == FosterFaimlyFragment_bak.CurrentType.LOGIN_IS_FOSTER) {
            tabView = new View[]{tab1, tab3};
            tabFragments = new Fragment[]{f1, f3};
        } else {
            tabView = new View[]{tab1, tab3};
            tabFragments = new Fragment[]{f1, f3};
        }
        // The arrays above must be filled first, because the adapter constructor calls changeTab,
        // which reads tabView.
        TabViewPagerAdapter tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(tabViewPagerAdapter);
        // The page listener is attached after this initial setCurrentItem, so the jump does not
        // reach onPageSelected; the constructor's changeTab has already highlighted the same tab.
        viewpager.setCurrentItem(order_type);
        viewpager.setOnPageChangeListener(tabViewPagerAdapter);
    }

    @Override
    protected void initEvents() {
        rl_tab1.setOnClickListener(this);
        rl_tab3.setOnClickListener(this);
    }

    private void changeTab(int index) {
        // Re-selecting the current tab does nothing. This also makes the second call harmless when
        // a tab click changes the page and onPageSelected calls back in.
        if (mCurrentSelectedIndex != index) {
            initTabSelectedState();
            tabView[index].setSelected(true);
            mCurrentSelectedIndex = index;

            // Only the chosen tab's indicator is made visible again; any other index leaves both
            // hidden.
            switch (mCurrentSelectedIndex) {
                case 0:
                    findViewById(R.id.tab1_view).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    findViewById(R.id.tab3_view).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    private void initTabSelectedState() {
        for (View aTabView : tabView) {
            aTabView.setSelected(false);
        }
        findViewById(R.id.tab1_view).setVisibility(View.GONE);
        findViewById(R.id.tab3_view).setVisibility(View.GONE);
    }

    @Override
    protected void onLoadDatas() {
        onDataArrived(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab1:
                changeTab(0);
                // changeTab runs first; setCurrentItem then fires onPageSelected with the same
                // index, which the guard in changeTab ignores.
                viewpager.setCurrentItem(0);
                break;
            case R.id.rl_tab3:
                changeTab(1);
                viewpager.setCurrentItem(1);
                break;
        }
    }

    private class TabViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public TabViewPagerAdapter(FragmentManager fm) {
            super(fm);
            changeTab(order_type);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position];
        }

        @Override
        public int getCount() {
            return tabFragments.length;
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

    @Override
    public void onBackPressed() {
        // When check_order is set, MainActivity is started before the branch below runs.
        if(getIntent().getBooleanExtra("check_order",false)){
            Intent it = new Intent(mContext, com.eltenia.happypet.activity.MainActivity.class);
            startActivity(it);
        }
        System.out.println(getIntent().getBooleanExtra("message",false));
        System.out.println(getIntent().getBooleanExtra("status",false));
        // Back only closes this screen when message is true and status is false. Every other
        // combination opens MainActivity and closes, and with check_order also true that path
        // starts MainActivity a second time.
        if(getIntent().getBooleanExtra("message",false)&&!getIntent().getBooleanExtra("status",false)){
            finish();
        }else{
            Intent it = new Intent(mContext, com.eltenia.happypet.activity.MainActivity.class);
            startActivity(it);
            finish();
        }
    }
}
