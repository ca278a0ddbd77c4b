/*
 * Supplies only its layout resource to BaseActivity and adds no behaviour of its own.
 */
package com.eltenia.happypet.activity.mode_c2c;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

public class FosterHomeEditActivity extends BaseActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_home_edit;
    }
}
