package com.eltenia.happypet.activity.mode_c2c.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.entity.C2cOrderDetailEntity;
import com.eltenia.happypet.entity.message.C2cOrderMessage;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.NumberUtil;

import de.greenrobot.event.EventBus;

/**
 * 商家查看订单详情
 */
public class C2cOrderDetailB extends C2cOrderDetail {

    @Override
    protected int getContentViewResId() {
        return R.layout.c2c_order_detail_c;

    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Identifies this side as "MEMBER" to the shared order-detail logic.
        clientType = "MEMBER";
    }

    @Override
    protected void onLoadDatas() {
        c2COrderModel.getUserFosterOrderDetail(orderId, new ResponseHandler(new BOrderDetailHandler(mContext), C2cOrderDetailEntity.class));

    }

    class BOrderDetailHandler extends OrderDetailHandler {
        public BOrderDetailHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof C2cOrderDetailEntity) {
                entity = (C2cOrderDetailEntity) o;
                // The fee, used-money and pay-money fields are blanked before setCommonOrderInfo,
                // so they show empty on this screen.
                entity.getData().setMoney_free("");
                entity.getData().setUsed_money("");
                entity.getData().setPay_money("");
                setCommonOrderInfo(entity);
                foot_tools.setVisibility(View.VISIBLE);
                findViewById(R.id.foster_time_line).setVisibility(View.GONE);
                getRelativeLayout(R.id.order_address_rl).setVisibility(View.GONE);
                // The status string is parsed and used as an index into Constants.orderStatusB.
                // Status "9" instead shows "待评价" when is_comment is "0" and type is "user".
                if (!entity.getData().getOrder_status().equals("9"))
                    order_status.setText(Constants.orderStatusB[Integer.parseInt(entity.getData().getOrder_status())]);
                else {
                    if (entity.getData().getIs_comment().equals("0") && type.equals("user")) {
                        order_status.setText("待评价");
                    } else {
                        order_status.setText(Constants.orderStatusB[Integer.parseInt(entity.getData().getOrder_status())]);
                    }
                }
                ImageLoader.getInstance().displayImage(entity.getData().getUserface(), shop_head);
                shop_title.setText(entity.getData().getUsername());
                getRelativeLayout(R.id.shop_info_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, OtherActivity.class);
                        it.putExtra("uid", entity.getData().getUid());
                        it.putExtra("name", entity.getData().getUsername());
                        it.putExtra("face", entity.getData().getUserface());
                        startActivity(it);
                    }
                });

                // Statuses 0, 1, 4 and 6 use the waiting layout. Statuses 2, 3, 5 and 9 use the
                // paid layout. Each status picks its own footer. Statuses 7 and 8 add no footer.
                if (entity.getData().getOrder_status().equals("0")) {
                    setStatusWaitOrder(entity);
                    setStatusFootWait(entity);
                }
                if (entity.getData().getOrder_status().equals("1")) {
                    setStatusWaitOrder(entity);
                    setStatusFootUnPay(entity);
                }
                if (entity.getData().getOrder_status().equals("2")) {
                    setStatusPaidOrder(entity);
                    setStatusFootPaid(entity);
                }

                if (entity.getData().getOrder_status().equals("3")) {
                    setStatusPaidOrder(entity);
                    setStatusFootPaid(entity);
                }
                if (entity.getData().getOrder_status().equals("4")) {

                    setStatusWaitOrder(entity);
                    setStatusFootClose(entity);
                }
                if (entity.getData().getOrder_status().equals("5")) {

                    setStatusPaidOrder(entity);
                    setStatusFootPaid(entity);
                }
                if (entity.getData().getOrder_status().equals("6")) {
                    setStatusWaitOrder(entity);
                    setStatusFootClose(entity);
                }
                if (entity.getData().getOrder_status().equals("7")) {

                }
                if (entity.getData().getOrder_status().equals("8")) {

                }
                if (entity.getData().getOrder_status().equals("9")) {

                    setStatusPaidOrder(entity);
                    setStatusFootFinish(entity);
                }
            }
            // This runs even when the response is not a C2cOrderDetailEntity, so the loading state
            // always ends.
            onDataArrived(true);
        }
    }


    @Override
    protected void setStatusFootWait(C2cOrderDetailEntity t) {
        View v = getLayoutInflater().inflate(R.layout.c2c_order_detail_foot_tools_3, null);
        TextView operate = (TextView) v.findViewById(R.id.operate);
        operate.setText("接受寄养");
        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHudProgress = ProgressHUD.show(mContext, "正在提交...", true, false, null);
                // Operation "1" as "MEMBER" accepts the foster request. The progress HUD is
                // dismissed on every outcome, including no network.
                c2COrderModel.fosterOrderOperate(UserUtils.getUserInfo(mContext).uid, orderId, "1", "MEMBER", "", new ResponseHandler(new RsNetworkResult(mContext) {
                    @Override
                    public void onSuccess(BaseEntity o) {
                        mHudProgress.dismiss();
                        // The old footer is removed first so the unpaid footer replaces it rather
                        // than stacking under it.
                        foot_tools.removeAllViews();
                        setStatusFootUnPay(entity);
                        C2cOrderMessage c = new C2cOrderMessage();
                        c.setOrderId(orderId);
                        // Listeners receive operate "4" for this order. The status is then set to
                        // "1" locally, so the label updates without a reload.
                        c.setOperate("4");
                        EventBus.getDefault().post(c);
                        entity.getData().setOrder_status("1");
                        order_status.setText(Constants.orderStatusB[Integer.parseInt(entity.getData().getOrder_status())]);
                    }

                    @Override
                    public void onFail(BaseEntity o) {
                        mHudProgress.dismiss();
                        XDUtils.showToast(mContext, o.msg);

                    }

                    @Override
                    public void notNetwork() {
                        mHudProgress.dismiss();
                    }
                }, BaseEntity.class));

            }
        });
        RelativeLayout contact_with = (RelativeLayout) v.findViewById(R.id.contact_rl);
        contact_with.setOnClickListener(new ConatctOnclick(t.getData().getUser_mobile(), "0", t.getData().getUid()));
        TextView onceAgain = (TextView) v.findViewById(R.id.once_again);
        onceAgain.setText("不接受寄养");
        // Declining cancels with reason "JY_MEMBER_CANCEL", operation "4", as "MEMBER".
        onceAgain.setOnClickListener(new CancelOrderClick("JY_MEMBER_CANCEL", "4", "MEMBER"));
        foot_tools.addView(v);
    }

    /**
     * Footer for finished orders: delete the order, or contact the user at user_mobile.
     */
    protected void setStatusFootFinish(C2cOrderDetailEntity t) {

        View v = getLayoutInflater().inflate(R.layout.c2c_order_detail_foot_tools_2, null);

        TextView operate = (TextView) v.findViewById(R.id.operate);
        operate.setText("删除订单");
        operate.setOnClickListener(new DelOrderClick());

        RelativeLayout contact_with = (RelativeLayout) v.findViewById(R.id.contact_rl);
        contact_with.setOnClickListener(new ConatctOnclick(t.getData().getUser_mobile(), "0", t.getData().getUid()));

        foot_tools.addView(v);
    }


    @Override
    protected void setStatusFootUnPay(C2cOrderDetailEntity t) {
        View v = getLayoutInflater().inflate(R.layout.c2c_order_detail_foot_tools_4, null);
        TextView operate = (TextView) v.findViewById(R.id.operate);
        RelativeLayout total_price_rl = (RelativeLayout) v.findViewById(R.id.total_price_rl);
        RelativeLayout modify_rl = (RelativeLayout) v.findViewById(R.id.modify_rl);
        operate.setOnClickListener(new OperateClick(total_price_rl, modify_rl));
        TextView total_price = (TextView) v.findViewById(R.id.total_price);
        // The amount is shown with a "元" suffix, and the edit box is pre-filled with the bare
        // amount.
        total_price.setText(t.getData().getOrder_amount() + "元");
        EditText modify_price = (EditText) v.findViewById(R.id.modify_price);
        modify_price.setText(t.getData().getOrder_amount());
        foot_tools.addView(v);
    }

    /**
     * Toggles the price footer between showing the total and editing it. The button's own label
     * ("修改价格" or "保存") decides which mode a click means.
     */
    class OperateClick implements View.OnClickListener {

        TextView total_price;
        RelativeLayout total_price_rl, modify_rl;
        EditText et;
        TextView tx;

        public OperateClick(RelativeLayout total_price_rl, RelativeLayout modify_rl) {
            this.total_price_rl = total_price_rl;
            this.modify_rl = modify_rl;
        }


        @Override
        public void onClick(View v) {
            // Kept in a field so the async success callback can reset the label.
            tx = (TextView) v;
            et = (EditText) modify_rl.findViewById(R.id.modify_price);
            if (((TextView) v).getText().equals("修改价格")) {
                total_price_rl.setVisibility(View.GONE);
                modify_rl.setVisibility(View.VISIBLE);
                ((TextView) v).setText("保存");

                // Focus plus showSoftInput opens the keyboard straight on the price field.
                et.setFocusable(true);
                et.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(et, 0);
            } else {

                total_price = (TextView) total_price_rl.findViewById(R.id.total_price);

                // An unchanged amount (after trimming) only closes the editor and sends no
                // request.
                if (et.getText().toString().trim().equals(entity.getData().getOrder_amount())) {
                    total_price_rl.setVisibility(View.VISIBLE);
                    modify_rl.setVisibility(View.GONE);
                    ((TextView) v).setText("修改价格");

                } else if (NumberUtil.toFloat(et.getText().toString()) != 0f) {

                    mHudProgress = ProgressHUD.show(mContext, "正在提交...", true, false, null);
                    // The amount is normalised through NumberUtil.money before it is sent.
                    c2COrderModel.fosterOrderAmountOperate(UserUtils.getUserInfo(mContext).uid, orderId, NumberUtil.money(Float.parseFloat(et.getText().toString().trim())), new ResponseHandler(new RsNetworkResult(mContext) {
                        @Override
                        public void onSuccess(BaseEntity o) {
                            mHudProgress.dismiss();
                            // The callback re-reads the edit box when it runs. Total, edit box,
                            // entity and order_price all get the same formatted value, then the
                            // view returns to display mode.
                            total_price.setText(NumberUtil.money(Float.parseFloat(et.getText().toString().trim())) + "元");
                            et.setText(NumberUtil.money(Float.parseFloat(et.getText().toString().trim())));
                            entity.getData().setOrder_amount(NumberUtil.money(Float.parseFloat(et.getText().toString().trim())));
                            order_price.setText(entity.getData().getOrder_amount() + "元");
                            total_price_rl.setVisibility(View.VISIBLE);
                            modify_rl.setVisibility(View.GONE);
                            tx.setText("修改价格");
                        }

                        @Override
                        public void onFail(BaseEntity o) {
                            mHudProgress.dismiss();
                            XDUtils.showToast(mContext, o.msg);
                        }

                        @Override
                        public void notNetwork() {
                            mHudProgress.dismiss();
                        }
                    }, BaseEntity.class));
                } else
                    XDUtils.showFailToast(mContext, "订单价格不能为0");
            }

        }
    }

}
