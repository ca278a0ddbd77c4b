package com.eltenia.happypet.social.activity;

import com.eltenia.happypet.activity.BaseActivity;

/**
 * 社区模块界面的基类, 即 app 的 BaseActivity。
 */
public abstract class SocialBaseActivity extends BaseActivity {
}
