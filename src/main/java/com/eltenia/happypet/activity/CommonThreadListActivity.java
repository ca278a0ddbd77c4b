package com.eltenia.happypet.activity;

import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.fragments.mode_personal.PublishOrReplyFragment;
import com.eltenia.happypet.utils.UIManager;

/**
 * 发现页打开的帖子列表: the "tab" extra picks the list PublishOrReplyFragment loads for that index
 * (3: the posts pushed each day, 4: the posts recommended to the signed-in user).
 */
public class CommonThreadListActivity extends BaseActivity {

	private int mTab;

	@Override
	protected void initConfigs() {
		// This is read in initConfigs so it is set before the title and the fragment use it. A
		// missing extra means 3.
		mTab = getIntent().getIntExtra("tab", 3);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_common_thread;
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
		// Any tab other than 4, not only 3, gets the daily title.
		return mTab == 4 ? "为你推荐" : "每日推送";
	}

	@Override
	protected void initViews() {
		UIManager.getInstance().addFragment(this, PublishOrReplyFragment.newInstance(mTab, false), false, null, R.id.layout_content);
	}
}
