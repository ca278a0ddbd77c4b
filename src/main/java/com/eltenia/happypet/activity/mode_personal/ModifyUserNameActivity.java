/*
 * Changes the logged-in user's name with two server calls in sequence. It first checks the trimmed
 * name with checkUserNameIsUsed, and only when that returns result "0" it sends changeUsername.
 * When the second call succeeds, the screen updates the in-memory user and the saved copy, shows a
 * toast, returns RESULT_OK and finishes. A failed result shows the server msg if there is one, and
 * a null response shows the network-error toast.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;

public class ModifyUserNameActivity extends BaseActivity {

    private EditText tv_username;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modifyusername;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_username = (EditText)findViewById(R.id.tv_username);
        // The field is prefilled only when a user is in state; otherwise it starts empty.
        if(CommonParameter.UserState.getUser() != null){
            tv_username.setText(CommonParameter.UserState.getUser().username);
        }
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
                updateUserName();
            }
        };
    }

    private void updateUserName() {
        // The progress indicator covers only the check request; it is dismissed when the check
        // returns, before the change request starts.
        final ProgressHUD progressHUD=ProgressHUD.show(mContext, "正在加载...", true, true, null);
        // Trimmed once and captured, so both requests and the stored user get the same value even
        // if the field changes meanwhile.
        final String userName = tv_username.getText().toString().trim();
        getMoccaApi().checkUserNameIsUsed(userName, new IRequest<BaseEntity>() {
            @Override
            public void request(BaseEntity t) {
                progressHUD.dismiss();
                if(t != null){
                    // Result "0" from the check lets the change go ahead; any other result stops
                    // here.
                    if("0".equals(t.result)){
                        getMoccaApi().changeUsername(userName, new IRequest<BaseEntity>() {
                            @Override
                            public void request(BaseEntity t) {
                                if(t != null){
                                    if("0".equals(t.result)){
                                        // Updates the saved user, as the signature screen does, so
                                        // the profile and the "我的" tab show the new name.
                                        CommonParameter.UserState.getUser().username = userName;
                                        UserUtils.updateUser(mContext, CommonParameter.UserState.getUser());
                                        showToast("修改成功");
                                        // No data Intent is set, so the caller has to read the new
                                        // name from the user state.
                                        setResult(RESULT_OK);
                                        finish();
                                    }else{
                                        // A failure without msg shows nothing, and the screen
                                        // stays open.
                                        if(!TextUtils.isEmpty(t.msg)){
                                            showToast(t.msg);
                                        }
                                    }
                                }else{
                                    showToastNetError();
                                }
                            }
                        });
                    }else{
                        if(!TextUtils.isEmpty(t.msg)){
                            showToast(t.msg);
                        }
                    }
                }else{
                    showToastNetError();
                }
            }
        });
    }
}
