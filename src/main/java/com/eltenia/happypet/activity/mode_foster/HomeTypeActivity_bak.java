/*
 * Shows a fixed list of five home types, such as villa or rented housing, under a back button that
 * closes the screen.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.TextViewByO2OAdapter;

public class HomeTypeActivity_bak extends BaseActivity {
	private final String[] homeTyles = new String[] { "别墅", "小区", "公寓", "出租房", "自建房屋" };

	private ListView  mListView;

	@Override
	protected int getContentViewResId() {
		return R.layout.common_listview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mListView = (ListView) findViewById(R.id.mListView);
		// The types and the intent's "name" extra go to TextViewByO2OAdapter together as one Pair;
		// a missing extra puts null in its second slot.
		mListView.setAdapter(new TextViewByO2OAdapter(mContext, new Pair<String[], String>(homeTyles, this.getIntent().getStringExtra("name"))));
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {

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
