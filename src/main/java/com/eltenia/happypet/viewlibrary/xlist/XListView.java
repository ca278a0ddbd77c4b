/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, both hidden at first by a
 * negative top padding equal to their measured height. The touch handlers take over downward drags
 * while the first position is visible, grow the header padding by half the finger travel, and
 * switch between the pull and release states. Lifting past the threshold runs ReleaseAnimation,
 * and its end sets the refreshing state and calls onRefresh. Scrolling to the last position while
 * idle or flinging reveals the footer and may call onLoadMore, with isLoadingMore blocking repeats
 * until stopLoadMore or setPullLoadEnable clears it. Callers end a refresh with stopRefresh and
 * choose the footer mode with setPullLoadEnable.
 */
package com.eltenia.happypet.viewlibrary.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltenia.happypet.viewlibrary.R;
import com.eltenia.happypet.viewlibrary.pullrefreshlayout.LoadingImageView;

import java.text.SimpleDateFormat;

public class XListView extends ListView implements AbsListView.OnScrollListener {


    private static final String TAG = "RefreshListView";

    /** 头布局控件 */
    private View headerView;
    /** 头布局高度 */
    private int headerViewHeight;
    /** 手指按下y点坐标 */
    private int downY;
    /** 脚布局控件 */
    private View footerView;
    /** 脚布局高度 */
    private int footerViewHeight;
    /** 当前状态 */
    private int currentState;
    /** 下拉刷新 */
    private final int DOWN_PULL_REFRESH = 0;
    /** 释放刷新 */
    private final int RELEASE_REFRESH = 1;
    /** 正在刷新 */
    private final int REFRESHING = 2;
    /** 当前Listview第一个可见条目位置 */
    private int firstVisibleItemPosition;

    /**
     * Footer mode last given to setPullLoadEnable; it starts at 0, which matches none of the
     * FOOTER_ constants, so onScrollStateChanged still calls onLoadMore until a mode is set.
     */
    private int mPullLoadState;
    /** 是否正在加载更多 */
    private boolean isLoadingMore;



    /**
     * Receives onRefresh when the release animation ends and onLoadMore from the footer tap or the
     * bottom scroll; each of these call sites checks it for null first.
     */
    private OnXListViewListener mListViewListener;



    /**
     * Optional listener that gets every scroll callback after this view has used it.
     */
    private OnXListViewScrollListener onXListViewScrollListener;


    /** 是否滚动到了底 */
    private boolean isScrollToBottom;
    /** 是否允许下拉刷新 */
    private boolean mEnablePullRefresh = true;

    /**
     * 是否正在下拉刷新
     */
    private boolean mPullRefreshing = false;


    /**
     * Header children looked up in initHeaderView: the spinner shown while refreshing, the
     * angle-driven pull indicator, and the title image that changes with the state.
     */
    ImageView iv_header_title;
    LoadingImageView iv_pull_down_ing;
    ImageView iv_pulldown_refresh_title;
    ImageView iv_refreshing;
    /**
     * Endless rotation for iv_refreshing, built in initAnimation.
     */
    RotateAnimation mFlipAnimation;

    @SuppressWarnings("deprecation")
    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Header and footer are inflated and attached here, so both exist before outside code sets
        // an adapter.
        this.initHeaderView();

        this.initFooterView();

