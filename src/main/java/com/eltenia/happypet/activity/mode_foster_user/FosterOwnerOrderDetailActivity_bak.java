/*
 * Shows the details of one foster order whose id arrives in the launching intent, and lets the
 * user accept or refuse it while it still awaits a reply. initViews reads the id and binds the
 * views, onLoadDatas fetches the order with that id, and putToView fills the screen once the
 * response reports status "1". The accept and refuse buttons start hidden and become visible only
 * for an order in state 0 whose pay_status is "0". Refusing hands the id to
 * RefuseSeasonActivity_bak, while accepting calls the API and closes the screen shortly after
 * success.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.FosterOrderDetailEntity;
import com.eltenia.happypet.bean.OrderDetailEntity;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;

public class FosterOwnerOrderDetailActivity_bak extends BaseActivity implements OnClickListener {
    private ImageView iv_icon, iv_phone, iv_sex, iv_daren;
    private TextView tv_name, tv_creattime, tv_status, tv_message, tv_days, tv_petname, tv_address, tv_fostertime;
    private TextView tv_ordernumber, tv_orderprice, tv_no, tv_ok;
    /**
     * Holds the "orderId" intent extra set in initViews; the detail request and both button
     * actions send this same value.
     */
    public String mOrderId = "";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_owner_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mOrderId = getIntent().getStringExtra("orderId");
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        iv_daren = (ImageView) findViewById(R.id.iv_daren);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_creattime = (TextView) findViewById(R.id.tv_creattime);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_message = (TextView) findViewById(R.id.tv_message);

        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_petname = (TextView) findViewById(R.id.tv_petname);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_fostertime = (TextView) findViewById(R.id.tv_fostertime);
        tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);
        tv_orderprice = (TextView) findViewById(R.id.tv_orderprice);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // Both buttons share this activity's onClick, which tells them apart by view id.
        tv_ok.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Anything but a non-null response with status "1" reports failure and leaves the views
        // unfilled; on success the loaded state is signalled before the fields are filled from
        // t.data.
        getMoccaApi().getOrderDertailEntity(mOrderId, "m", new IRequest<FosterOrderDetailEntity>() {
            @Override
            public void request(FosterOrderDetailEntity t) {
                if (t != null && "1".equals(t.status)) {
                    onDataArrived(true);
                    putToView(t.data);
                } else {
                    onDataArrived(false);
                }
            }
        });
    }

    protected void putToView(final OrderDetailEntity data) {
        // The dial listener is attached only here, so the phone icon does nothing until data has
        // arrived; ACTION_DIAL opens the dialer with the number filled in rather than placing the
        // call.
        iv_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + data.mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        ImageLoader.getInstance().displayImage(data.head_photo, iv_icon);
        tv_name.setText(data.uname);
        // Joins city, district and distance with spaces, e.g. a city A, district B and Juli of 3.2
        // give "A B 3.2Km".
        tv_address.setText(data.city + " " + data.district + " " + data.Juli + "Km");
        // total_price is trimmed, parsed as a double and formatted by CommonUtil.formatPrice
        // before the yuan sign is put in front.
        tv_orderprice.setText("¥" + CommonUtil.formatPrice(Double.parseDouble(data.total_price.trim())));
        tv_message.setText(data.content);
        tv_petname.setText(data.petname);
        tv_days.setText(data.days + "天");
        tv_ordernumber.setText(data.order_sn);
        tv_creattime.setText(data.createtime);
        tv_fostertime.setText(data.starttime + "~" + data.endtime);
        // Sex "1" and "2" choose the two icons; any other value, null included, hides the icon
        // because the literal is on the left of equals.
        iv_sex.setVisibility(View.VISIBLE);
        if ("1".equals(data.sex)) {
            iv_sex.setImageResource(R.drawable.foster_sex_boy);
        } else if ("2".equals(data.sex)) {
            iv_sex.setImageResource(R.drawable.foster_sex_girl);
        } else {
            iv_sex.setVisibility(View.GONE);
        }
        // The three views are reset to hidden on every fill, so only the order-state switch below
        // can show the buttons.
        iv_daren.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        tv_no.setVisibility(View.GONE);
        // 订单状态：0待接受 ，1已接受待付款，2已付款，3完成 4取消订单，5拒绝预约，6完成订单已评价
        // pay_status 支付状态 0待支付 1已支付
        int orderStatus = Integer.parseInt(data.order_status.trim());
        // Maps the trimmed order_status onto the status text; for example order_status "1" with
        // pay_status "0" shows the awaiting-payment text, and with any other pay_status the
        // awaiting-foster text. A status outside 0 to 6, or state 0 with a pay_status other than
        // "0", leaves tv_status as it was.
        switch (orderStatus) {
            case 0:
                if ("0".equals(data.pay_status.trim())) {
                    tv_status.setText("等待确认");
                    tv_ok.setVisibility(View.VISIBLE);
                    tv_no.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if ("0".equals(data.pay_status.trim())) {
                    tv_status.setText("等待付款");
                } else {
                    tv_status.setText("等待寄养");
                }
                break;
            case 2:
                tv_status.setText("寄养中");
                break;
            case 3:
                tv_status.setText("已完成");
                break;
            case 4:
                tv_status.setText("订单已取消");
                break;
            case 5:
                tv_status.setText("订单被拒绝");
                break;
            case 6:
                tv_status.setText("已评价");
                break;
        }
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "订单详情";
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
            case R.id.tv_no:
                // Refusing opens a separate screen with the same order id instead of calling the
                // API here.
                startActivity(new Intent(mContext, RefuseSeasonActivity_bak.class).putExtra("orderId", mOrderId));
                break;
            case R.id.tv_ok:
                // A null response shows the network-error string; otherwise the server message is
                // shown, and only status "1" closes the screen, after a 500 ms delay posted on the
                // application handler.
                getMoccaApi().acceptOrder(mOrderId, new IRequest<BaseEntity>() {
                    @Override
                    public void request(BaseEntity t) {
                        if (t != null) {
                            if ("1".equals(t.status)) {
                                showToast(t.msg);
                                HappyPetApplication.mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);
                            } else {
                                showToast(t.msg);
                            }
                        } else {
                            showToast(getResources().getString(R.string.net_error));
                        }
                    }
                });
                break;
        }
    }
}
