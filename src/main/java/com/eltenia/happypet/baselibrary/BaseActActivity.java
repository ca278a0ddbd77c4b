package com.eltenia.happypet.baselibrary;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.eltenia.happypet.activity.BaseActivity;

/**
 * 商城和社区模块界面的基类: app 的 BaseActivity, 另有页面跳转 socialSkipUtil, 加载对话框 dialog,
 * 屏幕尺寸 getScreen。
 */
public abstract class BaseActActivity extends BaseActivity {

    protected SocialSkipUtil socialSkipUtil;
    public DialogMall dialog;
    /**
     * Both stay 0 until getScreen runs.
     */
    protected int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在 initViews/initEvents 之前创建, 子类在那里就可以用
        socialSkipUtil = new SocialSkipUtil(this);
        dialog = new DialogMall(this, R.style.loading_dialog);
        super.onCreate(savedInstanceState);
    }

    /** 取屏幕宽高(像素)到 screenWidth, screenHeight */
    protected void getScreen() {
        // Callers must run getScreen before reading screenWidth or screenHeight.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** 没有网络时(显示失败界面之后)调用 onNetError */
    @Override
    protected void netWorkNot() {
        onNetError();
    }

    /** 没有网络; 子类可以在这里换用缓存的数据 */
    public void onNetError() {
    }

}
