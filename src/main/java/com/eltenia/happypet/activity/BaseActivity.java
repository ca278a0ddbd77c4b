/*
 * Base of the app's screens. onCreate runs a fixed chain: initConfigs, the layout from
 * getContentViewResId, the top bar set up from the getTopBar* hooks, initViews, initEvents, and
 * then loadDatas, which calls the subclass's onLoadDatas only when a network is present. The
 * loading overlay views are looked up by id, so a layout without them simply gets no overlay, and
 * each overlay method checks for null. Subclasses report back through onDataArrived or
 * onDataArrivedEmpty, which stop the spinner and choose between hiding the overlay, the failure
 * view and the empty view.
 */
package com.eltenia.happypet.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.baselibrary.XDUtils;
import com.eltenia.happypet.protocol.MoccaApi;
import com.eltenia.happypet.utillibrary.BaseUtils;

/**
 * 所有界面的基类: 布局由 getContentViewResId 给出, 顶部栏(R.id.top_bar)由 getTopBar* 配置,
 * 之后依次 initViews, initEvents, onLoadDatas; 布局里有 R.id.loading 时显示加载/失败/无数据界面。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * The activity itself, kept for the toast helpers and for subclasses that need a Context or an
     * Activity.
     */
    protected Activity mContext;
    /**
     * Set only when the layout has a top bar, and null otherwise.
     */
    protected ImageView rightImageView;
    /**
     * These overlay views are found again on each loadDatas, and any may be null when the layout
     * lacks its id.
     */
    protected FrameLayout loading;
    protected View layout_loading;
    protected View load_fail;
    protected ImageView iv_loading, imageView;

    private View mTopTabBarView;
    /**
     * One endless spin shared by each start of the loading icon; it is built in initDefaultViews,
     * which runs before loadDatas first uses it.
     */
    private RotateAnimation mFlipAnimation;
    /**
     * True until the first onDataArrived(true); while it is true, a failed load shows the failure
     * view instead of only hiding the overlay.
     */
    private boolean isFirstLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before setContentView so subclasses can read the Intent before any view or title
        // hook needs it, e.g. a title chosen from an extra.
        initConfigs();
        // A subclass returning 0 gets no layout set here.
        if (getContentViewResId() != 0) {
            setContentView(getContentViewResId());
        }
        // Null when the layout has no top bar; initDefaultViews and setTopBarTitle then skip the
        // bar.
        mTopTabBarView = findViewById(R.id.top_bar);
        initDefaultViews();
        initViews();
        initEvents();
        // Comes last, so the views and listeners from initViews and initEvents exist before data
        // can arrive.
        loadDatas();
    }

    /** 布局文件 */
    protected abstract int getContentViewResId();

    /** setContentView 之前的配置, 如读取 Intent */
    protected void initConfigs() {
    }

    /** view的初始化 */
    protected void initViews() {
    }

    /** 点击事件的添加 */
    protected void initEvents() {
    }

    /** 加载请求网络数据 */
    protected void onLoadDatas() {
    }

    /**
     * Shows the overlay, then either loads or, with no network, reports a failure after two
     * seconds. The failure view's retry calls this again, so each try looks the views up and sets
     * their listeners anew.
     */
    private void loadDatas() {
        loading = (FrameLayout) findViewById(R.id.loading);
        layout_loading = findViewById(R.id.layout_loading);
        load_fail = findViewById(R.id.ll_load_fail);
        imageView = (ImageView) findViewById(R.id.imageView);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        if (load_fail != null) {
            // 点击失败界面重新加载
            load_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAnimation();
                    loadDatas();
                }
            });
        }
        if (loading != null) {
            // 挡住下面的界面的点击
            loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // The spinning overlay is shown only when the layout has both the loading title image and
        // the spinner layout.
        if (imageView != null && layout_loading != null) {
            loading.setVisibility(View.VISIBLE);
            layout_loading.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.icon_default_loading_title);
            iv_loading.setBackgroundResource(R.drawable.icon_default_loading_freshing);
            iv_loading.startAnimation(mFlipAnimation);
        }
        // A result of 0 from isNetworkAvailable is taken as no network, and onLoadDatas is then
        // not called for this try.
        if (BaseUtils.isNetworkAvailable(getApplicationContext()) == 0) {
            // The 2000 ms delay keeps the spinner up briefly before the failure view;
            // onDataArrived(false) runs first so netWorkNot runs with the failure view already
            // shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDataArrived(false);
                    netWorkNot();
                }
            }, 2000);
        } else {
            onLoadDatas();
        }
    }

    /** 没有网络时, 在显示失败界面之后调用 */
    protected void netWorkNot() {
    }

    private void initDefaultViews() {
        // Turns 0 to 359 degrees about the view's centre, 500 ms a turn, repeated forever at
        // constant speed; setFillAfter keeps the end transform once the animation ends.
        mFlipAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());// 不停顿
        mFlipAnimation.setDuration(500);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);

        // Without a top bar only the animation is built, and the top bar hooks are never read.
        if (mTopTabBarView == null) {
            return;
        }
        ImageView leftImageView = (ImageView) mTopTabBarView.findViewById(R.id.top_bar_left_imageview);
        TextView leftTextView = (TextView) mTopTabBarView.findViewById(R.id.top_bar_left_textview);
        // An image resource wins over a text resource; the same click listener serves whichever is
        // set, and nothing is set when both hooks return 0.
        if (getTopBarLeftImageViewRes() != 0) {
            leftImageView.setImageResource(getTopBarLeftImageViewRes());
            leftImageView.setOnClickListener(getLeftViewClickListener());
        } else if (getTopBarLeftTextViewRes() != 0) {
            leftTextView.setText(getTopBarLeftTextViewRes());
            leftTextView.setOnClickListener(getLeftViewClickListener());
        }

        rightImageView = (ImageView) mTopTabBarView.findViewById(R.id.top_bar_right_imageview);
        TextView rightTextView = (TextView) mTopTabBarView.findViewById(R.id.top_bar_right_textview);
        if (getTopBarRightImageViewRes() != 0) {
            rightImageView.setImageResource(getTopBarRightImageViewRes());
            rightImageView.setOnClickListener(getRightViewClickListener());
        } else if (getTopBarRightTextViewRes() != 0) {
            rightTextView.setText(getTopBarRightTextViewRes());
            rightTextView.setOnClickListener(getRightViewClickListener());
        }

        // A string resource id wins over getTopBarTitleStrRes; a null or empty string leaves the
        // title as the layout has it.
        if (getTopBarTitleRes() != 0) {
            setTopBarTitle(getString(getTopBarTitleRes()));
        } else if (!TextUtils.isEmpty(getTopBarTitleStrRes())) {
            setTopBarTitle(getTopBarTitleStrRes());
        }
    }

    /** 设置标题 */
    protected void setTopBarTitle(String title) {
        if (mTopTabBarView != null) {
            ((TextView) mTopTabBarView.findViewById(R.id.top_bar_title)).setText(title);
        }
    }

    /**
     * Looks the id up in the whole window, not only the top bar, and returns null when it is
     * absent.
     */
    protected ImageView getTopBarRightImageView() {
        return (ImageView) findViewById(R.id.top_bar_right_imageview);
    }

    protected TextView getTopBarRightTextView() {
        return (TextView) findViewById(R.id.top_bar_right_textview);
    }

    /** 右边的文字 */
    protected void setTopBarRightTextViewStr(String text) {
        // Also makes the view visible, so a layout may keep it hidden until a subclass sets text.
        TextView right = getTopBarRightTextView();
        right.setText(text);
        right.setVisibility(View.VISIBLE);
    }

    /** 隐藏或显示右边的按钮 */
    protected void setRightImageViewIsGone(boolean isGone) {
        // Image and text share one visibility, so hiding one hides both.
        if (mTopTabBarView != null) {
            int visibility = isGone ? View.GONE : View.VISIBLE;
            mTopTabBarView.findViewById(R.id.top_bar_right_imageview).setVisibility(visibility);
            mTopTabBarView.findViewById(R.id.top_bar_right_textview).setVisibility(visibility);
        }
    }

    /** 左边Imageview的图像, 0 为不设置 */
    protected int getTopBarLeftImageViewRes() {
        return 0;
    }

    /** 左边Textview的文字 */
    protected int getTopBarLeftTextViewRes() {
        return 0;
    }

    /** 左边按钮的点击事件 */
    protected View.OnClickListener getLeftViewClickListener() {
        return null;
    }

    /** 右边Imageview的图像 */
    protected int getTopBarRightImageViewRes() {
        return 0;
    }

    /** 右边Textview的文字 */
    protected int getTopBarRightTextViewRes() {
        return 0;
    }

    /** 右边按钮的点击事件 */
    protected View.OnClickListener getRightViewClickListener() {
        return null;
    }

    /** 标题 */
    protected int getTopBarTitleRes() {
        return 0;
    }

    /** 标题,使用String */
    protected String getTopBarTitleStrRes() {
        return null;
    }

    protected MoccaApi getMoccaApi() {
        return HappyPetApplication.get().getMoccaApi();
    }

    /** 开始动画 */
    public void startAnimation() {
        // Undoes what onDataArrived hides: the overlay and spinner layout come back, the failure
        // view goes, and the spinner restarts.
        if (loading != null && loading.getVisibility() == View.GONE) {
            loading.setVisibility(View.VISIBLE);
        }
        if (layout_loading != null && layout_loading.getVisibility() == View.GONE) {
            layout_loading.setVisibility(View.VISIBLE);
        }
        if (load_fail != null && load_fail.getVisibility() == View.VISIBLE) {
            load_fail.setVisibility(View.GONE);
        }
        if (iv_loading != null) {
            iv_loading.startAnimation(mFlipAnimation);
        }
    }

    /** 刷新UI: 首次加载失败时显示失败界面，之后加载失败时只隐藏加载界面。 */
    protected final void onDataArrived(boolean isArrived) {
        // Without an overlay there is nothing to update.
        if (loading == null) {
            return;
        }
        if (iv_loading != null) {
            iv_loading.clearAnimation();
        }
        // Trace: a success hides the failure view and the overlay and ends the first load; a
        // failure after any success also hides the overlay so the loaded content stays; a failure
        // before any success keeps the overlay, hides the spinner layout and shows the failure
        // view for a retry.
        if (isArrived || !isFirstLoading) {
            if (isArrived) {
                isFirstLoading = false;
            }
            if (load_fail != null) {
                load_fail.setVisibility(View.GONE);
            }
            loading.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.VISIBLE);
            if (layout_loading != null) {
                layout_loading.setVisibility(View.GONE);
            }
            if (load_fail != null) {
                load_fail.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 没数据时的界面 */
    protected void onDataArrivedEmpty() {
        // Shows the empty view inside the overlay in place of the spinner; it needs both the
        // overlay and R.id.no_data, or nothing changes.
        View no_data = findViewById(R.id.no_data);
        if (loading != null && no_data != null) {
            if (iv_loading != null) {
                iv_loading.clearAnimation();
            }
            if (layout_loading != null) {
                layout_loading.setVisibility(View.GONE);
            }
            loading.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.VISIBLE);
            // An empty listener makes the view take taps so they don't reach the content beneath.
            no_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
        }
    }

    /** 没数据时的界面, 带提示文字 */
    protected void onDataArrivedEmpty(String tip) {
        // Shows the empty view first, then sets the tip when the layout has R.id.tv_nodata.
        onDataArrivedEmpty();
        TextView tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        if (tv_nodata != null) {
            tv_nodata.setText(tip);
        }
    }

    /**
     * Null becomes the empty string so the value can be concatenated or shown.
     */
    protected String checkNull(String o) {
        return o == null ? "" : o;
    }

    protected void showToast(String text) {
        XDUtils.showToast(mContext, text);
    }

    protected void showFailToast(String text) {
        XDUtils.showFailToast(mContext, text);
    }

    protected void showSuccessToast(String text) {
        // Goes through XDUtils.showSuccessDialog.
        XDUtils.showSuccessDialog(mContext, text);
    }

    protected void showToastNetError() {
        XDUtils.showToastNetError(mContext);
    }

    /** 显示键盘 */
    protected final void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so a call while the keyboard is already up
        // may hide it.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /** 隐藏键盘 */
    protected final void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it does not depend on which view holds focus.
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * These helpers cast the result of findViewById; they return null when the id is absent and
     * throw ClassCastException when the view is of another type.
     */
    protected TextView getTextView(int id) {
        return (TextView) findViewById(id);
    }

    protected CheckBox getCheckBox(int id) {
        return (CheckBox) findViewById(id);
    }

    protected ImageView getImageView(int id) {
        return (ImageView) findViewById(id);
    }

    protected EditText getEdit(int id) {
        return (EditText) findViewById(id);
    }

    protected ImageButton getImageButton(int id) {
        return (ImageButton) findViewById(id);
    }

    protected Button getButton(int id) {
        return (Button) findViewById(id);
    }

    protected RelativeLayout getRelativeLayout(int id) {
        return (RelativeLayout) findViewById(id);
    }

    protected LinearLayout getLinearLayout(int id) {
        return (LinearLayout) findViewById(id);
    }

    protected ListView getListView(int id) {
        return (ListView) findViewById(id);
    }

    protected GridView getGridView(int id) {
        return (GridView) findViewById(id);
    }
}
