package com.eltenia.happypet.baselibrary;

import android.os.Bundle;

import com.eltenia.happypet.activity.BaseActivity;

/**
 * 商城模块界面的基类: app 的 BaseActivity, 另有页面跳转的 socialSkipUtil。
 */
public abstract class BaseActActivity extends BaseActivity {

    protected SocialSkipUtil socialSkipUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在 initViews/initEvents 之前创建, 子类在那里就可以用
        socialSkipUtil = new SocialSkipUtil(this);
        super.onCreate(savedInstanceState);
    }
}
