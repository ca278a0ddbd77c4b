/*
 * Hosts a two-page ViewPager (MainTabFragment and FindGroupFragment, each created with index 0)
 * under a header with two tabs, a left scan button and a right button. initViews builds the pages
 * and sizes the tab underline from the screen width. MainViewPagerAdapter both supplies the pages
 * and listens for page changes, calling changeTab, which recolors the tabs and slides tv_line1.
 * Tab taps go the other way, setting the pager's current item so the same listener path runs.
 * After the first layout pass, the left icon's size and screen position are captured and used to
 * queue a guide hint.
 */
package com.eltenia.happypet.social.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.social.utils.ToolUtils;
import com.eltenia.happypet.utils.GuideUtil;
import com.eltenia.happypet.view.GuideView;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {

    private View lay1, lay2;
    private TextView tv_zuixin, tv_attention, tv_line1;

    private View tab0, tab1;
    private float mOffset = 0;
    private float mBmpw;// 横线图片宽度
    /**
     * Distance in pixels the underline slides between tab 0 and tab 1, equal to mBmpw; e.g. a 1080
     * px wide screen gives 1080*2/14 ≈ 154.3.
     */
    private float mOne;
    private float mTwo;

    private boolean mIsScrolling;

    /**
     * Index of the highlighted tab; it starts at 0, so changeTab ignores a request for page 0
     * until the user has moved away.
     */
    private int mCurrIndex = 0;
    private ViewPager viewPager;
    private HasNewReceiver mHasNewReceiver;
    private ImageView iv_left;
    private View lay_left;
    private View iv_point2;
    /**
     * Optional callback for the right header button; while it is null, taps on that button do
     * nothing.
     */
    private OnClickSweetSheetListence onClickSweetSheetListence;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root LayoutParams come from no parent; the
        // view is kept in mView, which initViews and initEvents read.
        return mView = inflater.inflate(R.layout.fragment_main_new, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViews() {
        Fragment[] fragments = {MainTabFragment.newInstance(0),
                FindGroupFragment.newInstance(0)};
        viewPager = (ViewPager) mView.findViewById(R.id.viewpager);

        iv_left = (ImageView) mView.findViewById(R.id.iv_left);
        lay_left = mView.findViewById(R.id.lay_left);
        iv_point2 = mView.findViewById(R.id.iv_point2);

        tv_line1 = (TextView) mView.findViewById(R.id.tv_line1);
        tv_zuixin = (TextView) mView.findViewById(R.id.tv_zuixin);
        tv_attention = (TextView) mView.findViewById(R.id.tv_attention);

        tab0 = mView.findViewById(R.id.tab0);
        tab1 = mView.findViewById(R.id.tab1);

        lay1 = mView.findViewById(R.id.lay1);
        lay2 = mView.findViewById(R.id.lay2);
        // 获得屏幕的宽度

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // The underline step is one seventh of the screen width, so on a 1080 px screen tv_line1
        // slides about 154.3 px when the second tab is chosen.
        mBmpw = (screenW * 2f) / 14;
        /** 设置移动的偏移量 **/
        mOffset = mBmpw;
        mOne = mOffset;
        mTwo = mOne * 2;

        MainViewPagerAdapter adapter = new MainViewPagerAdapter(
                getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 exceeds the two pages, so both stay attached and keep their state while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
        // The adapter doubles as the page listener, so both swipes and setCurrentItem calls reach
        // changeTab.
        viewPager.setOnPageChangeListener(adapter);

        setIntroduct();

    }

    @Override
    protected void initEvents() {
        lay_left.setOnClickListener(mOnClickListener);
        tab0.setOnClickListener(mOnClickListener);
        tab1.setOnClickListener(mOnClickListener);
        lay1.setOnClickListener(mOnClickListener);// 最新选项卡
        lay2.setOnClickListener(mOnClickListener);// 我的关注选项卡
        // Forwards to the host-provided callback; set it with setOnClickSweetSheetListence before
        // the first tap, or the tap is dropped.
        mView.findViewById(R.id.rl_iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickSweetSheetListence != null) {
                    onClickSweetSheetListence.SweetClick();
                }
            }
        });

        mView.findViewById(R.id.rl_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a navigation request of the scan-capture type and hands it to
                // socialSkipUtil with a null first argument.
                SkipEntity value = new SkipEntity();
                value.type = SocialConstants.ACTIVITY.KEY_MIPCAACTIVITYCAPTURE;//扫一扫
                socialSkipUtil.socialSkip(null, value);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the dot iv_point2 when the broadcast's "friend" string extra parses to a positive
     * number and hides it otherwise; a missing or non-numeric extra makes Integer.parseInt throw
     * NumberFormatException.
     */
    class HasNewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            int friend_number = Integer.parseInt(arg1.getStringExtra("friend"));
            if (friend_number > 0) {
                iv_point2.setVisibility(View.VISIBLE);
            } else {
                iv_point2.setVisibility(View.GONE);
            }
        }

    }

    /**
     * getItem returns the fixed array entry, so pages are created once in initViews and reused
     * rather than rebuilt per position.
     */
    public class MainViewPagerAdapter extends FragmentPagerAdapter implements
            ViewPager.OnPageChangeListener {

        Fragment[] fragments;

        public MainViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
            // With mCurrIndex still at its initial 0, this call returns without touching the tab
            // styling.
            changeTab(0);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments[arg0];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // This flag is true only while the user
            // is actively dragging.
            mIsScrolling = state == ViewPager.SCROLL_STATE_DRAGGING ? true : false;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (mCurrIndex == 0 && position == 0 && positionOffset == 0
                    && positionOffsetPixels == 0) {
                if (mIsScrolling) {
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            changeTab(position);
        }

    }

    /**
     * Moves the highlight: it resets both tabs, colors and selects the target, then slides the
     * underline. Only moves between 0 and 1 build an animation; any other position just updates
     * mCurrIndex. Example: going from 0 to 1 animates tv_line1 from x offset 0 to mOne over 150
     * ms.
     */
    private void changeTab(int position) {
        if (mCurrIndex != position) {
            iniTabSelectedSetting();
            Animation animation = null;
            switch (position) {
                case 0: {
                    tv_zuixin.setTextColor(getResources().getColor(
                            R.color.main_color));
                    tab0.setSelected(true);
                    if (mCurrIndex == 1) {
                        animation = new TranslateAnimation(mOne, 0, 0, 0);
                    }
                    break;
                }
                case 1: {

                    tv_attention.setTextColor(getResources().getColor(
                            R.color.main_color));
                    tab1.setSelected(true);
                    if (mCurrIndex == 0) {
                        animation = new TranslateAnimation(0, mOne, 0, 0);
                    }
                    break;
                }
                default:
                    break;
            }
            // Updated before the animation starts, so a repeated call for the same page does
            // nothing.
            mCurrIndex = position;
            if (animation != null) {
                // setFillAfter keeps the line drawn at the end offset, because the view's real
                // layout position never changes; each later animation starts from an explicit
                // offset.
                animation.setFillAfter(true);
                animation.setDuration(150);
                tv_line1.startAnimation(animation);
            }
        }
    }

    /**
     * Only the lay1, lay2 and lay3 ids change the page, and other views sharing this listener
     * match no branch. Changing the item fires onPageSelected, which restyles the tabs.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.lay1) {// 选项1
                viewPager.setCurrentItem(0);
            } else if (v.getId() == R.id.lay2) {// 选项2
                viewPager.setCurrentItem(1);
            } else if (v.getId() == R.id.lay3) {// 选项3
                viewPager.setCurrentItem(2);
            }
        }
    };

    /**
     * Returns both tabs to the unselected color and state, so changeTab can then mark exactly one.
     */
    private void iniTabSelectedSetting() {
        tv_zuixin.setTextColor(getResources().getColor(R.color.main_title));
        tv_attention.setTextColor(getResources().getColor(R.color.main_title));
        tab0.setSelected(false);
        tab1.setSelected(false);
    }

    protected int[] viewDataIvShower = new int[2];// 用于接收左侧图标的高度和宽度
    /**
     * Screen coordinates of iv_left, x then y, filled after layout and then adjusted in place by
     * showGuide.
     */
    protected int[] location_iv_shower = new int[2];
    protected boolean isIvShowerMeasuredFinished = false;

    /**
     * Waits for a global layout so iv_left has a real size and position, reads them, and
     * unregisters itself so this runs once before calling showGuide. Before API 16, only the older
     * removal method exists.
     */
    private void setIntroduct() {
        ViewTreeObserver ivShowerViewTreeObserver = iv_left.getViewTreeObserver();
        ivShowerViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    iv_left.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    iv_left.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                viewDataIvShower[0] = iv_left.getMeasuredHeight();
                viewDataIvShower[1] = iv_left.getMeasuredWidth();
                iv_left.getLocationOnScreen(location_iv_shower);
                isIvShowerMeasuredFinished = true;
                showGuide();
            }
        });
    }

    /**
     * Adds a hint only if the preference flag is still true (it defaults to true) and measurement
     * has finished. The anchor x is moved to the icon's horizontal center, and y is fixed at 55 dp
     * converted to pixels; e.g. an icon at x 20 with width 48 gives x 44. The entry is appended to
     * the shared ToolUtils.introduct array.
     */
    protected void showGuide() {
        final int tipPosition = GuideView.BOTTOM_TIP;
        // 判断如果是未展示，则显示
        if (SharePrefUtil.getBoolean(mContext, "3.0.0", true)
                && isIvShowerMeasuredFinished) {
            JSONArray jsonArray = new JSONArray();
            location_iv_shower[0] += viewDataIvShower[1] / 2;
            location_iv_shower[1] = ActivityUtil.dip2px(mContext, 55);
            JSONObject jsonObject = GuideUtil.viewPointForDataCustomer(tipPosition,
                    R.drawable.san_text, R.drawable.scan_new, location_iv_shower,
                    viewDataIvShower[1], viewDataIvShower[0]);
            ToolUtils.introduct.put(jsonObject);
        }
    }

    public void setOnClickSweetSheetListence(OnClickSweetSheetListence onClickSweetSheetListence) {
        this.onClickSweetSheetListence = onClickSweetSheetListence;
    }

    public interface OnClickSweetSheetListence {
        public void SweetClick();
    }
}
