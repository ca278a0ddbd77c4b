/*
 * Pull-to-refresh header built as a RelativeLayout that wraps the inflated refresh_header layout
 * in a container whose height starts at 0. The owner reveals it by calling setVisiableHeight while
 * dragging, and bottom gravity keeps the content against the lower edge as it grows. setState
 * swaps between a pull indicator drawn at a given angle, a release title with the indicator at 360
 * degrees, and a spinning refresh icon, and does nothing when the state is unchanged.
 */
package com.eltenia.happypet.viewlibrary.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltenia.happypet.viewlibrary.R;
import com.eltenia.happypet.viewlibrary.pullrefreshlayout.LoadingImageView;

public class XListViewHeader extends RelativeLayout {


    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    /**
     * Last state applied by setState; it is compared first, so a repeated call with the same state
     * changes nothing, including the angle.
     */
    private int mState = STATE_NORMAL;
    private RelativeLayout mContainer;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    ImageView iv_pulldown_refresh_title;

    RotateAnimation mFlipAnimation;

    ImageView iv_refreshing;

    LoadingImageView iv_pull_down_ing;

    void initView(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.refresh_header, null);

        // The container is added with zero height, so the header takes no space until
        // setVisiableHeight is called.
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);

        mFlipAnimation = new RotateAnimation(0f, 359f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(250);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);

        // Looked up on this layout after addView, so the search reaches into the inflated
        // container.
        iv_pull_down_ing = (LoadingImageView) findViewById(R.id.iv_pull_down_ing);
        iv_pulldown_refresh_title = (ImageView) findViewById(R.id.iv_pulldown_refresh_title);

        iv_refreshing = (ImageView) findViewById(R.id.iv_refreshing);
    }


    public void setState(int state, int angle) {
        // Because of this return, a new angle for the current state is ignored; only a change of
        // state redraws the indicator.
        if (state == mState) return;

        // Shared visuals for each group are set first, and the switch then sets the final title
        // and angle for the exact state; STATE_READY ends with the release title and the indicator
        // at 360.
        if (state == STATE_REFRESHING) {    // 显示进度  刷新中
            iv_pull_down_ing.setVisibility(View.GONE);
            iv_refreshing.setVisibility(View.VISIBLE);
            iv_pulldown_refresh_title.setVisibility(VISIBLE);
            iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_doing);
            iv_refreshing.startAnimation(mFlipAnimation);
        } else { // 显示箭头图片
            iv_refreshing.setVisibility(View.GONE);
            iv_pull_down_ing.setVisibility(View.VISIBLE);
            iv_pulldown_refresh_title.setVisibility(VISIBLE);
            iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_refresh);
            iv_refreshing.clearAnimation();
            iv_pull_down_ing.setPullDownAngle(angle);
        }
        switch (state) {
            case STATE_NORMAL:

                iv_refreshing.setVisibility(View.GONE);
                iv_pull_down_ing.setVisibility(View.VISIBLE);
                iv_pulldown_refresh_title.setVisibility(VISIBLE);
                iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_refresh);
                iv_refreshing.clearAnimation();
                iv_pull_down_ing.setPullDownAngle(angle);
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    iv_refreshing.setVisibility(View.GONE);
                    iv_pull_down_ing.setVisibility(View.VISIBLE);
                    iv_pulldown_refresh_title.setVisibility(VISIBLE);
                    iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_release);
                    iv_refreshing.clearAnimation();
                    iv_pull_down_ing.setPullDownAngle(360);
                }
                break;
            case STATE_REFRESHING:
                iv_pull_down_ing.setVisibility(View.GONE);
                iv_refreshing.setVisibility(View.VISIBLE);
                iv_pulldown_refresh_title.setVisibility(VISIBLE);
                iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_doing);
                iv_refreshing.startAnimation(mFlipAnimation);
                break;
            default:
        }

        mState = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0. The layout params are edited in place and set again
        // so the container is laid out at the new height.
        if (height < 0) height = 0;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the laid-out height, which can lag behind the last setVisiableHeight until the
        // next layout pass.
        return mContainer.getHeight();
    }
}
