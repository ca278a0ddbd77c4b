package com.eltenia.happypet.social.activity;

import android.os.Bundle;

import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.baselibrary.SocialSkipUtil;

/**
 * 社区模块界面的基类, 即 app 的 BaseActivity, 另有页面跳转 socialSkipUtil (同 BaseActActivity)。
 */
public abstract class SocialBaseActivity extends BaseActivity {

    /**
     * Null until onCreate runs. Subclasses can use it from initViews and initEvents on.
     */
    protected SocialSkipUtil socialSkipUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 在 initViews/initEvents 之前创建, 子类在那里就可以用
        socialSkipUtil = new SocialSkipUtil(this);
        super.onCreate(savedInstanceState);
    }
}
