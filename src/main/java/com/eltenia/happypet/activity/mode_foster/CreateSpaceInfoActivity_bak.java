/*
 * Edits a single text value and returns it to the caller. The intent may supply "title", "hint",
 * "size" (maximum length) and "inputText" (starting value). Save returns the trimmed text under
 * "data" with RESULT_OK. Back and the top-left button compare the text with the starting value and
 * ask before throwing edits away.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

public class CreateSpaceInfoActivity_bak extends BaseActivity {

	private Intent mIntent;
	private String mTopBarTitle = "填写数据";
	private String hintString = "请填写信息";
	private EditText mInfoEditText;
	private int mEditTextSize;
	private String inputText;

	@Override
	protected int getContentViewResId() {
		return R.layout.createspaceinfolayout;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mIntent  = getIntent();
		if(mIntent.hasExtra("title")){
			mTopBarTitle = mIntent.getStringExtra("title");
		}
		if(mIntent.hasExtra("hint")){
			hintString = mIntent.getStringExtra("hint");
		}
		
		setTopBarTitle(mTopBarTitle);
		mInfoEditText = (EditText) findViewById(R.id.info);

		
		if(mIntent.hasExtra("size")){
			// This is read only when the extra is present, so without "size" mEditTextSize stays
			// 0.
			mEditTextSize = mIntent.getIntExtra("size", 100);
		}
		 inputText = mIntent.getStringExtra("inputText");

		if(mIntent.hasExtra("size")){
			// The length filter caps what can be typed; with size 20 the field accepts at most 20
			// characters.
			InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(mEditTextSize)};
			mInfoEditText.setFilters(filters);
		}
		
		if(TextUtils.isEmpty(inputText)){
			mInfoEditText.setHint(hintString);
		}else{
			mInfoEditText.setText(inputText);
		}
		
		// A size of 100 or more makes this a description field with five lines and a taller
		// minimum height. A smaller size, or none, keeps the field compact.
		if(mEditTextSize>=100){
			mInfoEditText.setLines(5);
			mInfoEditText.setMinHeight((int) getResources().getDimension(R.dimen.dimen_120dip));
		}
		
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected android.view.View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				checkCancelInput();
			}
		};
	}
	@Override
	public void onBackPressed() {
		// the confirmation decides whether the screen closes
		checkCancelInput();
	}
	
	void checkCancelInput(){
		// The comparison uses trimmed text. When no "inputText" was passed, equals against null is
		// false, so leaving always asks for confirmation, even with an empty field.
		if (!mInfoEditText.getText().toString().trim().equals(inputText)) {
			new AlertDialog.Builder(mContext).setMessage("是否放弃编辑？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			}).setNegativeButton("取消", null).setCancelable(false).show();
		} else {
			finish();
		}
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.save;
	}

	@Override
	protected android.view.View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				String text = mInfoEditText.getText().toString().trim();
				// Blank or whitespace-only input is not returned. The toast uses the same 100
				// threshold to tell a description from a title.
				if(!TextUtils.isEmpty(text)){
					mIntent = new Intent();
					mIntent.putExtra("data", text);
					setResult(RESULT_OK,mIntent);
					finish();
				}else{
					if (mEditTextSize >= 100) {
						showToast("请填写描述信息");
					} else {
						showToast("请填写标题");
					}
					
				}
			}
		};
	}

}
