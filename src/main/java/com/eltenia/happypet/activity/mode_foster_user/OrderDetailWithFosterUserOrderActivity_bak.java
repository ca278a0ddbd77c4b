/*
 * Shows the details of one foster order, in read-only form, from a serialized FosterOrderDetail
 * passed in the intent extra "orderDetail". initViews binds the views and stores that object.
 * onLoadDatas then fills order number, price, pet, dates, location, message and service hotline
 * from its serverinfo and petinfo parts, and reports success or failure through onDataArrived.
 * initEvents makes the hotline text dial the number. The header and bottom sections of the shared
 * layout are hidden so that only the detail body shows.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.FosterOrderDetailBean;
import com.eltenia.happypet.utils.CommonUtil;

/**
 * 普通模式下订单包含美约单的订单详情
 * 美约详情
 */
public class OrderDetailWithFosterUserOrderActivity_bak extends BaseActivity {


     private TextView tv_orderNumber;
     private TextView tv_orderFaimlyPrice;
     private TextView tv_petFaimlyName;
     private TextView tv_petBreed;
     private TextView tv_petInfos;
     private TextView tv_startFaimlyTime, tv_endFaimlyTime;
     private TextView tv_location;
     private TextView tv_message;
     private View layout_message, line_message, line_location;
     private TextView serviceNumber;
     private FosterOrderDetailBean.FosterOrderDetail fosterOrderData;

     @Override
     protected int getContentViewResId() {
          return R.layout.activity_fosterfaimlyorderdetail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        //头部视图与底部视图隐藏
        findViewById(R.id.include_header).setVisibility(View.GONE);
        findViewById(R.id.line_header).setVisibility(View.GONE);
        findViewById(R.id.include_bottom).setVisibility(View.GONE);
        serviceNumber = (TextView) findViewById(R.id.serviceNumber);
        // This is the only source of data, and no request is made. Every later step reads this
        // field, so it has to be set before onLoadDatas and before the hotline is tapped.
        fosterOrderData = (FosterOrderDetailBean.FosterOrderDetail) getIntent().getSerializableExtra("orderDetail");
        layout_message = findViewById(R.id.layout_message);
        line_message = findViewById(R.id.line_message);
        line_location = findViewById(R.id.line_location);
        tv_orderFaimlyPrice = (TextView) findViewById(R.id.tv_orderFaimlyPrice);
        tv_petFaimlyName = (TextView) findViewById(R.id.tv_petFaimlyName);
        tv_petBreed = (TextView) findViewById(R.id.tv_petBreed);
        tv_petInfos = (TextView) findViewById(R.id.tv_petInfos);
        tv_startFaimlyTime = (TextView) findViewById(R.id.tv_startFaimlyTime);
        tv_endFaimlyTime = (TextView) findViewById(R.id.tv_endFaimlyTime);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_orderNumber = (TextView) findViewById(R.id.tv_orderNumber);

    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // A missing extra reports failure through onDataArrived(false), and none of the text views
        // are filled.
        if (fosterOrderData != null) {
            onDataArrived(true);
            tv_orderNumber.setText("订单号：" + fosterOrderData.serverinfo.order_sn);
            // The amount is passed through CommonUtil.formatPrice and given a yuan sign in front.
            tv_orderFaimlyPrice.setText("￥" + CommonUtil.formatPrice(fosterOrderData.serverinfo.order_amount));
            tv_petFaimlyName.setText(fosterOrderData.petinfo.petname);
            tv_petBreed.setText(fosterOrderData.petinfo.breed);
            tv_petInfos.setText(CommonUtil.getPetInfos(fosterOrderData.petinfo.age, fosterOrderData.petinfo.petgender, fosterOrderData.petinfo.pettype, fosterOrderData.petinfo.is_mian, fosterOrderData.petinfo.is_jue).toString());
            tv_startFaimlyTime.setText(fosterOrderData.serverinfo.start);
            String endTime;
            // When foster_days is present it is appended to the end time. For example, end "E"
            // with foster_days "3" shows "E  共(3天)". An empty or null day count shows the end time
            // alone.
            if (!TextUtils.isEmpty(fosterOrderData.serverinfo.foster_days))
                endTime = fosterOrderData.serverinfo.end+"  "+"共("+fosterOrderData.serverinfo.foster_days+"天)";
            else
                endTime = fosterOrderData.serverinfo.end;

             tv_endFaimlyTime.setText(endTime);
            // The distance is added only when both community and juli are non-empty. For example,
            // juli "1.2" gives "<community> 1.2km". Otherwise the community is shown alone, which
            // may be empty.
            if (!TextUtils.isEmpty(fosterOrderData.serverinfo.community) && !TextUtils.isEmpty(fosterOrderData.serverinfo.juli))
                tv_location.setText(fosterOrderData.serverinfo.community + " " + fosterOrderData.serverinfo.juli + "km");
            else
                tv_location.setText(fosterOrderData.serverinfo.community);
            // Without a message, the message row is hidden together with its divider. The divider
            // under the location row is hidden too, so no stray separator lines are left.
            if (!TextUtils.isEmpty(fosterOrderData.serverinfo.content)) {
                tv_message.setText(fosterOrderData.serverinfo.content);
            } else {
                line_location.setVisibility(View.GONE);
                layout_message.setVisibility(View.GONE);
                line_message.setVisibility(View.GONE);
            }
            // The hotline is inserted into the showerdetail_service_number2 format string, and the
            // same string is reused as the dial dialog text in initEvents.
            serviceNumber.setText(String.format(getResources().getString(R.string.showerdetail_service_number2), fosterOrderData.serverinfo.hotline));
        } else onDataArrived(false);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        serviceNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while hotline is empty. Otherwise CommonUtil.callNumber
                // receives the callnumbertext prompt and the formatted service label.
                if (!TextUtils.isEmpty(fosterOrderData.serverinfo.hotline))
                    CommonUtil.callNumber(mContext, String.format(getResources().getString(R.string.callnumbertext), fosterOrderData.serverinfo.hotline), String.format(getResources().getString(R.string.showerdetail_service_number2), fosterOrderData.serverinfo.hotline));
            }
        });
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

     @Override
     protected String getTopBarTitleStrRes() {
          return "订单信息";
    }

}