        // The view listens to its own scrolling to track the first visible position and the
        // bottom; outside code should use setOnXListViewScrollListener, since ListView keeps only
        // one OnScrollListener and replacing it would stop that tracking.
        this.setOnScrollListener(this);

    }

    TextView mHintView;
    ProgressBar xlistview_footer_progressbar;


    boolean mIsFooterReady = false;//判断底布局是否加载完毕

    /**
     * 初始化脚布局
     */
    private void initFooterView() {
        // Measured with unspecified size, then pushed up by its own height so it takes no space
        // until setPullLoadEnable or onScrollStateChanged sets its padding back to 0.
        footerView = View.inflate(this.getContext(), R.layout.refresh_footer,
                null);

        /** 手动测量脚布局高度 **/
        footerView.measure(0, 0);
        /** 获取脚布局的测量高度 **/
        footerViewHeight = footerView.getMeasuredHeight();
        /** 利用内边距,将脚布局高度隐藏 **/
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        mHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);

        xlistview_footer_progressbar = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);

        /**
         * Params 1(View):需要添加到ListView的脚布局
         */
        this.addFooterView(footerView);

    }

    /**
     * 初始化头布局
     */
    private void initHeaderView() {

        // The release animation only eases the header padding back to 0; its end callback is what
        // starts the actual refresh.
        releaseAnimation = new ReleaseAnimation();
        releaseAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                XListView.this.clearAnimation();
                // The state must be set before refreshHeaderView, since that method picks both its
                // visuals and the onRefresh call from currentState.
                currentState = REFRESHING;
                // refreshHeaderView() notifies the listener for the refreshing state
                refreshHeaderView();
            }
        });

        headerView = View.inflate(this.getContext(), R.layout.refresh_header, null);

        iv_header_title = (ImageView) headerView.findViewById(R.id.iv_header_title);

        iv_refreshing = (ImageView) headerView.findViewById(R.id.iv_refreshing);
        iv_pulldown_refresh_title = (ImageView) headerView.findViewById(R.id.iv_pulldown_refresh_title);
        iv_pull_down_ing = (LoadingImageView) headerView.findViewById(R.id.iv_pull_down_ing);


        /** 手动测量头布局高度 **/
        headerView.measure(0, 0);
        /** 获取头布局的测量高度 **/
        headerViewHeight = headerView.getMeasuredHeight();
        /** 利用内边距,将头布局高度隐藏 **/
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        /**
         * Params 1(View):需要添加到ListView的头布局
         */
        this.addHeaderView(headerView);
        // Prepares the spinner rotation used once the REFRESHING state is shown.
        initAnimation();
    }

    private String getLastUpdateTime() {
        // Builds a new formatter on each call and formats the current clock time in year-month-day
        // hour:minute:second order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(System.currentTimeMillis());
    }


    private void initAnimation() {
        // One full turn around the view centre every 250 ms, linear and repeating without end
        // until clearAnimation is called.
        mFlipAnimation = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With pull refresh off, interception is left entirely to ListView.
        if (!mEnablePullRefresh) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is recorded here too, so the drag distance is known even when a
                // child view takes the down event and onTouchEvent never sees it.
                downY = (int) ev.getRawY();//记录按下的坐标点
                break;
            case MotionEvent.ACTION_MOVE:

                Log.d("getscrollY()===", getScrollY() + "");

                /** 移动距离过小时不拦截 */
                if (Math.abs(downY - ev.getRawY()) < 4) {
                    // Moves under 4 pixels from the down point are left to the children, so taps
                    // and small jitters still reach list items.
                    return false;
                }
                // A downward drag while the first position (the header) is visible is taken over,
                // so onTouchEvent can grow the header.
                if (firstVisibleItemPosition == 0 && ev.getRawY() > downY) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int moveY;
        int diff;
        int paddingTop;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getRawY();//记录按下的坐标点
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getRawY();//记录move坐标点
                // Halving the finger travel makes the header follow at half speed: with
                // headerViewHeight 100 and a 120 px drag, diff is 60 and paddingTop is -40, so 40
                // px of the header stay hidden.
                diff = (moveY - downY) / 2;//记录差值
                paddingTop = -headerViewHeight + diff;//将差值总和与View的headerView的总高相加,得出y坐标上的paddingTop
                //添加需要满足的判断条件
                if (mEnablePullRefresh && firstVisibleItemPosition == 0 && diff > 0) {
                    // The padding is capped at one header height: a 500 px drag gives paddingTop
                    // 150, applied as 100.
                    if (paddingTop >= headerViewHeight) {
                        headerView.setPadding(0, headerViewHeight, 0, 0);
                    } else {
                        headerView.setPadding(0, paddingTop, 0, 0);
                    }
                    // Zero padding means the whole header is showing, which is the release
                    // threshold: the 120 px drag stays DOWN_PULL_REFRESH, while a 260 px drag
                    // (paddingTop 30) becomes RELEASE_REFRESH. Returning true consumes the move so
                    // the list does not scroll at the same time.
                    if (paddingTop >= 0) {
                        currentState = RELEASE_REFRESH;
                        refreshHeaderView();
                        return true;
                    } else {
                        currentState = DOWN_PULL_REFRESH;
                        refreshHeaderView();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // In the REFRESHING state a release leaves the header where it is.
                if (mEnablePullRefresh) {
                    if (currentState == RELEASE_REFRESH) {
                        // The animation starts from the current padding, and its length scales
                        // with it: padding 30 of 100 gives 250 * 0.3 = 75 ms. The refresh itself
                        // starts only when the animation ends.
                        releaseAnimation.setMarginTop(headerView.getPaddingTop());
                        releaseAnimation.setDuration((long) (250 * ((float) headerView.getPaddingTop() / headerViewHeight)));
                        startAnimation(releaseAnimation);
                    } else if (currentState == DOWN_PULL_REFRESH) {
                        // Released short of the threshold, so the header is hidden again with no
                        // refresh.
                        headerView.setPadding(0, -headerViewHeight, 0, 0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 4.更新刷新头布局
     */
    private void refreshHeaderView() {
        switch (currentState) {
            case DOWN_PULL_REFRESH:
                iv_refreshing.setVisibility(View.GONE);
                iv_refreshing.clearAnimation();
                iv_pull_down_ing.setVisibility(View.VISIBLE);
                // The indicator angle grows with how much of the header shows: paddingTop -100 of
                // 100 gives 0 degrees, and -40 gives (1 - 0.4) * 360 = 216.
                iv_pull_down_ing.setPullDownAngle((1 - Math.abs((float) headerView.getPaddingTop() / headerViewHeight)) * 360);
                iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_refresh);
                break;
            case RELEASE_REFRESH:
                iv_refreshing.setVisibility(View.GONE);
                iv_refreshing.clearAnimation();
                iv_pull_down_ing.setPullDownAngle(360);
                iv_pull_down_ing.setVisibility(View.VISIBLE);
                iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_release);
                break;
            case REFRESHING:
                iv_refreshing.setVisibility(View.VISIBLE);
                // The spinner starts only in this state; the other two states clear it.
                iv_refreshing.startAnimation(mFlipAnimation);
                iv_pull_down_ing.setVisibility(View.GONE);
                iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_doing);
                // This is reached from the release animation's end, so the listener hears of a
                // pull refresh only after the header has settled fully visible.
                if (mListViewListener != null) {
                    mListViewListener.onRefresh();
                }
                break;
        }
    }

    /**
     * Footer modes for setPullLoadEnable: SHOW allows loading, HIDE hides the footer, RETAIN shows
     * the no-more-data state, and WAIT keeps it visible and tappable after a failed load.
     */
    public final static int FOOTER_SHOW = 0x01;
    public final static int FOOTER_HIDE = 0x02;
    public final static int FOOTER_RETAIN = 0x03;
    public final static int FOOTER_WAIT = 0x04;

    /**
     * Besides storing the mode, SHOW and WAIT clear isLoadingMore and attach a click listener that
     * calls startLoadMore, while HIDE and RETAIN remove the click listener and leave isLoadingMore
     * as it was. An unknown value is stored but changes nothing on screen.
     */
    public void setPullLoadEnable(int enableState) {
        mPullLoadState = enableState;
        switch (mPullLoadState) {
            case FOOTER_SHOW:
                footerView.setVisibility(View.VISIBLE);
                // Only SHOW resets the padding here, so the footer becomes full height at once.
                footerView.setPadding(0, 0, 0, 0);
                isLoadingMore = false;
                // State 0 falls to the default branch of setState, which shows the progress bar
                // and the loading text.
                setState(0);
                footerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoadMore();
                    }
                });
                break;
            case FOOTER_HIDE:
                footerView.setVisibility(View.GONE);
                footerView.setOnClickListener(null);
                break;
            case FOOTER_RETAIN:
                //无数据
                footerView.setVisibility(View.VISIBLE);
                setState(3);
                footerView.setOnClickListener(null);
                break;
            case FOOTER_WAIT://加载错误,自己加载点击加载
                footerView.setVisibility(View.VISIBLE);
                isLoadingMore = false;
                setState(4);
                footerView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoadMore();
                    }
                });
                break;
            default:
                break;
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        Log.i("onScrollStateChanged", "onScrollStateChanged");

        /** 当发生滚动变化的时候 **/
        if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING) && isScrollToBottom && !isLoadingMore) {
            // Set first so the next scroll event does not start a second load. It stays true until
            // stopLoadMore, or setPullLoadEnable with SHOW or WAIT, clears it, even when the
            // listener is not called below.
            isLoadingMore = true;
            Log.i(TAG, "加载更多数据");
            footerView.setPadding(0, 0, 0, 0);//显示加载更多
            setSelection(getCount());//跳到底部
            // onLoadMore fires only while the mode is SHOW or still unset; in RETAIN, HIDE or WAIT
            // the footer is revealed but no load starts.
            if (mListViewListener != null&&mPullLoadState!=FOOTER_RETAIN&&mPullLoadState!=FOOTER_HIDE&&mPullLoadState!=FOOTER_WAIT) {
                setState(2);
                mListViewListener.onLoadMore();
            }
        }

        if (onXListViewScrollListener != null) {
            onXListViewScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        /** 获取第一个可见条目的位置 **/
        Log.d("firstVisibleemPosition=", firstVisibleItemPosition + "");
        // Read by both touch handlers to decide whether a downward drag belongs to the header.
        firstVisibleItemPosition = firstVisibleItem;

        // totalItemCount includes the header and footer, so the bottom counts as reached only when
        // the footer position itself is visible.
        if (this.getLastVisiblePosition() == totalItemCount - 1) {
            isScrollToBottom = true;
        } else {
            isScrollToBottom = false;
        }

        if (onXListViewScrollListener != null) {
            onXListViewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private ReleaseAnimation releaseAnimation;

    /**
     * Eases the header's top padding from marginTop down to 0 in step with the animation time; the
     * transformation itself draws nothing.
     */
    private class ReleaseAnimation extends Animation {
        private int marginTop;

        public void setMarginTop(int marginTop) {
            this.marginTop = marginTop;
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            if (interpolatedTime <= 1.0f) {
                Log.i(TAG,"刷新数据.");
                // At time 0.5 with a start padding of 30 the header padding is 15; at time 1 it is
                // 0, so the header is fully visible.
                headerView.setPadding(0, (int) (marginTop * (1 - interpolatedTime)), 0, 0);
            }
        }
    }

    /** 定义接口 **/
    public interface OnXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.mListViewListener = listener;
    }

    /** 结束下拉刷新 **/
    public void stopRefresh() {
        // Clears the flag that refresh checks, then returns the header to its hidden pull-down
        // look with the indicator at 0 degrees, ready for the next drag.
        mPullRefreshing = false;
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        iv_refreshing.setVisibility(View.GONE);
        iv_pull_down_ing.setPullDownAngle(0);
        iv_pull_down_ing.setVisibility(View.VISIBLE);
        iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_refresh);
        currentState = DOWN_PULL_REFRESH;

    }

    public void stopLoadMore() {
        // Hides the footer again by its own height and allows the next automatic or tapped load.
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        isLoadingMore = false;
    }

    // 滚动状态
    public static interface OnXListViewScrollListener {
        public void onScrollStateChanged(AbsListView view, int scrollState);

        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount);
    }

    public void setOnXListViewScrollListener(
            OnXListViewScrollListener onXListViewScrollListener) {
        this.onXListViewScrollListener = onXListViewScrollListener;
    }

    /**
     * The flag guards against a second load while one is still pending. It is set before the
     * listener is called, so a listener that finishes at once can reset it.
     */
    private void startLoadMore() {
        // Called from the footer click; with no registered listener the tap does nothing.
        if (mListViewListener != null && !isLoadingMore) {
            setState(2);
            isLoadingMore = true;
            mListViewListener.onLoadMore();
        }
    }

    /**
     * set footview is ready
     * @param mIsFooterReady  true is ready  other is not
     */
    public void setFooterReady(boolean mIsFooterReady) {
        this.mIsFooterReady = mIsFooterReady;
    }

    /**
     * 设置状态,改变显示内容
     * @param state
     */
    public void setState(int state) {
        // Maps footer codes: 1 shows the ready text, 2 shows the progress bar with the loading
        // text, and 3 hides the progress bar with the no-data text. 4 makes the hint visible with
        // the same text as 3 and leaves the progress bar as it was; any other value acts like 2.
        switch (state) {
            case 1:
                //松开加载
                mHintView.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.xlistview_footer_hint_ready);
                break;
            case 2:
                //加载提示,像正在加载
                xlistview_footer_progressbar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.xlistview_header_hint_loading);
                break;
            case 3:
                //没有更多数据了
                xlistview_footer_progressbar.setVisibility(View.INVISIBLE);
                mHintView.setText(R.string.xlistview_footer_hint_notdata);
                break;
            case 4:
                //加载数据错误,手动加载
                mHintView.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.xlistview_footer_hint_notdata);
                break;
            default:
                xlistview_footer_progressbar.setVisibility(View.VISIBLE);
                mHintView.setText(R.string.xlistview_header_hint_loading);
                break;
        }
    }

    /**
     * 主动刷新
     * 主动调用
     */
    public void refresh(OnXListViewListener mListViewListener) {
        // Calls onRefresh on the listener passed in, not on the one from setXListViewListener.
        // mPullRefreshing blocks repeats until stopRefresh clears it, and the header is neither
        // moved nor animated here.
        if (mListViewListener != null && !mPullRefreshing) {
            mPullRefreshing = true;
            mListViewListener.onRefresh();
        }
    }
}
