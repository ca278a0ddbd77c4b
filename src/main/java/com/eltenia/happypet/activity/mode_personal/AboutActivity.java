/*
 * Shows an about screen through the base activity's hooks: it supplies the layout, titles the top
 * bar, writes the app version into a text view and closes itself from the top bar's left back
 * icon.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.utils.CommonUtil;

public class AboutActivity extends BaseActivity {
    private TextView about_version;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("关于乐宠");
        about_version = (TextView) findViewById(R.id.about_version);
        // For version name 1.2 this shows "Android 1.2版".
        about_version.setText("Android " + CommonUtil.getVersionName(this) + "版");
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
                // Finishing pops this screen, returning to whichever screen launched it.
                AboutActivity.this.finish();
            }
        };
    }
}
