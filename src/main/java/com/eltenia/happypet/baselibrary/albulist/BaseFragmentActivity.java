/*
 * Base activity that hosts fragment stacks in R.id.container and drives a shared loading overlay
 * with an animated spinner and a retry panel. onCreate builds the FragmentManager, then calls the
 * subclass hooks initViews and initEvents before loadDatas, so the content view must be set before
 * loadDatas runs or the overlay views are not found. loadDatas either reports failure after a
 * delay or calls onLoadDatas, and the subclass later calls onDataArrived to close the overlay or
 * show the retry panel. Navigation calls from ISwitchFragment are forwarded to the
 * FragmentManager, and the back key walks that stack before leaving the activity.
 */
package com.eltenia.happypet.baselibrary.albulist;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltenia.happypet.baselibrary.R;
import com.eltenia.happypet.utillibrary.BaseUtils;

public abstract class BaseFragmentActivity extends FragmentActivity implements ISwitchFragment {

    protected Activity mContext;
    private long mOldTime;

    private FragmentManager mFragmentManager;
    protected ImageView rightImageView;
    public FrameLayout loading;
    private final long SPACETIME = 3000;
    private AnimationDrawable animation;
    private ImageView imageView;
    public View layout_loading;
    public View load_fail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Passing null tab classes gives a single stack at index 0, which the plain startFragment
        // calls use.
        mFragmentManager = new FragmentManager(this, null, R.id.container);
        initViews();
        initEvents();
        loadDatas();
    }

    /**
     * Looks the overlay views up again on every call; the retry listener and the spinner are set
     * up only when both the overlay and the failure panel exist in the layout.
     */
    private void loadDatas() {
        loading = (FrameLayout) findViewById(R.id.loading);
        layout_loading = findViewById(R.id.layout_loading);
        load_fail = findViewById(R.id.ll_load_fail);
        if (load_fail != null && loading != null) {
            // Retry hides the failure panel, restarts the spinner, then reruns loadDatas so the
            // network check and onLoadDatas happen again.
            load_fail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageView != null && layout_loading != null) {
                        load_fail.setVisibility(View.GONE);
                        loading.setVisibility(View.VISIBLE);
                        layout_loading.setVisibility(View.VISIBLE);
                        // The background is set again and the drawable fetched again so animation
                        // refers to the current AnimationDrawable; setOneShot(false) makes it loop
                        // until onDataArrived stops it.
                        imageView.setBackgroundResource(R.anim.alertdialog_animation);
                        animation = (AnimationDrawable) imageView.getBackground();
                        animation.setOneShot(false);
                        startAnimation();
                    }
                    loadDatas();
                }
            });
            imageView = (ImageView) findViewById(R.id.imageView);
            if (imageView != null && layout_loading != null) {
                layout_loading.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.anim.alertdialog_animation);
                animation = (AnimationDrawable) imageView.getBackground();
                animation.setOneShot(false);
                startAnimation();
            }
            // An empty listener still makes the overlay clickable, so it takes taps instead of
            // letting them reach the views beneath.
            loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
        // A result of 0 from the network check skips onLoadDatas and reports failure through
        // onDataArrived(false) after 2000 ms, so the spinner stays up for that time.
        if (BaseUtils.isNetworkAvailable(getApplicationContext()) == 0) {

            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            }.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDataArrived(false);
                }
            }, 2000);
        } else {
            onLoadDatas();
        }

    }

    /**
     * Reads loading, layout_loading and load_fail without null checks; loadDatas only calls it
     * after confirming all three exist. It puts the overlay into its spinning state before
     * starting the animation.
     */
    public void startAnimation() {
        if (loading.getVisibility() == View.GONE) {
            loading.setVisibility(View.VISIBLE);
        }
        if (layout_loading.getVisibility() == View.GONE) {
            layout_loading.setVisibility(View.VISIBLE);
        }
        if (load_fail.getVisibility() == View.VISIBLE) {
            load_fail.setVisibility(View.GONE);
        }
        if (animation != null && imageView != null) {
            animation.start();
        }

    }

    /**
     * Stays true until the first successful onDataArrived; it decides whether a later failure
     * shows the full retry panel or only a toast.
     */
    private boolean isFirstLoading = true;
    /**
     * The subclass calls this once onLoadDatas finishes. Example: a failure before any success
     * hides the spinner layout and shows load_fail; after one success, a failure shows the
     * net_error toast and removes the overlay so existing content stays usable. View changes
     * happen only when animation and imageView are set.
     */
    protected final void onDataArrived(boolean arrived) {
        if (arrived) {
            isFirstLoading = false;
            if (animation != null && imageView != null) {
                animation.stop();
                if (load_fail.getVisibility() == View.VISIBLE) {
                    load_fail.setVisibility(View.GONE);
                }
                loading.setVisibility(View.GONE);
            }
        } else {
            if (isFirstLoading) {
                if (animation != null && imageView != null) {
                    animation.stop();
                    if (loading.getVisibility() == View.GONE) {
                        loading.setVisibility(View.VISIBLE);
                    }
                    if (layout_loading != null && layout_loading.getVisibility() == View.VISIBLE) {
                        layout_loading.setVisibility(View.GONE);
                    }
                    if (load_fail.getVisibility() == View.GONE) {
                        load_fail.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
                if (animation != null && imageView != null) {
                    animation.stop();
                    if (load_fail.getVisibility() == View.VISIBLE) {
                        load_fail.setVisibility(View.GONE);
                    }
                    loading.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Shows the overlay with its no_data view; the empty listener keeps taps on it from passing
     * through.
     */
    protected final void onDataArrivedEmpty() {
        View view = findViewById(R.id.no_data);
        if (loading != null && view != null) {
            loading.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


    /**
     * 加载数据
     */
    protected void onLoadDatas() {

    }

    /**
     * 初始化事件
     */
    protected void initEvents() {

    }

    /**
     * 初始化view
     */
    protected void initViews() {

    }

    /**
     * The back key is always consumed. If the top fragment's handleOptions returns true nothing
     * else happens; otherwise the top fragment is popped, and only when the stack is down to its
     * root does onBackPressed run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mFragmentManager.isHasOtherOption()) {
                if (!mFragmentManager.backFragment()) {
                    onBackPressed();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void startTabFragment(Class<? extends ControllerFragment> clzz) {
        mFragmentManager.startTabFragment(clzz);

    }

    /**
     * Arguments are set before the push, so the fragment can read them with getArguments once
     * attached.
     */
    @Override
    public final void startFragment(ControllerFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        mFragmentManager.startFragment(fragment);
    }

    public void startFragment(ControllerFragment fragment) {
        mFragmentManager.startFragment(fragment);
    }

    /**
     * Returns false when only one fragment remains, leaving the caller to close the activity.
     */
    @Override
    public boolean backFragment() {
        return mFragmentManager.backFragment();
    }


    /**
     * Empties the current stack, root included, then pushes the new fragment as its only entry.
     */
    @Override
    public void startFragmentAndClearStack(ControllerFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        mFragmentManager.startFragmentAndClearStack(fragment);
    }
}
