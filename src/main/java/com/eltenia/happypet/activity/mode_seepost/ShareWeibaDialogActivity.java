/*
 * Both buttons are routed to onClick. Send packs the EditText's text into a result Intent before
 * finishing. Cancel only finishes, so the caller gets the default RESULT_CANCELED with no data.
 */
package com.eltenia.happypet.activity.mode_seepost;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

/**
 * 站内分享帖子的对话框: shows the post's "title" and takes the words sent with the share. Sending
 * returns them as "sharecontent" with RESULT_OK; cancelling returns nothing.
 */
public class ShareWeibaDialogActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_content;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_share_weiba_dialog;
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(checkNull(getIntent().getStringExtra("title")));
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_send:
				Intent data = new Intent();
				// The text is returned as typed, even when empty; nothing here checks it.
				data.putExtra("sharecontent", et_content.getText().toString());
				setResult(RESULT_OK, data);
				// The keyboard is hidden before finish in both branches.
				hideKeyBoard();
				finish();
				break;
			case R.id.btn_cancel:
				hideKeyBoard();
				finish();
				break;
			default:
				break;
		}
	}
}
