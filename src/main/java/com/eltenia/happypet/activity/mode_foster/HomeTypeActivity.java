/*
 * Shows five fixed house types as a list in the shared list layout, with a back arrow that closes
 * the screen.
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
 * 选择您的房屋类型
 */
public class HomeTypeActivity extends BaseActivity {

	private final String[] homeTyles = new String[]{
		"别墅","小区","公寓","出租房","自建房屋"};

	private ListView mListView;

	@Override
	protected int getContentViewResId() {
		return R.layout.common_listview;
	}

	@Override
	protected void initViews() {
		super.initViews();

		mListView = (ListView)findViewById(R.id.mListView);
		// The types go to TextViewByO2OAdapter paired with the launching intent's "name" extra,
		// which is null if the caller sent none; how the rows use that value is left to the
		// adapter.
		mListView.setAdapter(new TextViewByO2OAdapter(mContext, new Pair<String[], String>(homeTyles,getIntent().getStringExtra("name"))));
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
		return "选择您的房屋类型";
	}

}
