/*
 * Base screen fragment that shares the activity's top bar and owns its own loading overlay.
 * onActivityCreated runs a fixed order: find the top bar in the activity window and the overlay in
 * the fragment view, set bar visibility and contents from overridable hooks, start the spinner,
 * call the subclass initViews and initEvents, then onLoadData, then hide the keyboard. Subclasses
 * report load results through onDataArrived or the empty-data methods, and retry taps call
 * onLoadData again. Because the bar is shared, onHiddenChanged reapplies it whenever the fragment
 * is shown again. Navigation calls are forwarded to the host activity, which must implement
 * ISwitchFragment.
 */
package com.eltenia.happypet.baselibrary.albulist;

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
import com.eltenia.happypet.baselibrary.R;

public abstract class ControllerFragment extends Fragment implements ISwitchFragment {

    /**
     * Set by onDataArrived; onLoadData restarts the spinner only while it is false.
     */
    private boolean isDataArrived;
    /**
     * Result handed by FragmentManager.backFragment to the fragment below, through
     * onFragmentResult, when this one is popped.
     */
    private Bundle mBundle;
    protected Activity mActivity;
    /**
     * Lives in the activity's window, not in this fragment's view, so every fragment in the
     * activity writes to the same bar.
     */
    protected View mTopTabBarView;
    private View mLoadingView;
    private ImageView imageView;
    protected View load_fail;
    private View ll_load_fail;
    protected AnimationDrawable animation;
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView() is used without a null check below, so subclasses must return a layout from
        // onCreateView. initLoading has to run before onLoadData, which starts the animation that
        // initLoading assigns.
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mTopTabBarView = getActivity().getWindow().getDecorView().findViewById(R.id.top_bar);
        mLoadingView = getView().findViewById(R.id.loading);
        ll_load_fail = getView().findViewById(R.id.ll_load_fail);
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
     * The spinner is set up only when the layout has both the loading overlay and imageView;
     * otherwise animation stays null and onLoadData does nothing.
     */
    private void initLoading() {
        imageView = (ImageView) getView().findViewById(R.id.imageView);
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
     * Restarts the spinner before a load; since onDataArrived(false) sets imageView to GONE, an
     * override that fetches data needs to call super for a retry to bring the spinner back.
     */
    protected void onLoadData() {
        if (imageView != null && !isDataArrived) {
            animation.start();
            imageView.setVisibility(View.VISIBLE);
        }
    }

    protected void initViews(View view) {

    }

    /**
     * Runs on creation and each time the fragment is shown again. An empty title or right text
     * leaves the bar's previous text, and a right drawable of 0 leaves the icon's visibility as it
     * was.
     */
    private void initTabBarViews() {
        if (mTopTabBarView != null) {
            View back = mTopTabBarView.findViewById(R.id.top_bar_left_imageview);
            if (back != null) {
                if (!showBackButton()) {
                    back.setVisibility(View.INVISIBLE);
                } else {
                    back.setVisibility(View.VISIBLE);
                    back.setOnClickListener(new View.OnClickListener() {
                        // With handleOptions true the click goes to onBackClickListener instead of
                        // popping; otherwise the stack is popped, and when only the root remains
                        // the activity is finished.
                        @Override
                        public void onClick(View view) {
                            hideKeyBoard();
                            if (handleOptions()) {
                                onBackClickListener();
                            } else if (!backFragment()) {
                                getActivity().finish();
                            }
                        }
                    });
                }
            }

            TextView name = (TextView) mTopTabBarView.findViewById(R.id.top_bar_title);
            if (name != null && !TextUtils.isEmpty(getTitleName())) {
                name.setText(getTitleName());
            }
            TextView right = (TextView) mTopTabBarView
                    .findViewById(R.id.top_bar_right_textview);
            if (right != null) {
                if (!TextUtils.isEmpty(getRightName())) {
                    right.setText(getRightName());
                }

                if (!showRightView()) {
                    right.setVisibility(View.GONE);
                } else {
                    right.setVisibility(View.VISIBLE);
                }
                // The same hook receives the right text view here and the right icon below, so an
                // override can tell them apart by type or id.
                setRightViewListener(right);
            }
            ImageView rightIcon = (ImageView) mTopTabBarView
                    .findViewById(R.id.top_bar_right_imageview);
            if (rightIcon != null) {
                if (getRightDrawable() != 0) {
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setImageResource(getRightDrawable());
                }
                setRightViewListener(rightIcon);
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
     * mTopTabBarView is dereferenced without a check and is set only in onActivityCreated, so this
     * needs an activity with a top_bar view and must run after that callback.
     */
    protected final void setTabTitle(String text) {

        TextView name = (TextView) mTopTabBarView.findViewById(R.id.top_bar_title);
        if (name != null) {
            name.setText(text);
        }
    }

    protected final View getRightView() {
        return mTopTabBarView.findViewById(R.id.top_bar_right_textview);
    }

    protected void setRightViewListener(View view) {

    }

    public void onBackClickListener() {

    }

    /**
     * Returning true makes both the bar's back button and the hardware back key skip popping the
     * stack; only the button then calls onBackClickListener.
     */
    public boolean handleOptions() {
        return false;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment, such as after the one above it is popped, reapplies this
        // fragment's bar settings over whatever the previous fragment set.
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



    private void setTabBar() {
        if (mTopTabBarView != null) {
            if (showTopTabBar()) {
                mTopTabBarView.setVisibility(View.VISIBLE);
            } else {
                mTopTabBarView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On failure the spinner is hidden and the retry panel is shown.
     */
    protected final void onDataArrived(boolean arrived) {
        // Clearing isDataArrived lets onLoadData restart the spinner; the overlay itself stays
        // visible behind the retry panel.
        if (!arrived) {
            isDataArrived = false;
            if (imageView != null) {
                if (animation != null) {
                    animation.stop();
                }
                imageView.setVisibility(View.GONE);
            }
            if (ll_load_fail != null) {
                ll_load_fail.setVisibility(View.VISIBLE);
                // Tapping retry hides the panel and calls onLoadData, which subclasses override to
                // fetch again and call onDataArrived with the new result.
                ll_load_fail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_load_fail.setVisibility(View.GONE);
                        onLoadData();
                    }
                });
            }
        } else {
            // Success hides the whole overlay, not just the spinner, and the flag stops later
            // onLoadData calls from restarting the animation.
            isDataArrived = true;
            if (imageView != null) {
                if (animation != null) {
                    animation.stop();
                }
                imageView.setVisibility(View.GONE);
            }
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * no_data is looked up inside the overlay and the overlay is made visible with it; the empty
     * listener only keeps taps from passing through.
     */
    protected final void onDataArrivedEmpty() {
        if (mLoadingView != null) {
            View view = mLoadingView.findViewById(R.id.no_data);
            if (view != null) {
                mLoadingView.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

        }
    }


    /**
     * Like onDataArrivedEmpty, but it also replaces the no-data text and makes a tap finish the
     * activity.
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
            tv_nodata.setText("再不购物就晚了！");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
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
     * Called by FragmentManager.backFragment on the fragment revealed by a pop, with the popped
     * fragment's bundle, and only when that bundle is non-null.
     */
    protected void onFragmentResult(Bundle bundle) {

    }

    /**
     * Uses the window token of this fragment's view, so getView() has to be non-null.
     */
    protected final void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    protected final void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        // Falls back to the fragment's root view when nothing in the activity has focus.
        inputManager.showSoftInput(focused != null ? focused : getView(), 0);
    }

    /**
     * Uses getActivity() directly, while the overloads below use mActivity, which is only set in
     * onActivityCreated.
     */
    @Override
    public final void startTabFragment(Class<? extends ControllerFragment> clzz) {
        ((ISwitchFragment) getActivity()).startTabFragment(clzz);
    }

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

    protected final void setBundle(Bundle bundle) {
        mBundle = bundle;
    }


    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public void startFragmentAndClearStack(ControllerFragment fragment, Bundle bundle) {
        ((ISwitchFragment) getActivity()).startFragmentAndClearStack(fragment, bundle);
    }


    protected void showNetErrorToast() {
        Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
    }

    private final View.OnClickListener mBaseOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int id = v.getId();

        }
    };
}
