/*
 * Runs a three-page swipe screen with a tab strip, a sliding underline under the tabs, "new" dots
 * and a side drawer owned by the host activity. initViews finds the views, registers a receiver
 * for "action_hasnew", works out the underline offsets from the screen width, and wires the
 * ViewPager to an adapter that also listens to its page changes. initEvents then hooks every
 * clickable view to one shared listener. Tab clicks move the pager, and each page change goes
 * through changeTab, which restyles the tabs and slides the underline from the old page's offset
 * to the new one.
 */
package com.eltenia.happypet.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.social.activity.ChosePhotoActivity;
import com.eltenia.happypet.social.fragment.MainTabFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;

public class MainFragment_backup extends BaseFragment {
    private DrawerLayout mDrawerLayout;
    private View lay_left;
    private ViewPager viewPager;
    private ImageView iv_left;
    private float mOffset = .0f;// 动画图片偏移量
    private float mBmpw;// 动画图片宽度
    /**
     * Underline offsets for pages 1 and 2, set in initViews; page 0 sits at offset 0.
     */
    private float mOne, mTwo;// 单个水平动画位移
    /**
     * True only while the user is dragging the pager; onPageScrolled reads it to tell a finger
     * drag from a settle.
     */
    private boolean mIsScrolling;

    private TextView tv_line1, tv_zuixin, tv_jingxuan, tv_attention;
    /**
     * Page last shown; changeTab reads it as the underline's start point and skips all work when
     * it equals the target.
     */
    private int mCurrIndex = 0;
    //导航tab
    private View tab0, tab1, tab2, lay1, lay2, lay3;
    /**
     * Dots that HasNewReceiver shows and changeTab hides when their page opens: iv_point1 for page
     * 2, iv_point2 for page 1.
     */
    private View iv_point1, iv_point2;

