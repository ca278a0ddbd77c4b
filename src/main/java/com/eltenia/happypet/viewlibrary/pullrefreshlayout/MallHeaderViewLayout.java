/*
 * Pull-to-refresh header that inflates refresh_header and swaps two images by state. While pulling
 * and at the release point it shows the LoadingImageView at an angle, with a matching title image.
 * While refreshing it hides that view and spins a second image without end.
 * onHeaderRefreshComplete does nothing, so the spin stops only when a later startPullDownIng or
 * startPrepareRelease clears it.
 */
package com.eltenia.happypet.viewlibrary.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.eltenia.happypet.viewlibrary.R;

public class MallHeaderViewLayout extends HeadViewLayout {
    RotateAnimation mFlipAnimation;

    LoadingImageView iv_pull_down_ing;

    ImageView iv_pulldown_refresh_title;

    ImageView iv_refreshing;

    Context mContext;

    public MallHeaderViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public MallHeaderViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MallHeaderViewLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    @Override
    public void startPullDownIng(float angle) {
        iv_refreshing.setVisibility(GONE);
        iv_pull_down_ing.setVisibility(VISIBLE);
        iv_pulldown_refresh_title.setVisibility(VISIBLE);
        iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_refresh);
        // Stops the spin left over from an earlier refresh.
        iv_refreshing.clearAnimation();
        iv_pull_down_ing.setPullDownAngle(angle);
    }

    @Override
    public void startPrepareRelease() {
        iv_refreshing.setVisibility(GONE);
        iv_pull_down_ing.setVisibility(VISIBLE);
        iv_pulldown_refresh_title.setVisibility(VISIBLE);
        iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_release);
        iv_refreshing.clearAnimation();
        // Passes a fixed 360 here instead of the pull angle that the previous state forwards.
        iv_pull_down_ing.setPullDownAngle(360);
    }

    @Override
    public void startRefreshing() {
        iv_pull_down_ing.setVisibility(GONE);
        iv_refreshing.setVisibility(VISIBLE);
        iv_pulldown_refresh_title.setVisibility(VISIBLE);
        iv_pulldown_refresh_title.setImageResource(R.drawable.icon_pull_down_doing);
        iv_refreshing.startAnimation(mFlipAnimation);
    }

    @Override
    public void onHeaderRefreshComplete() {
    }

    /**
     * 初始化一些组件
     *
     */
    void init() {
        inflate(mContext, R.layout.refresh_header, this);
        // One turn about the view's centre. Ending at 359 rather than 360 keeps the last frame
        // from matching the 0 start frame when the animation repeats.
        mFlipAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        // Linear interpolation and 400 ms per turn give a steady 2.5 turns per second, repeating
        // until clearAnimation.
        mFlipAnimation.setDuration(400);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);

        // The layout must declare this id as a LoadingImageView, or the cast fails with a
        // ClassCastException.
        iv_pull_down_ing = (LoadingImageView) findViewById(R.id.iv_pull_down_ing);
        iv_pulldown_refresh_title = (ImageView) findViewById(R.id.iv_pulldown_refresh_title);
        iv_refreshing = (ImageView) findViewById(R.id.iv_refreshing);
    }
}
