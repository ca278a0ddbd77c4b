/*
 * Shows a fixed list of pet-keeping experience lengths, from 1 year up to 10 years or more, in the
 * shared list layout; the back arrow closes the screen.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.TextViewByO2OAdapter;

/**
 * 
 * 编辑空间 - 添加经验选择
 */
public class ExperienceActivity extends BaseActivity {

	private final String[] experiences = new String[]{
		"1年","2年","3年","4年","5年","6年","7年","8年","9年","10年以上"};

	private ListView mListView;

	@Override
	protected int getContentViewResId() {
		return R.layout.common_listview;
	}

	@Override
	protected void initViews() {
		super.initViews();

		mListView = (ListView)findViewById(R.id.mListView);
		// The options go to TextViewByO2OAdapter paired with the launching intent's "name" extra,
		// which is null if the caller sent none; how the rows use that value is left to the
		// adapter.
		mListView.setAdapter(new TextViewByO2OAdapter(mContext, new Pair<String[], String>(experiences,getIntent().getStringExtra("name"))));
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back_new;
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
		return "养宠经验";
	}

}