    private HasNewReceiver mHasNewReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied; initViews and
        // initEvents search mView for child views.
        mView = inflater.inflate(R.layout.fragment_main, null);
        return mView;
    }

    @Override
    protected void initViews() {
        mHasNewReceiver = new HasNewReceiver();
        // Registered here and unregistered in onDestroyView, so the two calls must stay paired
        // with the view's life.
        mContext.registerReceiver(mHasNewReceiver, new IntentFilter("action_hasnew"));
        // Page order follows this array, so page 0 holds newInstance(2) and page 2 holds
        // newInstance(0).
        Fragment[] fragments = new Fragment[]{MainTabFragment.newInstance(2), MainTabFragment.newInstance(1), MainTabFragment.newInstance(0)};

        // The drawer is looked up in the host activity's layout, not this fragment's, so that
        // layout must contain drawer_layout.
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        viewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        iv_left = (ImageView) mView.findViewById(R.id.iv_left);
        lay_left = mView.findViewById(R.id.lay_left);

        iv_point1 = mView.findViewById(R.id.iv_point1);
        iv_point2 = mView.findViewById(R.id.iv_point2);
        tv_line1 = (TextView) mView.findViewById(R.id.tv_line1);
        tv_zuixin = (TextView) mView.findViewById(R.id.tv_zuixin);
        tv_jingxuan = (TextView) mView.findViewById(R.id.tv_jingxuan);
        tv_attention = (TextView) mView.findViewById(R.id.tv_attention);
        tab0 = mView.findViewById(R.id.tab0);
        tab1 = mView.findViewById(R.id.tab1);
        tab2 = mView.findViewById(R.id.tab2);

        lay1 = mView.findViewById(R.id.lay1);
        lay2 = mView.findViewById(R.id.lay2);
        lay3 = mView.findViewById(R.id.lay3);

        // 获取屏幕
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // --初始化动画
        mBmpw = screenW * 2 / 15f;
        mOffset = mBmpw;
        mOne = mOffset;
        mTwo = mOne * 2;

        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 with three pages keeps all of them attached while swiping between tabs.
        viewPager.setOffscreenPageLimit(3);
        // The adapter doubles as the page listener, so page changes reach changeTab and the drawer
        // check.
        viewPager.setOnPageChangeListener(adapter);
    }

    @Override
    protected void initEvents() {
        // Uses views found in initViews, so it must run after that method.
        lay_left.setOnClickListener(mOnClickListener);

        tab0.setOnClickListener(mOnClickListener);
        tab1.setOnClickListener(mOnClickListener);
        tab2.setOnClickListener(mOnClickListener);
        lay1.setOnClickListener(mOnClickListener);
        lay2.setOnClickListener(mOnClickListener);
        lay3.setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.layout_scanning).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.send_post_img).setOnClickListener(mOnClickListener);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_scanning:
                case R.id.send_post_img:
                    MobclickAgent.onEvent(mContext, "postcardfromindex");
                    // A logged-in user with no pets gets the add-pet dialog instead of the photo
                    // picker; a logged-out user is sent to login with the picker's class name as
                    // the next stop.
                    if (CommonParameter.UserState.isLogged()) {
                        if (CommonParameter.UserState.getPetInfo() == null || CommonParameter.UserState.getPetInfo().array == null
                                || CommonParameter.UserState.getPetInfo().array.size() == 0) {
                            CommonUtil.showAddPetDialog(mContext);
                        } else {
                            startActivity(new Intent(mContext, ChosePhotoActivity.class));
                        }
                    } else {
                        CommonUtil.loginAutoJump(mContext, ChosePhotoActivity.class.getCanonicalName());
                    }
                    break;
                case R.id.lay_left:
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                    break;
                // Tabs map crosswise: tab1 and lay3 open page 2 while tab2 and lay2 open page 1,
                // matching which tab changeTab highlights for each page.
                case R.id.tab0:
                case R.id.lay1:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tab1:
                case R.id.lay3:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.tab2:
                case R.id.lay2:
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows each dot when its count extra parses to more than 0 and hides it otherwise; a parse
     * failure on "meitu" also skips the "friend" update.
     */
    class HasNewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                iv_point1.setVisibility(Integer.parseInt(intent.getStringExtra("meitu")) > 0 ? View.VISIBLE : View.GONE);
                iv_point2.setVisibility(Integer.parseInt(intent.getStringExtra("friend")) > 0 ? View.VISIBLE : View.GONE);
            } catch (NumberFormatException e) {
                // A missing or non-numeric count leaves the remaining dots as they are.
            }
        }
    }

    public class MainViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        Fragment[] fragments;

        public MainViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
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

        @Override
        public void onPageScrollStateChanged(int state) {
            mIsScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Opens the drawer only while the user drags on the first page and the pager reports
            // no offset at all, as when pulling toward the left edge; a move toward page 1 gives a
            // nonzero offset and does not match.
            if (mCurrIndex == 0 && position == 0 && positionOffset == 0 && positionOffsetPixels == 0 && mIsScrolling)
                mDrawerLayout.openDrawer(Gravity.LEFT);// 打开左侧边栏
        }

        @Override
        public void onPageSelected(int position) {
            changeTab(position);
        }

    }

    private void changeTab(int position) {
        // Reselecting the current page does nothing, including the constructor's changeTab(0)
        // while mCurrIndex still holds its starting 0.
        if (mCurrIndex == position) {
            return;
        }
        // Lowers all tabs first so only the target tab is raised below.
        iniTabSelectedSetting();
        Animation animation = null;
        switch (position) {
            case 0:

                tv_zuixin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                tv_zuixin.setAlpha(1f);
                tab0.setSelected(true);
                // The start point is the old page's offset; from page 2 on a 1080-pixel screen the
                // underline slides from 288 back to 0.
                if (mCurrIndex == 1) {
                    animation = new TranslateAnimation(mOne, 0, 0, 0);
                } else if (mCurrIndex == 2) {
                    animation = new TranslateAnimation(mTwo, 0, 0, 0);
                }
                break;
            case 1:

                tv_attention.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                tv_attention.setAlpha(1f);
                tab2.setSelected(true);

                if (mCurrIndex == 0) {
                    animation = new TranslateAnimation(0, mOne, 0, 0);
                } else if (mCurrIndex == 2) {
                    animation = new TranslateAnimation(mTwo, mOne, 0, 0);
                }
                // Opening page 1 clears its new-content dot.
                iv_point2.setVisibility(View.GONE);

                break;
            case 2:

                tv_jingxuan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                tv_jingxuan.setAlpha(1f);
                tab1.setSelected(true);

                iv_point1.setVisibility(View.GONE);

                if (mCurrIndex == 0) {
                    animation = new TranslateAnimation(0, mTwo, 0, 0);
                } else if (mCurrIndex == 1) {
                    animation = new TranslateAnimation(mOne, mTwo, 0, 0);
                }
                break;
            default:
                break;
        }
        // Recorded only after the switch, because the switch reads the old index as the
        // animation's start point.
        mCurrIndex = position;
        if (animation != null) {
            // Fill-after keeps the underline at its end offset once the 150 ms slide ends; without
            // it the view would snap back to its layout position.
            animation.setFillAfter(true);
            animation.setDuration(150);
            tv_line1.startAnimation(animation);// 显示动画
        }
    }

    /**
     * Puts all three tabs into the unselected style of 16sp text at 0.6 alpha; changeTab then
     * raises one tab to 18sp at full alpha.
     */
    private void iniTabSelectedSetting() {

        tv_zuixin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        tv_jingxuan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        tv_attention.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

        tv_zuixin.setAlpha(0.6f);
        tv_jingxuan.setAlpha(0.6f);
        tv_attention.setAlpha(0.6f);

        tab0.setSelected(false);
        tab1.setSelected(false);
        tab2.setSelected(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initViews; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay one to one.
        mContext.unregisterReceiver(mHasNewReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
