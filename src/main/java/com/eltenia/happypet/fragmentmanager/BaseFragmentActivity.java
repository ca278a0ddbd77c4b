/*
 * Hosts a single stack of controller fragments and drives a full-screen loading overlay for
 * activity-level data. onCreate builds a FragmentManager with no tab classes, so every fragment
 * goes onto one stack in R.id.container. It then runs initViews, initEvents and loadDatas in that
 * order. loadDatas starts the spinner, then either reports failure after a delay when there is no
 * network or calls the onLoadDatas hook. Subclasses report the outcome through onDataArrived or
 * onDataArrivedEmpty, and fragment switching and the back key are forwarded to the
 * FragmentManager.
 */
package com.eltenia.happypet.fragmentmanager;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.protocol.MoccaApi;
import com.eltenia.happypet.utils.CommonUtil;

public abstract class BaseFragmentActivity extends FragmentActivity implements ISwitchFragment {
    @SuppressWarnings("unused")
    protected ImageView rightImageView;
    /**
     * Built in onCreate with no tab classes, so it holds a single fragment stack; every switch
     * method and the back key go through it.
     */
    private FragmentManager mFragmentManager;


    public View load_fail;
    public FrameLayout loading;

    protected Activity mContext;

    private AnimationDrawable animation;
    private final long SPACETIME = 3 * 1000;
    private long mOldTime;
    /**
     * Stays true until the first successful onDataArrived; while it is true, a failure shows the
     * failure view inside the overlay instead of only a toast.
     */
    private boolean isFirstLoading = true;

    private ImageView imageView;
    public View layout_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // Created before the hooks run, so a subclass's initViews or initEvents can already start
        // fragments.
        mFragmentManager = new FragmentManager(BaseFragmentActivity.this, null, R.id.container);

        initViews();
        initEvents();
        loadDatas();
    }

    /**
     * Looks the overlay views up again on every run, since the retry click calls it again. The
     * whole overlay setup is skipped when the layout lacks the failure view or the overlay, but
     * the network check and onLoadDatas still happen.
     */
    private void loadDatas() {
        loading = (FrameLayout) findViewById(R.id.loading);
        layout_loading = findViewById(R.id.layout_loading);
        load_fail = findViewById(R.id.ll_load_fail);
        if (load_fail != null && loading != null) {
            // Retry hides the failure view, restarts the spinner, then reruns loadDatas, which
            // registers these listeners again and checks the network once more.
            load_fail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (imageView != null && layout_loading != null) {
                        load_fail.setVisibility(View.GONE);

                        loading.setVisibility(View.VISIBLE);
                        layout_loading.setVisibility(View.VISIBLE);

                        imageView.setBackgroundResource(R.anim.alertdialog_animation);
                        animation = (AnimationDrawable) imageView.getBackground();
                        animation.setOneShot(false);
                        startAnimation();
                    }

                    loadDatas();
                }
            });
            // imageView is assigned after the retry listener is created, so the listener only
            // reads it on a later click, by which point this line has run.
            imageView = (ImageView) findViewById(R.id.imageView);
            if (imageView != null && layout_loading != null) {
                layout_loading.setVisibility(View.VISIBLE);
                imageView.setBackgroundResource(R.anim.alertdialog_animation);
                animation = (AnimationDrawable) imageView.getBackground();
                animation.setOneShot(false);
                startAnimation();
            }
            // An empty listener makes the overlay clickable, so taps on it are consumed instead of
            // reaching the content underneath.
            loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // A result of 0 is treated as no network: after 2000 ms on the application handler the
        // load is reported as failed, and onLoadDatas is not called.
        if (CommonUtil.isNetworkAvailable(getApplicationContext()) == 0) {
            HappyPetApplication.mHandler.postDelayed(new Runnable() {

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
     * Assumes loading, layout_loading and load_fail were all found. It forces the overlay and the
     * spinner area visible and the failure view hidden before starting the animation.
     */
    public void startAnimation() {
        if (loading.getVisibility() == View.GONE)
            loading.setVisibility(View.VISIBLE);

        if (layout_loading.getVisibility() == View.GONE)
            layout_loading.setVisibility(View.VISIBLE);
        if (load_fail.getVisibility() == View.VISIBLE) {
            load_fail.setVisibility(View.GONE);
        }
        if (animation != null && imageView != null) {
            animation.start();
        }
    }

    /**
     * With isArrived true, the overlay is hidden. With false after an earlier success, only a
     * toast appears and the overlay is hidden again, so the loaded content stays in view. With
     * false before any success, the spinner area is swapped for the failure view. Nothing changes
     * when no animation was set up, since every branch first checks animation and imageView.
     */
    protected final void onDataArrived(boolean isArrived) {

        if (isArrived) {
            isFirstLoading = false;
            if (animation != null && imageView != null) {
                animation.stop();

                if (load_fail.getVisibility() == View.VISIBLE) {
                    load_fail.setVisibility(View.GONE);
                }
                loading.setVisibility(View.GONE);
            }
        } else {
            if (!isFirstLoading) {
                Toast.makeText(getApplicationContext(), R.string.net_error,
                        Toast.LENGTH_SHORT).show();
                if (animation != null && imageView != null) {
                    animation.stop();

                    if (load_fail.getVisibility() == View.VISIBLE) {
                        load_fail.setVisibility(View.GONE);
                    }
                    loading.setVisibility(View.GONE);
                }
            } else {
                if (animation != null && imageView != null) {
                    animation.stop();
                    if (loading.getVisibility() == View.GONE)
                        loading.setVisibility(View.VISIBLE);

                    if (layout_loading != null && layout_loading.getVisibility() == View.VISIBLE)
                        layout_loading.setVisibility(View.GONE);

                    if (load_fail.getVisibility() == View.GONE) {
                        load_fail.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shows the overlay with the no_data view; the empty listener only consumes taps so they don't
     * fall through.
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
     * Hook where subclasses start their request; it runs only when the network check passes. The
     * result must be reported through onDataArrived, otherwise the spinner keeps running.
     */
    protected void onLoadDatas() {

    }

    protected void initEvents() {

    }

    protected void initViews() {

    }


    protected MoccaApi getMoccaApi() {
        return HappyPetApplication.get().getMoccaApi();
    }

    /**
     * Back always returns true. The top fragment's handleOptions gets the first say; if it returns
     * false, the manager pops one fragment. Only when a single fragment remains does the activity
     * fall back to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (!mFragmentManager.isHasOtherOption()
                    && !mFragmentManager.backFragment()) {
                onBackPressed();
            }
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    public final void startTabFragment(Class<? extends ControllerFragment> clzz) {
        mFragmentManager.startTabFragment(clzz);
    }

    @Override
    public void startFragmentAndClearStack(ControllerFragment fragment, Bundle bundle) {
        // Arguments are attached before the fragment is handed to the manager, so they are present
        // when it is added.
        fragment.setArguments(bundle);
        mFragmentManager.startFragmentAndClearStack(fragment);
    }

    @Override
    public final void startFragment(ControllerFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        mFragmentManager.startFragment(fragment);
    }

    @Override
    public void startFragment(ControllerFragment fragment) {
        mFragmentManager.startFragment(fragment);
    }

    @Override
    public boolean backFragment() {
        return mFragmentManager.backFragment();
    }

}
