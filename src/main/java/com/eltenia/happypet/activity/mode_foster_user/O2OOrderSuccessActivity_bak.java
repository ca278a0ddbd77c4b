/*
 * Shows the confirmation screen after an O2O booking succeeds. initViews reads a serialized
 * OrderSuccess from the launching intent and copies its order number, time, order price and pay
 * price into four text views. The confirm button and the top-bar back arrow both just close the
 * screen, so nothing is sent back to the caller.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.OrderSuccessbean;

/**
 * O2O模式预约成功页面
 */
public class O2OOrderSuccessActivity_bak extends BaseActivity implements View.OnClickListener {

     private TextView tv_ordersn;
     private TextView tv_orderTime;
     private TextView tv_orderPrice;
     private TextView tv_orderCount;
     private OrderSuccessbean.OrderSuccess orderSuccess;

     @Override
     protected int getContentViewResId() {
          return R.layout.activity_o2oordersuccess;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The extra is optional. When "orderSuccess" is absent the null check below skips every
        // setText and the text views keep whatever the layout defines.
        orderSuccess=(OrderSuccessbean.OrderSuccess) getIntent().getSerializableExtra("orderSuccess");
        tv_ordersn=(TextView) findViewById(R.id.tv_ordersn);
        tv_orderTime=(TextView) findViewById(R.id.tv_orderTime);
        tv_orderPrice=(TextView) findViewById(R.id.tv_orderPrice);
        tv_orderCount=(TextView) findViewById(R.id.tv_orderCount);
        if (orderSuccess!=null){
            tv_ordersn.setText(orderSuccess.order_sn);
            tv_orderTime.setText(orderSuccess.order_time);
            tv_orderPrice.setText(orderSuccess.order_price);
            // tv_orderCount receives pay_price, not a count. Keep this pairing in mind when
            // changing the layout.
            tv_orderCount.setText(orderSuccess.pay_price);
        }

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        findViewById(R.id.btn_toOrder).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // btn_toOrder is the only view given this listener, in initEvents, so the default branch
        // only covers later additions.
        switch (v.getId()) {
        case R.id.btn_toOrder:
                finish();
            break;
        default:
            break;
        }
    }

     @Override
     protected String getTopBarTitleStrRes() {
          return "预约成功";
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
