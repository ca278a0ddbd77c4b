/*
 * Collects three star ratings and a text comment for an order, posts them to the server, and
 * returns the averaged score and the comment to the calling screen. initViews reads the order id
 * and source extras, picks the row labels, and ties each rating bar to its score label. onClick
 * checks the input with inputVerify, then sends the request. The text watcher keeps mPostContent
 * updated, and inputVerify reads it. On success the activity sets RESULT_OK with "comment" and
 * "rating" extras and finishes.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconHandler;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.O2oComment;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;

public class FamilyEvluationActivity_bak extends BaseActivity implements View.OnClickListener {
	private RatingBar mEvluationOne;
	private RatingBar mEvluationTwo;
	private RatingBar mEvluationThree;
	private ImageButton cancle;
	private TextView tv_submit;
	private String order_id;
	private String comeForm;
	private TextView tv_text_1;
	private TextView tv_text_2;
	private TextView tv_text_3;
	private EmojiconEditText et;
	private String mPostContent = "";                  //发布内容
	private TextView tv_title1;
	private TextView tv_title2;
	private TextView tv_title3;

	@Override
	protected int getContentViewResId() {
		return R.layout.family_evluation;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Without the extra, order_id stays null and is passed to postO2OComment as null.
		if (getIntent().hasExtra("order_id")) {
			order_id = getIntent().getStringExtra("order_id");
		}
		comeForm = getIntent().getStringExtra(Constants.PARAM_COMEFROM);
		mEvluationOne = (RatingBar) findViewById(R.id.evaluate_1_1);
		mEvluationTwo = (RatingBar) findViewById(R.id.evaluate_2_1);
		mEvluationThree = (RatingBar) findViewById(R.id.evaluate_3_1);
		tv_title1 = (TextView) findViewById(R.id.textView1);
		tv_title2 = (TextView) findViewById(R.id.tv_service);
		tv_title3 = (TextView) findViewById(R.id.tv_facility);

		// Only the value "1" selects the home-environment label set; any other value, null
		// included, falls through to the service-efficiency set.
		if ("1".equals(comeForm)) {
			tv_title1.setText("家庭环境:");
			tv_title2.setText("服务态度:");
			tv_title3.setText("特色服务:");
		} else {
			tv_title1.setText("服务效率:");
			tv_title2.setText("服务态度:");
			tv_title3.setText("服务质量:");
		}

		// Each bar writes its rating into its matching label as it changes, e.g. 3.5 shows as
		// "3.5分".
		mEvluationOne.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				tv_text_1.setText(rating + "分");
			}
		});
		mEvluationTwo.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				tv_text_2.setText(rating + "分");
			}
		});
		mEvluationThree.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				tv_text_3.setText(rating + "分");
			}
		});
		tv_text_1 = (TextView) findViewById(R.id.tv_sum_1);
		tv_text_2 = (TextView) findViewById(R.id.tv_sum_2);
		tv_text_3 = (TextView) findViewById(R.id.tv_sum_3);

		// The labels start at "0.0分" because the listeners fire only when a rating changes.
		tv_text_1.setText("0.0" + "分");
		tv_text_2.setText("0.0" + "分");
		tv_text_3.setText("0.0" + "分");
		cancle = (ImageButton) findViewById(R.id.cancel);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		cancle.setOnClickListener(this);
		tv_submit.setOnClickListener(this);

		et = (EmojiconEditText) findViewById(R.id.content);
		et.addTextChangedListener(mContentTextWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cancel:    //评论界面关闭按钮
			finish();
			break;
		case R.id.tv_submit: //评论界面提交按钮
			if (inputVerify()) {
				ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
				
				
			 // Each rating is cast to int before sending, so a half-star value is truncated, e.g.
			 // 3.5 is sent as "3".
			 getMoccaApi(). postO2OComment(
						(int) mEvluationOne.getRating() + "",
						(int) mEvluationTwo.getRating() +"",
						(int) mEvluationThree.getRating() + "",
						et.getText().toString(),
						order_id,
						comeForm,
						new IRequest<O2oComment>() {

							@Override
							public void request(O2oComment response) {

								progressHUD.dismiss();

								if (response != null) {
									if ("1".equals(response.status)) {
										showToast(!TextUtils
												.isEmpty(response.msg) ? response.msg
												: "评价成功");

										// The returned rating is the unrounded mean of the three
										// bars, e.g. 4, 3.5 and 5 give 12.5 / 3 ≈ 4.17, unlike the
										// truncated values sent to the server.
										final float ra = (mEvluationOne
												.getRating()
												+ mEvluationTwo.getRating() + mEvluationThree
												.getRating()) / 3;

										Intent intent = new Intent();
										intent.putExtra("comment", et.getText()
												.toString());
										intent.putExtra("rating", ra);
										setResult(RESULT_OK, intent);
										finish();
									} else {
										showFailToast(!TextUtils
												.isEmpty(response.msg) ? response.msg
												: "评价失败");
										// Re-enabling the submit button after a failed or null
										// response lets the user try again.
										tv_submit.setClickable(true);
									}
								} else {
									showToastNetError();
									tv_submit.setClickable(true);
								}

							}

						});
				// The button is disabled right after the request is issued, so repeated taps do
				// not send duplicates while the call is pending; only the failure paths turn it
				// back on.
				tv_submit.setClickable(false);
			}
			break;
		}
	}

	/**
	 * 内容输入限制
	 */
	private boolean inputVerify() {
		// All three checks run, so several toasts can appear for one tap; failing any one of them
		// returns false.
		boolean result = true;

		if (TextUtils.isEmpty(mPostContent)) {
			showToast("请您填写评论内容");
			result = false;
		}

		// These length limits count the raw text's UTF-16 chars, not mPostContent.
		if (et.getText().toString().length() < 5) {
			showToast("评论内容不能少于五个字符");
			result = false;
		}

		if (et.getText().toString().length() > 140) {
			showToast("评论内容不能大于140个字符");
			result = false;
		}

		return result;
	}

	/**
	 * 文本输入框
	 */
	private final TextWatcher mContentTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// onTextChanged runs before afterTextChanged, so clearing here is followed at once by
			// the reassignment below.
			if (TextUtils.isEmpty(s.toString())) {
				mPostContent = "";
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// After every edit, mPostContent takes the value of EmojiconHandler.getMEmojiCode(),
			// so the empty check in inputVerify depends on what that call returns.
			mPostContent = EmojiconHandler.getMEmojiCode();
		}
	};
}
