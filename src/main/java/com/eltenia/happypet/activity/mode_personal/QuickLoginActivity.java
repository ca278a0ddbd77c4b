/*
 * Logs in with a phone number and a one-time code sent by SMS or delivered as a voice call. Both
 * request buttons first check for an 11-digit number and for a network connection. Each request
 * starts its own 60-second timer that keeps the button locked, and a failure resets it early.
 * Login hands the phone and the code to LoginManager, which is built with the optional
 * "toActivity" extra. A shared text watcher enables login only while both fields hold text.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoginManager;
import com.eltenia.happypet.utils.ProgressHUD;

import java.util.regex.Pattern;

public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneView;
    private Button mVerifyButton;
    /**
     * time drives the SMS button's countdown label and unlocks both buttons when it ends;
     * voicetime only unlocks the voice link.
     */
    private TimeCount time;
    private VoiceTimeCount voicetime;
    private EditText mVerifyCodeView;
    private Button mLoginView;
    private LoginManager mLoginManager;
    private TextView mYuYinView;
    private TextView mCallView;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_quick_login;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 60000 ms total with a tick every 1000 ms gives about sixty label updates before onFinish
        // runs.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        voicetime = new VoiceTimeCount(60000, 1000);
        mPhoneView = (EditText) findViewById(R.id.et_phone);
        mVerifyButton = (Button) findViewById(R.id.btn_verifyCode);
        mVerifyCodeView = (EditText) findViewById(R.id.et_verifyCode);
        mLoginView = (Button) findViewById(R.id.login);
        mYuYinView = (TextView) findViewById(R.id.yuyin_tv);
        mCallView = (TextView) findViewById(R.id.call_service);
        // When the extra is null or empty, LoginManager is built without a target activity.
        String activity = getIntent().getStringExtra("toActivity");
        if (TextUtils.isEmpty(activity)) {
            mLoginManager = new LoginManager(this);
        } else {
            mLoginManager = new LoginManager(this, activity);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mPhoneView.addTextChangedListener(mContentTextWatcher);
        mVerifyButton.setOnClickListener(this);
        mVerifyCodeView.addTextChangedListener(mContentTextWatcher);
        mLoginView.setOnClickListener(this);
        mYuYinView.setOnClickListener(this);
        mCallView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login:
                loginBySMSCode();
                break;

            case R.id.btn_verifyCode:
                // 校验输入
                if (checkInput()) {
                    // 校验通过
                    mVerifyCodeView.requestFocus();
                    //获取验证码
                    int networkConnected = CommonUtil.isNetworkAvailable(mContext);
                    if (networkConnected != 0) {
                        //有网络
                        getVerifyCode();
                    } else {
                        //无网络
                        showToastNetError();
                    }
                }
                break;
            case R.id.call_service:
                callService();
                break;
            case R.id.yuyin_tv:
                if (checkInput()) {
                    mVerifyCodeView.requestFocus();
                    int ret = CommonUtil.isNetworkAvailable(mContext);
                    if (ret != 0) {
                        // The voice link is greyed out and made unclickable before the request. It
                        // becomes usable again only when voicetime finishes or the request gets no
                        // response.
                        mYuYinView.setTextColor(getResources().getColor(R.color.gray_999));
                        mYuYinView.setClickable(false);
                        getYuYinVerifyCode();
                    } else {
                        showToastNetError();
                    }
                }
                break;
        }
    }

    private void callService() {
        new AlertDialog.Builder(mContext)
                .setMessage("呼叫客服")
                .setNegativeButton("呼叫",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The number comes from the "hotline" preference, falling back to
                                // the call_service string resource. ACTION_CALL dials straight
                                // away rather than opening the dialer.
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL, Uri
                                        .parse("tel:"
                                                + SharePrefUtil.getString(
                                                mContext,
                                                "hotline",
                                                mContext.getResources()
                                                        .getString(R.string.call_service))));
                                mContext.startActivity(intent);
                            }
                        })
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
    }

    protected void getYuYinVerifyCode() {
        // The timer starts before the request is sent. A null response resets the link at once,
        // but a rejected request only shows its message and leaves the link locked until the timer
        // ends.
        voicetime.start();
        getMoccaApi().getYuYinVerifyCodeInfo(mPhoneView.getText().toString().trim(),
                8, new IRequest<BaseEntity>() {
                    @Override
                    public void request(BaseEntity result) {
                        if (result != null) {
                            if ("0".equals(result.result)) {
                                showSuccessToast("\udbff\udc36\udbff\udc1d\udbff\udc23\udbff\udc3d\udbff\udc42\udbff\udc2e\udbff\udc25\udbff\udc0e\udbff\udc5c\udbff\udc17\udbff\udc04语音电话即将接入，请注意查收");
                            } else {
                                showFailToast(result.msg);
                            }
                        } else {
                            showToastNetError();
                            resetYuyinTextView();
                        }
                    }
                });
    }

    private void loginBySMSCode() {
        int ret = CommonUtil.isNetworkAvailable(mContext);
        if (ret != 0) {//有网络
            // The dialog is created here and passed to LoginManager with the trimmed phone and
            // code; the dismiss listener attached afterwards does nothing.
            final ProgressHUD progressHUD = ProgressHUD.show(this,
                    "正在登录请稍候...", true, true, null);
            mLoginManager.loginBySMSCode(progressHUD, mPhoneView.getText().toString().trim(), mVerifyCodeView.getText().toString().trim());
            progressHUD.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                }
            });
        } else {
            //无网络
            showToastNetError();
        }
    }

    protected void getVerifyCode() {
        // The button is locked and the countdown starts before the network check. A missing
        // connection therefore returns with the button locked until the timer's onFinish resets
        // it.
        mVerifyButton.setBackgroundResource(R.color.sub_title);
        mVerifyButton.setClickable(false);
        time.start();
        int ret = CommonUtil.isNetworkAvailable(mContext);
        if (ret == 0) {
            showToastNetError();
            return;
        }
        getMoccaApi().getVerifyCodeInfo(mPhoneView.getText().toString().trim(),
                8, new IRequest<BaseEntity>() {
                    @Override
                    public void request(BaseEntity result) {
                        if (result != null) {
                            // Only the "0" success result keeps the countdown running; any other
                            // result, or no response, cancels it through resetVerifyButton.
                            if ("0".equals(result.result)) {
                                showSuccessToast("验证码已发送到您的手机");
                            } else {
                                showFailToast(result.msg);
                                resetVerifyButton();
                            }
                        } else {
                            showToastNetError();
                            resetVerifyButton();
                        }
                    }
                }
        );
    }

    private boolean checkInput() {
        boolean checkResult = false;
        // The phone number must be exactly eleven digits with nothing else: "12345678901" passes,
        // while "1234567890" or "1234567890a" fails with the second toast.
        Pattern pattern = Pattern.compile("^\\d{11}$");
        if (TextUtils.isEmpty(mPhoneView.getText())) {
            showFailToast("请输入手机号");
        } else if (!pattern.matcher(mPhoneView.getText()).matches()) {
            showFailToast("请输入正确的手机号码");
        } else {
            checkResult = true;
        }
        return checkResult;
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected int getTopBarTitleRes() {
        return R.string.quick_login_title;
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

    private void resetYuyinTextView() {
        mYuYinView.setTextColor(getResources().getColor(R.color.main_color));
        mYuYinView.setClickable(true);
        voicetime.cancel();
    }

    private void resetVerifyButton() {
        // The timer is cancelled first so that no later tick can overwrite the restored "获取验证码"
        // label.
        time.cancel();
        mVerifyButton.setClickable(true);
        mPhoneView.setFocusableInTouchMode(true);
        mVerifyButton.setBackgroundResource(R.color.main_color);
        mVerifyButton.setText("获取验证码");
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * Ending the SMS countdown also unlocks the voice link and cancels voicetime, so both
         * buttons come back together.
         */
        @Override
        public void onFinish() {// 计时完毕时触发
            resetVerifyButton();
            resetYuyinTextView();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Shows whole seconds minus one. For example, a tick with 60000 ms left shows 59, and
            // one with 30500 ms left shows 29.
            mVerifyButton
                    .setText("重新发送(" + (millisUntilFinished / 1000 - 1) + ")");
        }
    }

    class VoiceTimeCount extends CountDownTimer {// 内部类

        public VoiceTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * No label changes while the voice timer runs; only its onFinish matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {// 计时完毕时触发
            resetYuyinTextView();
        }
    }

    /**
     * One instance watches both fields, so afterTextChanged rechecks both of them whichever one
     * changed.
     */
    private final TextWatcher mContentTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String orginStr = s.toString();
            if (TextUtils.isEmpty(orginStr)) {
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable mPhone = mPhoneView.getText();
            Editable mCode = mVerifyCodeView.getText();
            // For example, a typed phone number with an empty code field keeps login disabled; the
            // button is enabled only once both lengths are above zero.
            if (mPhone == null || mCode == null || mPhone.length() <= 0 || mCode.length() <= 0) {
                mLoginView.setEnabled(false);

            } else {
                mLoginView.setEnabled(true);
            }
        }
    };


}
