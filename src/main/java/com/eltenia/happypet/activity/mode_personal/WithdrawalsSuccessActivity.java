/*
 * Shows the result screen after a withdrawal goes through, with two optional message lines passed
 * in as the "msg1" and "msg2" extras. Either line is hidden when its extra is missing or empty.
 * The back arrow and the top-bar left listener both leave the screen.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

public class WithdrawalsSuccessActivity extends BaseActivity {
	private ImageView top_bar_left_imageview;

	@Override
	protected int getContentViewResId() {
		return R.layout.withdrawalssuccess;
	}

	@Override
	protected void initViews() {
		super.initViews();
		this.setTopBarTitle("提交成功");
		top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
		top_bar_left_imageview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView tv_msg1 = (TextView) findViewById(R.id.tv_msg1);
		TextView tv_msg2 = (TextView) findViewById(R.id.tv_msg2);
		// These keys must match the extras that WithdrawalsActivity puts in when a submit
		// succeeds.
		String msg1 = getIntent().getStringExtra("msg1");
		String msg2 = getIntent().getStringExtra("msg2");
		// TextUtils.isEmpty treats null as empty, so a missing extra hides its line as well.
		if (TextUtils.isEmpty(msg1)) {
			tv_msg1.setVisibility(View.GONE);
		} else {
			tv_msg1.setText(msg1);
		}
		if (TextUtils.isEmpty(msg2)) {
			tv_msg2.setVisibility(View.GONE);
		} else {
			tv_msg2.setText(msg2);
		}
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
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

}
