/*
 * Runs one phone-plus-SMS-code form in four modes picked by the "isRegister" extra: modes 0 to 3
 * set different titles, button text and notices, and the same number is passed to the server calls
 * and to LoginManager.registerBySMS. A shared text watcher enables the submit button only while
 * the required fields are filled. Clicks then validate the phone against an 11-digit pattern
 * before requesting an SMS or voice code or submitting. Each code request disables its control and
 * starts a 60-second CountDownTimer whose finish re-enables it.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoginManager;

import java.util.regex.Pattern;

/**
 * 手机+短信验证码 注册/忘记密码/绑定手机号/修改密码页
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_verifyCode, register;
    private EditText verifyCode, password;
    private EditText input_phone;
    private TextView use_yuyin_tv;
    /**
     * phone is refreshed from the input box at the start of every onClick, and checkVifyCode reads
     * this field, so it must be set before validation runs.
     */
    private String phone, in_verifyCode = "";
    private TimeCount time;
    private VoiceTimeCount voicetime;
    private LoginManager mLoginManager;
    private Activity mContext;
    private int currentType;
    private View layout_password;
    TextView notice_tx, notice_protocol;
    private String inputText;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Defaults to 0 (register mode) when the extra is missing; any value outside 0 to 3
        // matches no case below and keeps the layout's defaults.
        currentType = getIntent().getIntExtra("isRegister", 0);
        inputText = getIntent().getStringExtra("inputText");
        // Both timers run 60,000 ms with 1,000 ms ticks; each is created once and restarted with
        // start() on every request.
        time = new TimeCount(60000, 1000);
        voicetime = new VoiceTimeCount(60000, 1000);
        mContext = RegisterActivity.this;
        input_phone = (EditText) findViewById(R.id.input_phone);
        verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        password = (EditText) findViewById(R.id.et_password);
        layout_password = findViewById(R.id.layout_password);
        use_yuyin_tv = (TextView) findViewById(R.id.use_yuyin_tv);
        mLoginManager = new LoginManager(this);

        btn_verifyCode = (Button) findViewById(R.id.btn_verifyCode);
        register = (Button) findViewById(R.id.register);
        notice_tx = (TextView) findViewById(R.id.notice_tx);
        notice_protocol = (TextView) findViewById(R.id.notice_protocol);
        register.setEnabled(false);//先让注册按钮不可点击，再监听三个输入框是否已输入内容
        switch (currentType) {
            case 0:
                setTopBarTitle("注册");
                register.setText("注册");
                if (!TextUtils.isEmpty(inputText)) {
                    input_phone.setText(inputText);
                }
                break;
            case 1:
                setTopBarTitle("忘记密码");
                input_phone.setHint("请输入手机号码");
                register.setText("完成");
                notice_protocol.setVisibility(View.GONE);
                notice_tx.setText("");
                break;
            case 2:
                setTopBarTitle("绑定手机号");
                register.setText("完成");
                // In bind mode the password row is hidden when the stored user info reports
                // sfregister "0". Hiding it also makes password.isShown() false, which
                // setCommitBtnEnable and the submit click rely on to skip the password.
                if (UserUtils.getUserInfo(mContext) != null && "0".equals(UserUtils.getUserInfo(mContext).sfregister)) {
                    layout_password.setVisibility(View.GONE);
                } else {
                    layout_password.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(inputText)) {
                    input_phone.setText(inputText);
                }

                notice_protocol.setVisibility(View.GONE);
                notice_tx.setText("注：如在绑定手机号过程中遇到任何问题，请拨打客服电话：" + SharePrefUtil.getString(mContext, "hotline", mContext.getResources().getString(R.string.call_service)));
                break;
            case 3:
                setTopBarTitle("修改密码");
                register.setText("完成");
                notice_protocol.setVisibility(View.GONE);
                notice_tx.setText("注：如在修改密码过程中遇到任何问题，请拨打客服电话：" + SharePrefUtil.getString(mContext, "hotline", mContext.getResources().getString(R.string.call_service)));
                break;
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        btn_verifyCode.setOnClickListener(this);
        register.setOnClickListener(this);
        use_yuyin_tv.setOnClickListener(this);
        // All three boxes share one watcher, so any edit re-evaluates the whole form.
        input_phone.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);
        verifyCode.addTextChangedListener(textWatcher);
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setCommitBtnEnable();
        }
    };

    /**
     * 手机号和验证码都不为空（密码框可见时密码也不为空）的情况下，提交按钮才可以点击
     */
    private void setCommitBtnEnable() {
        String code = verifyCode.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        String phone = input_phone.getText().toString().trim();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            register.setEnabled(false);
        } else {
            // isShown() is false when the row holding the password is gone. For example, with
            // phone and code filled but the password empty, the button is enabled only when that
            // row is hidden.
            if (!password.isShown()) {
                register.setEnabled(true);
            } else {
                if (!TextUtils.isEmpty(pwd)) {
                    register.setEnabled(true);
                } else {
                    register.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        phone = input_phone.getText().toString();
        // The pattern accepts exactly 11 digits, so shorter input and input with any non-digit
        // both fail.
        Pattern p = Pattern.compile("^\\d{11}$");
        switch (v.getId()) {
            case R.id.btn_verifyCode:
                if (checkVifyCode(p)) {
                    verifyCode.requestFocus();
                    if (CommonUtil.isNetworkAvailable(mContext) != 0) {
                        getVerifyCode();
                    } else {
                        showToastNetError();
                    }
                }
                break;
            case R.id.register:
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                verifyCode.requestFocus();
                // Submission needs checked() to pass plus either a password of at least 6
                // characters or a hidden password field. It sends the untrimmed phone, the trimmed
                // password and code, an empty string and currentType.
                if ((checked(p) && password.getText().toString().length() >= 6) || (checked(p) && !password.isShown())) {
                    if (CommonUtil.isNetworkAvailable(mContext) != 0) {
                        MobclickAgent.onEvent(mContext, "registerbtn");
                        mLoginManager.registerBySMS(this, phone, password.getText().toString().trim(), verifyCode.getText()
                                .toString().trim(), "", currentType);
                    } else {
                        showToastNetError();
                    }
                }
                break;
            case R.id.use_yuyin_tv:
                if (checkVifyCode(p)) {
                    if (CommonUtil.isNetworkAvailable(mContext) != 0) {
                        getYuYinVerifyCode();
                    } else {
                        showToastNetError();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 语音验证码
     */
    protected void getYuYinVerifyCode() {
        // The timer starts and the text is greyed and made unclickable before the network check,
        // so even with no connection the control stays disabled until the 60-second timer
        // finishes.
        voicetime.start();
        use_yuyin_tv.setTextColor(getResources().getColor(R.color.gray_999));// 设置按钮文字颜色
        use_yuyin_tv.setClickable(false);
        if (CommonUtil.isNetworkAvailable(mContext) == 0) {
            showToastNetError();
        } else {
            getMoccaApi().getYuYinVerifyCodeInfo(input_phone.getText().toString().trim(), currentType,
                    new IRequest<BaseEntity>() {
                        @Override
                        public void request(BaseEntity t) {
                            // A non-null reply, successful or not, leaves the control disabled
                            // until the timer's onFinish. Only a null reply, treated as a network
                            // error, re-enables it at once, and the timer keeps running.
                            if (t != null) {
                                if ("0".equals(t.result)) {
                                    showToast("\udbff\udc36\udbff\udc1d\udbff\udc23\udbff\udc3d\udbff\udc42\udbff\udc2e\udbff\udc25\udbff\udc0e\udbff\udc5c\udbff\udc17\udbff\udc04\u8bed\u97f3\u7535\u8bdd\u5373\u5c06\u63a5\u5165\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536");
                                } else {
                                    showToast(t.msg);
                                }
                            } else {
                                showToastNetError();
                                use_yuyin_tv.setTextColor(getResources().getColor(R.color.main_background));// 设置按钮文字颜色
                                use_yuyin_tv.setClickable(true);
                            }
                        }
                    });
        }

    }

    /**
     * 检测手机号码是否正确，如果正确，可以继续获取验证码
     *
     * @param p
     * @return
     */
    private boolean checkVifyCode(Pattern p) {
        // Checks run in order (empty, shorter than 11, then the pattern), so only the first
        // failing check shows a toast; a 12-digit input passes the length test but fails the
        // pattern.
        boolean result = false;
        if (TextUtils.isEmpty(phone)) {
            showFailToast("请输入手机号");
        } else if (phone.length() < 11) {
            showFailToast("请输入正确的手机号码");
        } else if (!p.matcher(phone).matches()) {
            showFailToast("请输入正确的手机号码");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 验证码
     */
    protected void getVerifyCode() {
        // As on the voice path, the button is disabled and counting before the network check.
        // Here, though, a server rejection or a null reply calls resetVerifyButton, which cancels
        // the timer and re-enables the button at once.
        btn_verifyCode.setBackgroundResource(R.color.sub_title);
        btn_verifyCode.setClickable(false);
        time.start();
        if (CommonUtil.isNetworkAvailable(mContext) == 0) {
            showToastNetError();
        } else {
            getMoccaApi().getVerifyCodeInfo(input_phone.getText().toString().trim(), currentType,
                    new IRequest<BaseEntity>() {
                        @Override
                        public void request(BaseEntity t) {
                            if (t != null) {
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
     * 检查手机号、验证码和密码是否都已正确填写
     *
     * @param p
     * @return
     */
    protected boolean checked(Pattern p) {
        // Runs the phone checks first and then requires a non-empty code. It then requires a
        // trimmed password of at least 6 characters, unless bind mode's stored user info reports
        // sfregister "0". For example, the password "  abc  " trims to 3 characters and is
        // rejected.
        boolean result = false;
        if (checkVifyCode(p)) {
            in_verifyCode = verifyCode.getText().toString();
            if (TextUtils.isEmpty(in_verifyCode)) {
                showToast("请输入验证码");
            } else if (currentType == 2 && UserUtils.getUserInfo(mContext) != null
                    && "0".equals(UserUtils.getUserInfo(mContext).sfregister)) {
                // 绑定手机号且无需设置密码时不校验密码
                result = true;
            } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                showToast("请输入密码");
            } else if (password.getText().toString().trim().length() < 6) {
                showToast("请输入6位以上的密码");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 重置验证码处的点击事件
     */
    private void resetVerifyButton() {
        // Cancelling first stops further onTick calls from overwriting the restored label; the
        // white background undoes the colour set in getVerifyCode.
        time.cancel();
        btn_verifyCode.setClickable(true);
        input_phone.setFocusableInTouchMode(true);
        btn_verifyCode.setBackgroundResource(R.color.white);
        btn_verifyCode.setText("获取验证码");
    }

    /**
     * 重置语音验证码处的点击事件
     */
    private void resetYuyinTextView() {
        use_yuyin_tv.setTextColor(getResources().getColor(R.color.main_background));// 设置按钮文字颜色
        use_yuyin_tv.setClickable(true);
        voicetime.cancel();
    }

    /**
     * Counts down the 60-second voice-code lockout; it updates no label, and its finish restores
     * the voice text's colour and clickability.
     */
    class VoiceTimeCount extends CountDownTimer {

        public VoiceTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            resetYuyinTextView();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        }

    }

    /**
     * Drives the SMS button's countdown label and calls resetVerifyButton when the 60 seconds run
     * out.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            resetVerifyButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Shows whole seconds left minus one: with 59,000 ms remaining the label reads (58),
            // updating about once a second.
            btn_verifyCode.setText("重新发送" + "(" + (millisUntilFinished / 1000 - 1) + ")");
        }
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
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

}
