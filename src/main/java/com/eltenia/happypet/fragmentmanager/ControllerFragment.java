/*
 * Base for fragments that live in an ISwitchFragment host and share the activity's top bar. Once
 * the activity exists, onActivityCreated finds the top bar in the window and the loading views in
 * the fragment's own view. It then applies this fragment's top-bar settings, starts the loading
 * spinner, runs the initViews and initEvents hooks, and finally calls onLoadData. Subclasses
 * report load results through onDataArrived or the empty-state methods, which switch between the
 * spinner, failure and no-data views. Because the top bar is shared, its settings are applied
 * again each time the fragment is shown through onHiddenChanged, and navigation calls are
 * forwarded to the host activity.
 */
package com.eltenia.happypet.fragmentmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.protocol.MoccaApi;

public abstract class ControllerFragment extends Fragment implements
        ISwitchFragment {

    protected Activity mActivity;
    /**
     * Found in the activity's decor view rather than the fragment's view, so every fragment in the
     * activity writes to the same bar; null when the layout has no top_bar.
     */
    protected View mTopTabBarView;
    /**
     * Result handed back to the previous fragment: when this fragment is popped, the manager
     * passes it to the new top fragment's onFragmentResult.
     */
    private Bundle mBundle;
    private ImageView imageView;
    private View ll_load_fail;

    /**
     * Set only by initLoading, and only when both the loading view and imageView exist.
     */
    protected AnimationDrawable animation;
    private View mLoadingView;
    protected View load_fail;
    private MoccaApi mMoccaApi;

    /**
     * Set by onDataArrived; once true, onLoadData no longer restarts the spinner.
     */
    private boolean isDataArrived;

    //友盟
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once per fragment and returned by getMoccaApi.
        mMoccaApi = HappyPetApplication.get().getMoccaApi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the base result, so subclasses must supply their own view, because
        // onActivityCreated dereferences getView().
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取Fragment的外层Activity实例
        mActivity = getActivity();
        // Decor-view lookup searches the whole window, so the bar can sit in the activity layout
        // outside the fragment container.
        mTopTabBarView = getActivity().getWindow().getDecorView()
                .findViewById(R.id.top_bar);
        mLoadingView = getView().findViewById(R.id.loading);
        ll_load_fail = getView().findViewById(R.id.ll_load_fail);
        // The bar is configured and the spinner started before the subclass hooks. onLoadData runs
        // last, so subclass views and listeners exist when loading begins.
        setTabBar();
        initTabBarViews();
        initLoading();
        initViews(getView());
        initEvents();
        initEvents(getView());
        onLoadData();
        hideKeyBoard();
    }

    protected void initEvents(View view) {

    }

    /**
     * Starts the looping spinner only when this fragment's layout has both R.id.loading and
     * R.id.imageView; otherwise animation stays null.
     */
    private void initLoading() {
        imageView = (ImageView) getView()
                .findViewById(R.id.imageView);
        if (mLoadingView != null && imageView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundResource(R.anim.alertdialog_animation);
            animation = (AnimationDrawable) imageView.getBackground();
            animation.setOneShot(false);
            animation.start();
        }
    }

    protected void initEvents() {

    }

    /**
     * The base version only restarts the spinner while no data has arrived. The retry click on the
     * failure view calls this again, so an override that loads data is rerun on retry.
     */
    protected void onLoadData() {
        if (imageView != null && !isDataArrived) {
            animation.start();
            imageView.setVisibility(View.VISIBLE);
        }
    }

    protected void initViews(View root) {

    }

    protected final MoccaApi getMoccaApi() {
        return mMoccaApi;
    }

    /**
     * 初始化顶部(即标题栏)View。
     */
    private void initTabBarViews() {
        if (mTopTabBarView != null) {
            View backBtu = mTopTabBarView
                    .findViewById(R.id.top_bar_left_imageview);
            if (backBtu != null) {
                // INVISIBLE rather than GONE keeps the button's space in the bar.
                if (showBackButton()) {
                    backBtu.setVisibility(View.VISIBLE);
                    ((ImageView) backBtu).setImageResource(R.drawable.back);
                    backBtu.setOnClickListener(mBaseOnClickListener);
                } else {
                    backBtu.setVisibility(View.INVISIBLE);
                }
            }
            TextView titleName = (TextView) mTopTabBarView
                    .findViewById(R.id.top_bar_title);
            // An empty title leaves the text untouched, so the bar keeps whatever the previously
            // shown fragment wrote.
            if (titleName != null && !TextUtils.isEmpty(getTitleName())) {
                titleName.setText(getTitleName());
            }

            TextView rightTextBar = (TextView) mTopTabBarView
                    .findViewById(R.id.top_bar_right_textview);
            if (rightTextBar != null) {
                if (!TextUtils.isEmpty(getRightName())) {
                    rightTextBar.setText(getRightName());
                } else if (showRightView()) {
                    // Clears text left by another fragment when this one shows the right view but
                    // has no label; with the view hidden, the old text stays but is not seen.
                    rightTextBar.setText("");
                }
                if (showRightView()) {
                    rightTextBar.setVisibility(View.VISIBLE);
                } else {
                    rightTextBar.setVisibility(View.GONE);
                }
                // The bar is shared, so the previous fragment's listener is dropped before this
                // fragment's setRightViewListener can attach its own.
                rightTextBar.setOnClickListener(null);
                setRightViewListener(rightTextBar);
            }
            ImageView rightImage = (ImageView) mTopTabBarView
                    .findViewById(R.id.top_bar_right_imageview);
            if (rightImage != null) {
                // A value of 0 means no right image, and the blank square is hidden.
                if (getRightDrawable() != 0) {
                    rightImage.setVisibility(View.VISIBLE);
                    rightImage.setImageResource(getRightDrawable());
                } else {
                    rightImage.setVisibility(View.GONE);
                }
                // Receives both the right text view and the right image, so an override can tell
                // them apart by id.
                setRightViewListener(rightImage);
            }

        }
    }

    protected String getTitleName() {
        return null;
    }

    protected String getRightName() {
        return null;
    }

    protected int getRightDrawable() {
        return 0;
    }

    /**
     * Needs mTopTabBarView, so it can only be called after onActivityCreated and when the layout
     * has a top bar.
     */
    protected final void setTabTitle(String title) {
        TextView titleName = (TextView) mTopTabBarView
                .findViewById(R.id.top_bar_title);
        if (titleName != null) {
            titleName.setText(title);
        }
    }

    /**
     * Same precondition as setTabTitle; returns the right text view, not the image.
     */
    protected final View getRightView() {
        return mTopTabBarView.findViewById(R.id.top_bar_right_textview);
    }

    protected void setRightViewListener(View view) {

    }

    public void onBackClickListener() {

    }

    /**
     * Returning true makes the top-bar back button call onBackClickListener, and makes the host's
     * back key stop before popping a fragment.
     */
    public boolean handleOptions() {
        return false;
    }

    /**
     * Back button: the keyboard is hidden first. If handleOptions claims the press,
     * onBackClickListener runs; otherwise one fragment is popped, and when only one is left in the
     * stack the whole activity finishes.
     */
    private final View.OnClickListener mBaseOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_bar_left_imageview:
                    hideKeyBoard();
                    if(handleOptions()){
                        onBackClickListener();
                    }else {
                        if (!backFragment()) {
                            getActivity().finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the manager shows this fragment again after hiding it, so the shared bar and
        // the keyboard match this fragment once more.
        if (!hidden) {
            setTabBar();
            initTabBarViews();
            hideKeyBoard();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    /**
     * Toggles the shared bar for the whole activity, so a fragment that hides it leaves it hidden
     * until a shown fragment turns it back on.
     */
    private void setTabBar() {
        if (mTopTabBarView != null) {

            if (showTopTabBar()) {

                mTopTabBarView.setVisibility(View.VISIBLE);
            } else {

                mTopTabBarView.setVisibility(View.GONE);
            }
        }
    }

    protected boolean showBottomTabBar() {
        return false;
    }

    protected boolean showTopTabBar() {
        return true;
    }

    protected boolean showBackButton() {
        return true;
    }

    protected boolean showRightView() {
        return true;
    }

    /**
     * Called on the new top fragment by the manager after the fragment above it is popped, with
     * that fragment's non-null bundle.
     */
    protected void onFragmentResult(Bundle bundle) {

    }

    /**
     * On failure the spinner is hidden and the failure view with its retry appears.
     */
    protected final void onDataArrived(boolean isArrived) {

        // isDataArrived goes false, so the retry, which calls onLoadData, starts the spinner
        // again. The loading overlay itself stays visible behind the failure view.
        if (!isArrived) {
            isDataArrived = false;
            if (imageView != null) {
                if (animation != null)
                    animation.stop();
                imageView.setVisibility(View.GONE);
            }
            if (ll_load_fail != null) {
                ll_load_fail.setVisibility(View.VISIBLE);
                ll_load_fail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_load_fail.setVisibility(View.GONE);
                        onLoadData();
                    }
                });
            }
        } else {
            // Success hides the spinner and the whole loading overlay, including any no_data view
            // inside it.
            isDataArrived = true;
            if (imageView != null) {
                if (animation != null)
                    animation.stop();

                imageView.setVisibility(View.GONE);
            }

            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The no_data view is looked up inside the loading overlay, so the overlay is made visible
     * again to show it; the empty listener only swallows taps.
     */
    protected final void onDataArrivedEmpty() {
        if (mLoadingView != null) {
            View view = mLoadingView.findViewById(R.id.no_data);
            if (view != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                    }
                });
            }
        }
    }

    /**
     * Same empty state with its own image and text, but a tap on it closes the activity. Assumes
     * the overlay also holds i_no_data and tv_nodata whenever it holds no_data.
     */
    protected final void onShopDataArrivedEmpty() {
        if (mLoadingView == null) {
            return;
        }
        View view = mLoadingView.findViewById(R.id.no_data);
        ImageView iv_nodata = (ImageView) mLoadingView.findViewById(R.id.i_no_data);
        TextView tv_nodata = (TextView) mLoadingView.findViewById(R.id.tv_nodata);
        if (mLoadingView != null && view != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            iv_nodata.setImageResource(R.drawable.nodata);
            tv_nodata.setText("再不购物就晚了！");
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 隐藏键盘
     */
    protected final void hideKeyBoard() {
        // Uses the fragment view's window token, so getActivity() and getView() must be non-null,
        // as they are in onActivityCreated and onHiddenChanged.
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    protected final void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to the root view when nothing inside the fragment has focus.
        View focus = getView().findFocus();
        inputManager.showSoftInput(focus != null ? focus : getView(), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Each navigation call casts the host to ISwitchFragment, so the activity must implement it,
     * as BaseFragmentActivity does.
     */
    @Override
    public final void startTabFragment(Class<? extends ControllerFragment> clzz) {
        ((ISwitchFragment) getActivity()).startTabFragment(clzz);
    }

    /**
     * Uses mActivity, which is set in onActivityCreated, so it must not be called earlier;
     * startTabFragment and startFragmentAndClearStack use getActivity() instead.
     */
    @Override
    public final void startFragment(ControllerFragment fragment) {
        ((ISwitchFragment) mActivity).startFragment(fragment);
    }

    @Override
    public final void startFragment(ControllerFragment fragment, Bundle bundle) {
        ((ISwitchFragment) mActivity).startFragment(fragment, bundle);
    }

    @Override
    public final boolean backFragment() {
        return ((ISwitchFragment) mActivity).backFragment();
    }

    /**
     * Set before leaving this fragment to pass a result back to the fragment beneath it.
     */
    protected final void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public void startFragmentAndClearStack(ControllerFragment fragment,
                                           Bundle bundle) {
        ((ISwitchFragment) getActivity()).startFragmentAndClearStack(fragment, bundle);
    }

    /**
     * 弹出网络链接失败提示
     */
    protected void showNetErrorToast() {
        Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }

}
