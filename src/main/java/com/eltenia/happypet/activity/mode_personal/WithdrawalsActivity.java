/*
 * Drives a cash-withdrawal screen: it loads account info on start, checks the form, sends a phone
 * verification code and submits the request through a password dialog. getData serves both the
 * first info fetch and the final submit, and mCurrentType tells its callback which one answered.
 * Type 1 marks the info fetch; parpearData then switches it to 2 or 3, so later submits send that
 * value and go down the result branch. The verification button is locked while a TimeCount counts
 * down, and resetVerifyButton unlocks it when the timer ends or the send fails.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.WithDrawalsBean;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;

public class WithdrawalsActivity extends BaseActivity implements OnClickListener {
	private EditText mPayNumber;
	private EditText mRealName;
	private EditText mVerifiyCode;
	private EditText mWithDrawalCount;
	private Button mWithDrawalBtn, mVerifiyCodeBtn;
	/**
	 * Available balance that the typed amount is checked against; it stays 0.00 until the info
	 * response has filled it, so any positive amount is refused before then.
	 */
	private Double mRestMoney = 0.00;
	private ShowPswDialog dialog;
	private TimeCount time;
	/**
	 * Starts at 1 so that the first getData call is treated as the info fetch; parpearData changes
	 * it only while it is still 1.
	 */
	private int mCurrentType = 1;

	@Override
	protected int getContentViewResId() {
		return R.layout.withdrawals;
	}

	@Override
	@SuppressLint("CutPasteId")
	protected void initViews() {
		// Registers this screen with the app-wide activity stack before the base class builds the
		// views.
		ActivityManager.getInstance().addActivityToStack(this);
		super.initViews();
		this.setTopBarTitle("申请现金");
		mPayNumber = (EditText) findViewById(R.id.tixian_pay_number);
		mRealName = (EditText) findViewById(R.id.tixian_realname);
		mVerifiyCode = (EditText) findViewById(R.id.tixian_verifiycode);
		mWithDrawalCount = (EditText) findViewById(R.id.tixian_money);
		mWithDrawalBtn = (Button) findViewById(R.id.tixian_get);
		mVerifiyCodeBtn = (Button) findViewById(R.id.btn_verifyCode);
		mWithDrawalBtn.setOnClickListener(this);
		mVerifiyCodeBtn.setOnClickListener(this);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// Sixty-second countdown ticking once a second; it is created once and reused by every
		// code request.
		time = new TimeCount(60000, 1000);
		// The placeholder arguments send an info request with type 1; its answer goes to
		// parpearData and fills the form and the balance.
		getData("111", "111", "111", "111", mCurrentType + "");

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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verifyCode:
			if (checkIsReady4GetVerifiyCode()) {
				if (CommonUtil.isNetworkAvailable(mContext) == 0) {
					showToastNetError();
				} else {
					// With no bound phone number, the user is sent to the register screen with a
					// request code of 20 instead of being sent a code.
					if (TextUtils
							.isEmpty(CommonParameter.UserState.getUser().mobilehidden)) {
						Intent intent_phone = new Intent(this,
								RegisterActivity.class);
						intent_phone.putExtra("isRegister", 2);
						startActivityForResult(intent_phone, 20);
					} else {
						getVerifyCode();
					}
				}
			}
			break;
		case R.id.tixian_get:
			// The dialog that asks for the withdrawal password opens only after every field passes
			// the checks; its IRequest argument does nothing here.
			if (checkIsReady4SureWithdrawals()) {
				dialog = new ShowPswDialog(mContext,
						R.style.Edit_Count_Dialog, new IRequest<Integer>() {
							@Override
							public void request(Integer t) {
							}
						});
				dialog.show();
			}
			break;
		}
	}

	public void getData(String money, String psw, String ali_realname,
			String ali_loginid, String type) {
		// Quietly skips the request when there is no API object or no logged-in user id, so no
		// callback runs.
		if (getMoccaApi() == null
				|| TextUtils.isEmpty(CommonParameter.UserState.getUserUid())) {
			return;
		}
		getMoccaApi().tixianInfo(
				CommonParameter.UserState.getUserUid(),
				psw,
				money,
				ali_realname,
				ali_loginid,
				type,
				"1.0",
				mVerifiyCode.getText().toString().equals("") ? "32"
						: mVerifiyCode.getText().toString(),
				CommonParameter.UserState.getUser().mobilehidden,
				new IRequest<WithDrawalsBean>() {

					@Override
					public void request(WithDrawalsBean t) {
						if (t != null) {
							if ("1".equals(t.status)) {
								// In type 1 the response only fills the form. In any other type it
								// is a submit result, and only data.code "1" opens the success
								// screen, closes the web view activity and finishes this one.
								if (mCurrentType == 1) {
									parpearData(t.data);
								} else {
									showToast(t.msg);
									if ("1".equals(t.data.code)) {
										Intent intent = new Intent(
												WithdrawalsActivity.this,
												WithdrawalsSuccessActivity.class);
										intent.putExtra("msg1", t.data.msg1);
										intent.putExtra("msg2", t.data.msg2);
										startActivity(intent);
										ActivityManager
												.getInstance()
												.finishActivity(
														ProgressBarWebViewActivity.class);
										finish();
									}
								}
							} else {
								// When the status is not "1", the server message is shown, or a
								// generic error text when that message is empty.
								showToast(!TextUtils.isEmpty(t.msg) ? t.msg
										: "数据获取错误");
							}
						} else {
							showToastNetError();
						}
					}
				});
	}

	/**
	 * Filled fields are locked so they can't be edited. An empty ali_loginid moves the type to 2,
	 * and a non-empty one moves it to 3.
	 */
	protected void parpearData(final WithDrawalsBean.WithDrawalsBeanInfo data) {
		if (!data.ali_loginid.equals("")) {
			mPayNumber.setText(data.ali_loginid);
			mPayNumber.setEnabled(false);
		}
		if (!data.ali_realname.equals("")) {
			mRealName.setText(data.ali_realname);
			mRealName.setEnabled(false);
		}
		mRestMoney = Double.parseDouble(checkNull(data.user_money));

		if (data.ali_loginid.equals("")) {
			if (mCurrentType == 1) {
				mCurrentType = 2;
			}
		} else {
			if (mCurrentType == 1) {
				mCurrentType = 3;
			}
		}
	}

	/**
	 * The account and real name must be filled before a code can be requested; the first empty
	 * field shows its own toast and stops the check.
	 */
	private boolean checkIsReady4GetVerifiyCode() {
		if (mPayNumber.getText().toString().length() == 0) {
			showToast("请先输入支付宝账号");
		} else if (mRealName.getText().toString().length() == 0) {
			showToast("请先填写您的真实姓名");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 确定时，检查一下验证码
	 */
	private boolean checkIsReady4SureWithdrawals() {
		if (mPayNumber.getText().toString().length() == 0) {
			showToast("请先输入支付宝账号");
		} else if (mRealName.getText().toString().length() == 0) {
			showToast("请先填写您的真实姓名");
		} else if (mVerifiyCode.getText().toString().length() == 0) {
			showToast("请填写验证码");
		} else if (mWithDrawalCount.getText().toString().length() == 0) {
			showToast("请填写提现金额");
		} else if (!isNumber(mWithDrawalCount.getText().toString())) {
			showToast("请填写正确的提现金额");
		} else if (Double.parseDouble(mWithDrawalCount.getText().toString()) > mRestMoney) {
			LogUtil.info(mRestMoney + ">>"
					+ mWithDrawalCount.getText().toString());
			showToast("账户余额没有那么多");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Any string that Double.parseDouble accepts counts as a number.
	 */
	private boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 获取验证码
	 */
	protected void getVerifyCode() {
		// The button is locked and the countdown started before the network check. So with no
		// network, the button stays locked until the timer's onFinish unlocks it.
		mVerifiyCodeBtn.setBackgroundResource(R.color.sub_title);
		mVerifiyCodeBtn.setClickable(false);
		time.start();
		if (CommonUtil.isNetworkAvailable(mContext) == 0) {
			showToastNetError();
		} else {
			getMoccaApi().getVerifyCodeInfo(
					CommonParameter.UserState.getUser().mobilehidden,
					99,
					new IRequest<BaseEntity>() {
						@Override
						public void request(BaseEntity t) {
							if (t != null) {
								// A result of "0" means the code was sent, and the countdown keeps
								// running. Any other result, or a null response, stops the timer
								// and unlocks the button at once.
								if ("0".equals(t.result)) {
									showToast("验证码已发送到您的手机");
								} else {
									showToast(t.msg);
									resetVerifyButton();
								}
							} else {
								showToastNetError();
								resetVerifyButton();
							}
						}
					});
		}
	}

	/**
	 * 恢复验证按钮的点击
	 */
	private void resetVerifyButton() {
		// 停止倒计时
		time.cancel();
		// 获取验证码
		mVerifiyCodeBtn.setClickable(true);
		mVerifiyCodeBtn.setBackgroundResource(R.color.main_background);
		mVerifiyCodeBtn.setText("获取验证码");
	}

	class ShowPswDialog extends Dialog {
		/**
		 * The password field is only set once onCreate has run, so the click listener reads it
		 * only after the dialog is shown.
		 */
		EditText mPswEditText;
		TextView mCancleButton, mTixianRightNowButton;
		private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.cancel:
					dismiss();
					break;
				// 提现请求
				case R.id.tixian_right_now:
					if (mPswEditText.getText().toString().length() == 0) {
						showToast("请填写提现密码");
					} else {
						// 可以开始提现请求了
						getData(mWithDrawalCount.getText().toString(),
								mPswEditText.getText().toString(), mRealName
										.getText().toString(), mPayNumber
										.getText().toString(), mCurrentType
										+ "");
					}
					break;
				}
			}
		};

		public ShowPswDialog(final Context context,
				final IRequest<Integer> iRequest) {
			super(context);
		}

		public ShowPswDialog(final Context context, final boolean cancelable,
				final OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		public ShowPswDialog(final Context context, final int theme,
				final IRequest<Integer> iRequest) {
			super(context, theme);
		}

		@Override
		protected void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.dialog_tixian);
			mPswEditText = (EditText) findViewById(R.id.psw_tixian);
			mCancleButton = (TextView) findViewById(R.id.cancel);
			mTixianRightNowButton = (TextView) findViewById(R.id.tixian_right_now);
			mCancleButton.setOnClickListener(mOnClickListener);
			mTixianRightNowButton.setOnClickListener(mOnClickListener);
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			resetVerifyButton();
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// Shows whole seconds left minus one; for example, 45000 ms left becomes "重新发送(44)".
			mVerifiyCodeBtn.setText("重新发送(" + (millisUntilFinished / 1000 - 1)
					+ ")");
		}
	}

}
