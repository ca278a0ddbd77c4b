/*
 * Runs the login screen, which offers account and password login plus QQ, Weibo, WeChat and SMS
 * alternatives, and sends each of these through one LoginManager. initViews builds that manager
 * from the launching intent, and initEvents then wires the clicks and the password watcher to the
 * views and manager that initViews set up. During an account login the button is made unclickable
 * while a progress dialog shows, and it becomes clickable again when the dialog is dismissed. An
 * "action_login_success" broadcast closes the screen. onActivityResult hands the results of
 * third-party authorization back to the matching SSO handler.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.SplashActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.LoginManager;
import com.eltenia.happypet.utils.MoccaPreferences;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.CircleImageView;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText vUserName;
	private EditText vPassword;
	private View vQQLogin;
	private View vWeiboLogin;
	private View vWeixinLogin;
	private View vQuickLogin;
	private Button vLogin;
	private LoginManager mLoginManager;
	private String toActivity;
	private LoginReceiver mLoginReceiver;
	CircleImageView register;
	UMWXHandler wxHandler;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_login_new;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("登录");

		vUserName = (EditText) findViewById(R.id.username);
		vPassword = (EditText) findViewById(R.id.password);
		vLogin = (Button) findViewById(R.id.login);
		vQQLogin = findViewById(R.id.login_qq);
		vWeiboLogin = findViewById(R.id.login_sina);
		vWeixinLogin = findViewById(R.id.login_weixin);
		vQuickLogin = findViewById(R.id.quick_login_by_sms);
		register = (CircleImageView) findViewById(R.id.register);
		// When the caller passed a toActivity extra, the manager is built with it and any "bundle"
		// extra is handed on too; without it the one-argument constructor is used and the bundle
		// extra is ignored.
		toActivity = getIntent().getStringExtra("toActivity");
		if (TextUtils.isEmpty(toActivity)) {
			mLoginManager = new LoginManager(this);
		} else {
			mLoginManager = new LoginManager(this, toActivity);
			Bundle bundle = getIntent().getBundleExtra("bundle");
			if (bundle != null) {
				mLoginManager.setBundle(bundle);
			}
		}
		// The saved user name is prefilled only when a saved password also exists; the password
		// field itself is never prefilled.
		if (!TextUtils.isEmpty(MoccaPreferences.UserName.get()) && !TextUtils.isEmpty(MoccaPreferences.PassWord.get())) {
			vUserName.setText(MoccaPreferences.UserName.get());
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		vLogin.setOnClickListener(this);
		vQQLogin.setOnClickListener(this);
		vWeiboLogin.setOnClickListener(this);
		vWeixinLogin.setOnClickListener(this);
		vQuickLogin.setOnClickListener(this);
		findViewById(R.id.forget_password).setOnClickListener(this);
		mLoginReceiver = new LoginReceiver();
		// Any broadcast with this action finishes the screen; the matching unregisterReceiver call
		// is in onDestroy.
		registerReceiver(mLoginReceiver, new IntentFilter("action_login_success"));
		vPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The trimmed password decides the button state, so typing only spaces, e.g. "
				// ", leaves the login button disabled.
				String pwd = vPassword.getText().toString().trim();
				if (!TextUtils.isEmpty(pwd)) {
					vLogin.setEnabled(true);
				} else {
					vLogin.setEnabled(false);
				}
			}
		});

		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				// The isRegister extra selects the RegisterActivity mode: 0 opens registration
				// here and in the top-bar button, and 1 opens password reset.
				intent.putExtra("isRegister", 0);  //0 Register
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login:
				// Input is checked first, then connectivity; a return of 0 from isNetworkAvailable
				// is treated as no network and only shows the error toast.
				if (isInputed()) {
					if (CommonUtil.isNetworkAvailable(mContext) != 0) {
						MobclickAgent.onEvent(mContext, "loginbtn");
						// Making the button unclickable stops repeated login requests while one is
						// running; the dismiss listener set below restores it.
						vLogin.setClickable(false);
						ProgressHUD progressHUD = ProgressHUD.show(this, "正在登录请稍候...", true, true, null);
						mLoginManager.login(progressHUD, vUserName.getText().toString().trim(), vPassword.getText().toString().trim());
						progressHUD.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								vLogin.setClickable(true);
							}
						});
					} else {
						showToastNetError();
					}
				}
				break;
			case R.id.forget_password: { //找回密码（重置密码）
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				intent.putExtra("isRegister", 1);
				startActivity(intent);
			}
			break;
			case R.id.quick_login_by_sms: //短信快速登录
				Intent quickintent = new Intent(this, QuickLoginActivity.class);
				// The SMS login screen gets the same toActivity value, which may be null when none
				// was passed here.
				quickintent.putExtra("toActivity", toActivity);
				startActivity(quickintent);
				break;
			case R.id.login_qq:
				// The not-installed toast shows, and the click stops, only when the QQ SSO handler
				// exists and the install flag is false; otherwise the QQ login goes ahead.
				if (SplashActivity.qqSsoHandler != null && !Constants.qqIsIntall) {
					XDUtils.showFailToast(mContext, "未安装QQ应用程序，请先安装QQ～");
					return;
				}

				if (CommonUtil.isNetworkAvailable(mContext) != 0) {
					mLoginManager.loginQQ(true);
				} else {
					showToastNetError();
				}
				break;
			case R.id.login_weixin:
				// A fresh handler is built on each tap and is used here only to check whether the
				// WeChat client is installed.
				wxHandler = new UMWXHandler(this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
				if (wxHandler.isClientInstalled()) {
					if (CommonUtil.isNetworkAvailable(mContext) != 0) {
						mLoginManager.loginWeixin(true);
					} else {
						showToastNetError();
					}
				} else {
					XDUtils.showFailToast(mContext, "未安装微信应用程序，请先安装微信～");
				}
				break;
			case R.id.login_sina:
				if (CommonUtil.isNetworkAvailable(mContext) != 0) {
					mLoginManager.loginSina(true);
				} else {
					showToastNetError();
				}
				break;
		}
	}

	/**
	 * Returns true only when both fields are non-empty; the user name is checked first, so only
	 * the first missing field gets a toast.
	 */
	private boolean isInputed() {
		boolean flag = false;
		if (TextUtils.isEmpty(vUserName.getText().toString())) {
			showFailToast(getString(R.string.input_username_null));
		} else if (TextUtils.isEmpty(vPassword.getText().toString())) {
			showFailToast(getString(R.string.input_password_null));
		} else {
			flag = true;
		}
		return flag;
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
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.btn_register;
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				intent.putExtra("isRegister", 0);  //0 Register
				startActivity(intent);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SSO handler registered for this request code in the application's shared social
		// controller receives the result; request codes with no handler are ignored.
		UMSsoHandler ssoHandler = HappyPetApplication.get().getUMController().getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLoginReceiver);
	}


}
