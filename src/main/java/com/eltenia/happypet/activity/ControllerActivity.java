/*
 * Hosts one ControllerFragment whose class and arguments come from the Intent.
 */
package com.eltenia.happypet.activity;

import android.os.Bundle;

import com.eltenia.happypet.R;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.fragmentmanager.BaseFragmentActivity;
import com.eltenia.happypet.fragmentmanager.ControllerFragment;

/**
 * 显示一个 ControllerFragment 的界面: Intent 的 "key_skip_class_name" 是 fragment 的类名,
 * "key_bundle" 是它的参数。
 */
public class ControllerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra(SocialConstants.KEY_SKIP_CLASS_NAME);
        // Any failure here, such as a null class name, an unknown class, a class that is not a
        // ControllerFragment, or one lacking a public no-argument constructor, prints the trace
        // and closes the screen.
        try {
            ControllerFragment fragment = (ControllerFragment) Class.forName(className).newInstance();
            startFragment(fragment, getIntent().getBundleExtra(SocialConstants.KEY_BUNDLE));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void initViews() {
        // 在 BaseFragmentActivity 查找加载界面之前设置布局
        setContentView(R.layout.base_container);
    }
}
