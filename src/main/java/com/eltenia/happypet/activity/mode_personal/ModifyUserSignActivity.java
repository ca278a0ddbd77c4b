/*
 * Edits the user's signature, held in the user's twitter field. The stored value is shown with
 * emoji rendered, and on Save the text is trimmed, converted by replaceAllKuoHao and checked for
 * emptiness. A non-empty value is sent with getTwitter, and on result "0" the screen writes it
 * into the in-memory user, returns RESULT_OK and finishes.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;

public class ModifyUserSignActivity extends BaseActivity {

    private EditText tv_usersign;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modifyusersign;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_usersign = (EditText)findViewById(R.id.tv_usersign);

        // The field is prefilled only when a user is in state.
        if(CommonParameter.UserState.getUser() != null){
        	// Emoji codes are parsed and converted to HTML for display, so the EditText holds
        	// rendered text, not the raw stored string; the save turns it back into codes.
        	tv_usersign.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(CommonParameter.UserState.getUser().twitter),mContext));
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
        return "签名";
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
                updateUserSign();
            }
        };
    }

    private void updateUserSign() {
        // The emptiness check runs on the converted string, not on the raw text.
        final String twitter = CommonUtil.replaceAllKuoHao(tv_usersign.getText().toString().trim());
        if(TextUtils.isEmpty(twitter)){
            showToast("亲，您还没有请输入签名哦");
        }else{
            final ProgressHUD progressHUD=ProgressHUD.show(mContext, "正在加载...", true, true, null);
            getMoccaApi().getTwitter(twitter, new IRequest<BaseEntity>() {
                @Override
                public void request(BaseEntity t) {
                    // The progress indicator is dismissed before any outcome is handled, including
                    // a null response.
                    progressHUD.dismiss();
                    if(t != null){
                        if("0".equals(t.result)){
                        	// Only the in-memory user is changed here; no saved copy is written.
                        	CommonParameter.UserState.getUser().twitter=twitter;
                        	Intent data=new Intent();
                        	// The Intent carries no extras, so the caller reads the new signature
                        	// from the user state.
                        	setResult(RESULT_OK, data);
                            finish();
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
}
