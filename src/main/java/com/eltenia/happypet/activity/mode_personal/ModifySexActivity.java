/*
 * Lets the user pick male or female, marked by an arrow beside the chosen row, and returns the
 * choice. The starting value comes from the "petsex" extra, and when "isComePetInfo" is true the
 * labels are swapped to the animal terms. A tap on either row puts 1 or 2 in the "sex" extra, sets
 * RESULT_OK and finishes at once; the back arrow finishes without setting a result.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

/**
 * 修改用户性别
 */
public class ModifySexActivity extends BaseActivity implements OnClickListener {

	/**
	 * 1 is male and 2 is female; initViews replaces this default with the extra, which itself
	 * defaults to 2.
	 */
	private int currentSex = 1;
	private ImageView iv_arraw_man;
	private ImageView iv_arraw_women;
	private TextView tv_man;
	private TextView tv_femal;
	private boolean isComePetInfo;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_modifyusersex;
	}

	@Override
	protected void initViews() {
		super.initViews();
		iv_arraw_man = (ImageView) findViewById(R.id.iv_arraw_man);
		iv_arraw_women = (ImageView) findViewById(R.id.iv_arraw_woman);
		isComePetInfo = getIntent().getBooleanExtra("isComePetInfo", false);
		currentSex = getIntent().getIntExtra("petsex", 2);
		// Any value other than 1, including the default 2 from a missing extra, marks female.
		if (currentSex == 1) {
			iv_arraw_man.setVisibility(View.VISIBLE);
			iv_arraw_women.setVisibility(View.GONE);
		} else {
			iv_arraw_man.setVisibility(View.GONE);
			iv_arraw_women.setVisibility(View.VISIBLE);
		}
		tv_man = (TextView) findViewById(R.id.tv_man);
		tv_femal = (TextView) findViewById(R.id.tv_femal);
		if (isComePetInfo) {
			tv_man.setText("公");
			tv_femal.setText("母");
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		findViewById(R.id.layout_man).setOnClickListener(this);
		findViewById(R.id.layout_femal).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		switch (v.getId()) {
        case R.id.layout_man:
            currentSex = 1;
            iv_arraw_man.setVisibility(View.VISIBLE);
            iv_arraw_women.setVisibility(View.GONE);
            data.putExtra("sex", currentSex);
            break;
        case R.id.layout_femal:
            currentSex = 2;
            iv_arraw_man.setVisibility(View.GONE);
            iv_arraw_women.setVisibility(View.VISIBLE);
            data.putExtra("sex", currentSex);
            break;
        default:
            break;
		}
		// The result is set and the screen closed on every row tap, so there is no separate save
		// step.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "性别";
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
}
