/*
 * Lets the user file a complaint text against an order. The order id arrives as the "oid" extra,
 * and submit sends the uid, order id and text through UserModel.addFedBack. The screen closes
 * after a BaseEntity response's message has been shown.
 */
package com.eltenia.happypet.activity.mode_pet_service;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.model.UserModel;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

public class OrderComplaintActivity extends BaseActivity {
    EditText content;
    ImageView cancle;
    TextView tv_submit;
    String orderId;
    UserModel userModel;
    @Override
    protected int getContentViewResId() {
        return R.layout.order_complaint;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // orderId stays null when the "oid" extra is missing; the submit handler checks for this.
        orderId=getIntent().getStringExtra("oid");
    }

    @Override
    protected void initViews() {
        super.initViews();
        content=getEdit(R.id.content);
        cancle=getImageView(R.id.cancel);
        tv_submit=getTextView(R.id.tv_submit);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        userModel=new UserModel(mContext);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check trims the text so whitespace-only input is rejected, but the untrimmed
                // text is what gets sent.
                if(content.getText().toString().trim().length()<=0){
                    XDUtils.showToast(mContext,"请输入内容");
                }else {
                    // Without an order id nothing is sent, and the screen closes so the user can
                    // re-enter it.
                    if(orderId==null){
                        XDUtils.showToast(mContext,"订单信息丢失，请重新进入");
                        finish();
                    }else {
                        userModel.addFedBack(HappyPetApplication.getUserInfo().uid,orderId,content.getText().toString(),new ResponseHandler(new IRequest<Object>() {
                            @Override
                            public void request(Object o) {
                                BaseEntity t= (BaseEntity) o;
                                if(o instanceof BaseEntity){
                                    // The server's message is shown as is, and the complaint
                                    // screen then closes.
                                    XDUtils.showToast(mContext,t.msg);
                                    finish();
                                }else {
                                    XDUtils.showFailToast(mContext,t.msg);
                                }
                            }
                        },BaseEntity.class));
                    }
                }
            }
        });
    }
}
