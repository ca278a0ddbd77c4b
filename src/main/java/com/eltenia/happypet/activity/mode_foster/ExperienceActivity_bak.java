/*
 * Shows a fixed list of pet-keeping experience options, from one year up to ten years or more,
 * under a back button that closes the screen.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.TextViewByO2OAdapter;

public class ExperienceActivity_bak extends BaseActivity {
	private final String[] experiences = new String[] { "1年", "2年", "3年", "4年", "5年", "6年", "7年", "8年", "9年", "10年以上" };

	private ListView mListView;

	@Override
	protected int getContentViewResId() {
		return R.layout.common_listview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mListView = (ListView) findViewById(R.id.mListView);
		// The options and the intent's "name" extra go to TextViewByO2OAdapter together as one
		// Pair; a missing extra puts null in the Pair's second slot.
		mListView.setAdapter(new TextViewByO2OAdapter(mContext, new Pair<String[], String>(experiences, this.getIntent().getStringExtra("name"))));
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
		return "养宠经验";
	}
}
