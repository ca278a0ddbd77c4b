/*
 * Edits a pet's name and returns it to the caller as the "petName" extra with RESULT_OK; nothing
 * is sent to a server here. The starting name comes from the "petName" extra. Save refuses an
 * empty field, while the back arrow and the back key return whatever is typed, trimmed.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

public class ModifyPetNameActivity extends BaseActivity {

	private EditText tv_username;
	private String petId;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_modifyusername;
	}

	@Override
	protected void initViews() {
		super.initViews();
		petId=getIntent().getStringExtra("petId");
		tv_username = (EditText) findViewById(R.id.tv_username);

		// The layout is shared with the user-name screen; these two text views are hidden here.
		findViewById(R.id.tv_textview1).setVisibility(View.GONE);
		findViewById(R.id.tv_textview2).setVisibility(View.GONE);
		tv_username.setText(getIntent().getStringExtra("petName"));
	}

	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow returns the current text without the empty check that Save
				// applies.
				updateUserName();
				finish();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "昵称";
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.save;
	}

	@Override
	protected OnClickListener getRightViewClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptiness is checked before trimming, so input of "  " passes here and is
				// returned as an empty name.
				if (TextUtils.isEmpty(tv_username.getText().toString())) {
					showToast("宠物名称不能为空");
				} else {
					updateUserName();
					finish();
				}
			}
		};
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Pressing back sets the result before the activity finishes,
	    // so the edited name comes back even without Save.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        updateUserName();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	private void updateUserName() {
		Intent data = new Intent();
		// The result is replaced on each call, so the last call before finish decides what the
		// caller gets.
		data.putExtra("petName", tv_username.getText().toString().trim());
		setResult(RESULT_OK, data);
	}
}
