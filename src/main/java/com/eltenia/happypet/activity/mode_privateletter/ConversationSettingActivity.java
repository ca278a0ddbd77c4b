/*
 * Conversation settings screen: it inflates activity_conversationsetting, shows a fixed title in
 * the top bar and closes itself when the back icon is tapped, adding nothing to the base class's
 * view setup.
 */
package com.eltenia.happypet.activity.mode_privateletter;

import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

public class ConversationSettingActivity extends BaseActivity {


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_conversationsetting;
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        // Returns the title text itself, not a resource id.
        return "会话设置";
    }

}
