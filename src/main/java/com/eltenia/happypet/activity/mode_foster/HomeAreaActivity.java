/*
 * Shows five fixed house-area ranges as a list in the shared list layout, with a back arrow that
 * closes the screen.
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
 * 选择您的房屋面积
 */
public class HomeAreaActivity extends BaseActivity {
	
	private final String[] areas = new String[]{
		"40-60平米", "60-80平米", "80-100平米", "100-120平米", "120-150平米"};
	
	private ListView mListView;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.common_listview;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		mListView = (ListView)findViewById(R.id.mListView);
		// The ranges go to TextViewByO2OAdapter paired with the launching intent's "name" extra,
		// which is null if the caller sent none; how the rows use that value is left to the
		// adapter.
		mListView.setAdapter(new TextViewByO2OAdapter(mContext, new Pair<String[], String>(areas,getIntent().getStringExtra("name"))));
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
		return "选择您的房屋面积";
	}

}
