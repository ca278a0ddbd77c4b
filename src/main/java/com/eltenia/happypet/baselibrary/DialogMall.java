/*
 * Shows a dialog with a title image and a spinning image, which spins while the dialog is shown
 * and stops when it is dismissed or cancelled. Cancelling the dialog, for example with the back
 * key, also cancels every pending request on the shared XDHttpClient.client. createLoadingDialog
 * builds a plain Dialog from the same layout without the spin or the cancel handling.
 */
package com.eltenia.happypet.baselibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltenia.happypet.network.XDHttpClient;

/**
 * 加载动画弹窗
 */
public class DialogMall extends Dialog {
    /**
     * Both constructors do all setup through init.
     */
    public DialogMall(Context context) {
        super(context);
        init(context);
    }

    ImageView iv_loading, imageView;
    RotateAnimation mFlipAnimation;

    public DialogMall(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        // Same spin as the fragment overlay: 500 ms per turn, linear, repeating until cleared.
        mFlipAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());// 不停顿
        mFlipAnimation.setDuration(500);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_define, null);
        // Only the dialog_view container becomes the content; the two images are found through the
        // inflated tree v and live inside it.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

		/* 加载的滚动界面 */
        iv_loading = (ImageView) v.findViewById(R.id.iv_loading);
        iv_loading.setBackgroundResource(R.drawable.icon_default_loading_freshing);
        /* 加载界面 */
        imageView = (ImageView) v.findViewById(R.id.imageView);
        imageView.setBackgroundResource(R.drawable.icon_default_loading_title);

        // Cancelable, so the back key cancels the dialog and runs the listener below.
        this.setCancelable(true);
        this.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Aborts all requests on the shared client, not only those started alongside this
                // dialog; a plain dismiss does not run this.
                XDHttpClient.client.cancelAllRequests(true);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The spin is started after super.show(), and the two overrides below clear it after the
        // window goes away.
        iv_loading.startAnimation(mFlipAnimation);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        iv_loading.clearAnimation();
    }

    @Override
    public void cancel() {
        super.cancel();
        iv_loading.clearAnimation();
    }

    /**
     * Returns an unshown Dialog with the same layout and style; the caller must show and dismiss
     * it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_define, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView loadingImage = (ImageView) v.findViewById(R.id.iv_loading);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }

}
