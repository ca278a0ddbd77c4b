/*
 * Shows the main layout and, when the base activity loads data, creates a MainModel on itself and
 * asks it for its list.
 */
package com.eltenia.happypet.social;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.social.model.MainModel;

public class TestActivity extends BaseActActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onLoadDatas() {
        new MainModel(this).getList();
    }
}
