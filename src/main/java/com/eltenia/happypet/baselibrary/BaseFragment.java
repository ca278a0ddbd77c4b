/*
 * Gives fragments a shared setup: the host activity's top bar, a spinning loading overlay, and
 * panels for failure, empty data and login prompts. onActivityCreated runs the steps in a fixed
 * order: it stores the activity and inflater and finds the top bar. It then creates the skip
 * helper and loading dialog, runs initDefaultViews, the subclass hooks initViews and initEvents,
 * and finally onLoadDatas. onLoadDatas finds the overlay views and starts the spinner, then either
 * calls the loadDatas hook or, with no network, reports failure after two seconds. Subclasses end
 * each load with onDataArrived, and isFirstLoading decides whether a failure shows the retry panel
 * or only hides the overlay.
 */
package com.eltenia.happypet.baselibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.utillibrary.BaseUtils;

/**
 * 封装fragment
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Spinner image and title image of the overlay, looked up again on each onLoadDatas call; null
     * when the layout lacks those ids.
     */
    protected ImageView iv_loading, imageView;

    /**
     * The host activity; set in onAttach and again in onActivityCreated, and used as the Context
     * for toasts, the dialog and the skip helper.
     */
    protected Activity mContext;
    protected LayoutInflater mInflater;
    protected View mView;
    protected String mResult = "0";
    protected ImageView rightImageView;

    /**
     * Stays true until the first onDataArrived(true); while true, a failed load shows the retry
     * panel instead of hiding the overlay.
     */
    private boolean isFirstLoading = true;
    /**
     * Overlay frame, spinner group and retry panel, found in the fragment's own view by
     * onLoadDatas; each is null if the layout has no such id.
     */
    protected FrameLayout loading;
    protected View layout_loading;
    protected View load_fail;

    /**
     * 初始化，根布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns mView as the root, and every getView() lookup in this class searches this view.
        return mView;
    }

    /**
     * 這個必須有，全局上下文
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mInflater = LayoutInflater.from(mContext);
        // The top bar is looked up in the activity's window, not in this fragment's layout, so
        // fragments in one activity share it; null when the activity has none, and
        // initDefaultViews then skips all top bar setup.
        mTopTabBarView = getActivity().getWindow().getDecorView().findViewById(R.id.top_bar);

        socialSkipUtil = new SocialSkipUtil(mContext);

        dialog = new DialogMall(mContext,R.style.loading_dialog);

        // initDefaultViews must run before onLoadDatas because it builds mFlipAnimation, which
        // onLoadDatas starts on the spinner.
        initDefaultViews();
        initViews();
        initEvents();
        // 加载网络请求数据
        onLoadDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Endless spin shared by the overlay methods; created in initDefaultViews.
     */
    RotateAnimation mFlipAnimation;

    private View mTopTabBarView;

    /** 加载请求网络数 */
    public void onLoadDatas() {

        // The lookups are repeated on each call, retries included, so the overlay methods always
        // use the views of the current layout.
        loading = (FrameLayout) getView().findViewById(R.id.loading);
        load_fail = getView().findViewById(R.id.ll_load_fail);
        layout_loading = getView().findViewById(R.id.layout_loading);
        // Tapping the failure panel reruns this whole method, which shows the spinner again and
        // repeats the network check.
        if(load_fail != null){
            load_fail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onLoadDatas();
                }
            });
        }

        imageView = (ImageView) getView().findViewById(R.id.imageView);
        iv_loading = (ImageView) getView().findViewById(R.id.iv_loading);

        System.out.println("animation");
        // Only imageView and layout_loading are null-checked before the overlay is shown and the
        // spinner started.
        if (imageView != null && layout_loading != null) {

            layout_loading.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.drawable.icon_default_loading_title);
            iv_loading.setBackgroundResource(R.drawable.icon_default_loading_freshing);
            iv_loading.startAnimation(mFlipAnimation);
        }
        System.out.println("network is :" + BaseUtils.isNetworkAvailable(mContext));
        // A result of 0 is treated as no network. The failure is posted 2000 ms later, so the
        // spinner shows briefly; onDataArrived(false) then runs before the onNetError hook.
        if (BaseUtils.isNetworkAvailable(mContext) == 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onDataArrived(false);
                    onNetError();
                }
            }, 2000);

        } else {
            // Hook where a subclass starts its request; it is expected to end by calling
            // onDataArrived or one of the empty or login methods.
            loadDatas();
        }
    }

    /**
     * Called after the delayed failure when there is no network; does nothing by default.
     */
    public void onNetError() {

    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Puts the overlay back for a reload: shows the frame and spinner group, hides the failure
        // panel and restarts the spin.
        if (loading != null && loading.getVisibility() == View.GONE) {
            loading.setVisibility(View.VISIBLE);
        }
        if (layout_loading != null && layout_loading.getVisibility() == View.GONE) {
            layout_loading.setVisibility(View.VISIBLE);
        }
        if(load_fail.getVisibility() == View.VISIBLE){
        	load_fail.setVisibility(View.GONE);
        }
        
        if (mFlipAnimation != null && iv_loading != null) {
            iv_loading.startAnimation(mFlipAnimation);
        }
    }

    /** 加载请求网络数 */
    protected void loadDatas() {
    }

    /**
     * Maps null to "" so callers can use the result directly in text fields.
     */
    protected String checkNull(String o) {
        return o == null ? "" : o;
    }

    private void initDefaultViews() {
        // Turns 0 to 359 degrees about the view's centre, 500 ms per turn at constant speed,
        // repeating until clearAnimation is called.
        mFlipAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());// 不停顿
        mFlipAnimation.setDuration(500);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);

        // For each side an image resource wins over a text resource, and 0 means unset. For
        // example, left image 0 and left text set gives the left text view that label and
        // getLeftViewClickListener().
        if (mTopTabBarView != null) {
            ImageView leftImageView = (ImageView) mTopTabBarView.findViewById(R.id.top_bar_left_imageview);
            TextView leftTextView = (TextView) mTopTabBarView.findViewById(R.id.top_bar_left_textview);
            // 取代原来的返回按钮， 返回到主页
            if (getTopBarLeftImageViewRes() != 0) {
                leftImageView.setImageResource(getTopBarLeftImageViewRes());
                leftImageView.setOnClickListener(getLeftViewClickListener());
            } else if (getTopBarLeftTextViewRes() != 0) {
                leftTextView.setText(getTopBarLeftTextViewRes());
                leftTextView.setOnClickListener(getLeftViewClickListener());
            }

            rightImageView = (ImageView) mTopTabBarView.findViewById(R.id.top_bar_right_imageview);
            TextView rightTextView = (TextView) mTopTabBarView.findViewById(R.id.top_bar_right_textview);
            // rl_point gets the right click listener only in the text branch, so it stays inert
            // when the right side uses an image.
            View rl_point = mTopTabBarView.findViewById(R.id.rl_point);

            if (getTopBarRightImageViewRes() != 0) {
                rightImageView.setImageResource(getTopBarRightImageViewRes());
                rightImageView.setOnClickListener(getRightViewClickListener());
            } else if (getTopBarRightTextViewRes() != 0) {
                rightTextView.setText(getTopBarRightTextViewRes());
                rightTextView.setOnClickListener(getRightViewClickListener());
                rl_point.setOnClickListener(getRightViewClickListener());
            }

            // An int title resource takes precedence; the String title is used only when the int
            // is 0 and the string is non-empty.
            if (getTopBarTitleRes() != 0) {
                ((TextView) mTopTabBarView.findViewById(R.id.top_bar_title)).setText(getTopBarTitleRes());
            } else if (!TextUtils.isEmpty(getTopBarTitleStrRes())) {
                ((TextView) mTopTabBarView.findViewById(R.id.top_bar_title)).setText(getTopBarTitleStrRes());
            }
        }
    }

    /**
     * Gives subclasses the right text view of the shared top bar; it depends on mTopTabBarView
     * having been found.
     */
    protected final View getRightView() {
        return mTopTabBarView.findViewById(R.id.top_bar_right_textview);
    }

    /**
     * 左边Imageview的图像
     */
    protected int getTopBarLeftImageViewRes() {
        // The top bar hooks below return 0 or null by default, which leaves that part of the bar
        // untouched.
        return 0;
    }

    /**
     * 左边按钮的点击事件
     */
    protected View.OnClickListener getLeftViewClickListener() {
        return null;
    }

    /**
     * 左边Textview的文字
     */
    protected int getTopBarLeftTextViewRes() {
        return 0;
    }

    /**
     * 右边Imageview的图像
     */
    protected int getTopBarRightImageViewRes() {
        return 0;
    }

    /**
     * 右边小红点对应的的Textview的图片事件
     */
    protected View.OnClickListener getRightViewClickListener() {
        return null;
    }

    /**
     * 右边小红点对应的的Textview
     */
    protected int getTopBarRightTextViewRes() {
        return 0;
    }

    /**
     * 标题
     */
    protected int getTopBarTitleRes() {
        return 0;
    }

    /** 标题,使用String */
    protected String getTopBarTitleStrRes() {
        return null;
    }

    /** 显示弹窗 */
    protected void showToast(String text) {
        XDUtils.showToast(mContext, text);
    }

    /** 失败弹窗 */
    protected void showFailToast(String text) {
        XDUtils.showFailToast(mContext, text);
    }

    /** 网络连接弹窗 */
    protected void showToastNetError() {
        // Same wording as XDUtils.showToastNetError, shown with the failure toast style.
        XDUtils.showFailToast(mContext, "呃，加载失败了\n网络好像有问题");
    }

    /** view的初始化 */
    protected void initViews() {

    }

    /** 点击事件的添加 */
    protected void initEvents() {

    }

    /** 刷新UI */
    protected final void onDataArrived(boolean isArrived) {
        // Without the overlay frame this method does nothing, so layouts without R.id.loading
        // ignore load results.
        if (loading != null) {
//			判断数据是首次加载数据还是切换不同数据列表：
//			首次加载失败时显示失败界面，之后加载失败时只隐藏加载界面。
            if (isArrived) {
                // The first success ends first-load mode for good. The overlay is hidden only when
                // both the animation and the spinner view exist.
                isFirstLoading = false;
                if (mFlipAnimation != null && iv_loading != null) {
                    iv_loading.clearAnimation();
                    if(load_fail.getVisibility() == View.VISIBLE){
                    	load_fail.setVisibility(View.GONE);
                    }
                    loading.setVisibility(View.GONE);
                }
            } else {
                //判断是否加载第一次
                if (!isFirstLoading) {
                    if (mFlipAnimation != null && iv_loading != null) {
                        iv_loading.clearAnimation();
                    }
                    if(load_fail != null){
                        if(load_fail.getVisibility() == View.VISIBLE){
                        	load_fail.setVisibility(View.GONE);
                        }
                    }
                    loading.setVisibility(View.GONE);
                } else {
                    // Failure on the first load stops the spin but keeps the overlay up and
                    // reveals the retry panel that onLoadDatas wired.
                    if (mFlipAnimation != null && iv_loading != null) {
                        iv_loading.clearAnimation();
                        if (loading.getVisibility() == View.GONE) {
                            loading.setVisibility(View.VISIBLE);
                        }
                        if (layout_loading != null  && layout_loading.getVisibility() == View.GONE) {
                            layout_loading.setVisibility(View.VISIBLE);
                        }
                        if(load_fail.getVisibility() == View.GONE && isFirstLoading){
                        	load_fail.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }
    }

    /**
     * Shows the no-data view inside the overlay frame in place of the spinner group. If getView()
     * throws, the try leaves no_data null and nothing changes.
     */
    protected void onDataArrivedEmpty() {
        View no_data = null;
        try {
            no_data = getView().findViewById(R.id.no_data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loading != null && no_data != null) {
            // The notice takes the spinner's place.
            if (layout_loading != null) {
                layout_loading.setVisibility(View.GONE);
            }
            loading.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.VISIBLE);
            // The empty listener makes the notice clickable, so taps stop there and do not reach
            // views behind it.
            no_data.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                }
            });
        }
    }

    /**
     * 没数据时的界面加载特别功能处理
     *
     * @param tip
     *            提示文字
     */
    protected void onDataArrivedEmpty(String tip) {
        // Falls back to the common icon as the picture.
        onDataArrivedEmpty(tip, R.drawable.common_icon);
    }

    /**
     * 没数据时的界面，带提示文字和图片
     *
     * @param tip
     *            提示文字
     * @param drawableId
     *            提示图片
     */
    protected void onDataArrivedEmpty(String tip, int drawableId) {
        // Hides the login prompt first so only the empty notice is visible.
        getView().findViewById(R.id.no_login).setVisibility(View.GONE);
        View no_data = null;
        try {
            no_data = getView().findViewById(R.id.no_data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loading != null && no_data != null) {
            // The notice takes the spinner's place.
            if (layout_loading != null) {
                layout_loading.setVisibility(View.GONE);
            }
            loading.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.VISIBLE);
            no_data.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                }
            });
            // Fills the notice with the caller's tip text and picture.
            TextView tv_nodata = (TextView) no_data.findViewById(R.id.tv_nodata);
            tv_nodata.setText(tip);

            ImageView i_no_data = (ImageView) no_data.findViewById(R.id.i_no_data);
            i_no_data.setImageResource(drawableId);
        }
    }

    /**
     * 没登陆的交互
     *
     * @param tip
     *            提示文字
     */
    protected void onNoLogin(String tip, int drawableId) {
        // Shows the login prompt inside the overlay with the given text and picture; tapping it
        // asks the skip helper to open the login flow.
        View no_login = null;
        try {
            no_login = getView().findViewById(R.id.no_login);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loading != null && no_login != null) {
            loading.setVisibility(View.VISIBLE);
            no_login.setVisibility(View.VISIBLE);
            no_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Only type "login" is set; the intent is null, so the registered skip
                    // listener decides which screen to open.
                    SkipEntity skip = new SkipEntity();
                    skip.type = "login";
                    skip.jumpClasss = null;
                    socialSkipUtil.socialSkip(null, skip);
                }
            });
            TextView tv_nologin = (TextView) no_login.findViewById(R.id.tv_nologin);
            tv_nologin.setText(tip);

            ImageView i_no_login = (ImageView) no_login.findViewById(R.id.i_no_login);
            i_no_login.setImageResource(drawableId);
        }
    }

    /**
     * Built in onActivityCreated with the loading_dialog style, for subclasses that need a
     * blocking spinner.
     */
    public DialogMall dialog;

    /**
     * 隐藏键盘
     */
    protected final void hideKeyBoard() {
        // Closes the soft keyboard using the window token of the activity's decor view; flag 0
        // adds no hide condition.
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Built in onActivityCreated from the host activity.
     */
    protected SocialSkipUtil socialSkipUtil;
}
