/*
 * Shows one foster-care order to the user who placed it and offers the actions that fit its
 * status. onLoadDatas fetches the order by the id from the launching intent. OrderDetailHandler
 * stores the result in entity, fills the shared header and price rows through setCommonOrderInfo,
 * then picks a body method and a footer method from the order_status code. Footers hold buttons
 * that cancel, delete, complete, pay, rate or rebook the order, plus a contact button that opens a
 * call/chat popup. Order changes arrive as C2cOrderMessage events on EventBus, registered in
 * initConfigs and unregistered in onDestroy; matching events clear the footer and reload the order
 * so the page follows the new status.
 */
package com.eltenia.happypet.activity.mode_c2c.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeDetailActivity;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeEvluationActivity;
import com.eltenia.happypet.activity.mode_c2c.FosterHomePayActivity;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeTempOrderActivity;
import com.eltenia.happypet.activity.mode_findmypet.FindMyPetWebView;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.entity.C2cOrderDetailEntity;
import com.eltenia.happypet.entity.message.C2cOrderMessage;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.C2COrderModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.share.ShareRedPacketPopupWindow;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IMUtils;
import com.eltenia.happypet.utils.NumberUtil;
import com.eltenia.happypet.view.BasePopupWindow;
import com.eltenia.happypet.view.CircleImageView;
import com.eltenia.happypet.view.RedPacketDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Activity whose layout and lifecycle hooks come from BaseActivity; the loaded order lives in
 * entity and every footer is appended into foot_tools.
 */
public class C2cOrderDetail extends BaseActivity {

    /**
     * Network model used for the detail request and for every order operation; it is created in
     * initConfigs with the activity context.
     */
    C2COrderModel c2COrderModel;
    /**
     * Id of the shown order. It is compared with incoming event ids and sent with every request,
     * so events for other orders are ignored.
     */
    String orderId = "";
    /**
     * Overwritten in initConfigs by the "type" intent extra. getStringExtra returns null when that
     * extra is absent, because it is not wrapped in checkNull like orderId.
     */
    String type = "user";
    /**
     * Shared by the completion and deletion flows. Each assigns a fresh HUD before its request,
     * and its callbacks dismiss whichever HUD this field holds at that moment.
     */
    protected ProgressHUD mHudProgress;

    //头部
    ImageView order_process;
    TextView order_status, order_address;

    RelativeLayout special_service_rl;
    ImageView contact_im;
    TextView user_protocol;
    CircleImageView shop_head;
    TextView shop_title;

    TextView foster_time, days, order_price, order_num, order_date, order_note;
    TextView foster_pay_order, foster_discount, foster_balance, foster_pay_type;
    TextView order_receive_date, order_pay_date;

    RelativeLayout shop_info_rl, foster_discount_rl, foster_balance_rl, foster_pay_type_rl, foster_pay_order_rl, order_receive_date_rl, order_pay_date_rl;
    RelativeLayout order_status_rl, note_rl;
    LinearLayout pet_list, foot_tools, special_service_list;

    /**
     * Last order detail received. It is null until the first successful load, and is read later by
     * click handlers, the event handler and the share methods, which therefore see the newest
     * reload.
     */
    C2cOrderDetailEntity entity;
    /**
     * Client role sent as a parameter with every fosterOrderOperate call from this screen.
     */
    String clientType = "USER";
    TextView foster_pay_order_tx;
    TextView foster_pay_type_tx;
    /**
     * Red-packet button, made visible only when the footer for a rated order is built.
     */
    private ImageButton send_red;
    /**
     * Kept so the share popup built in share() stays referenced while it is shown; a new one is
     * created for each share.
     */
    private ShareRedPacketPopupWindow mShareRedPacketPopupWindow;

    @Override
    protected int getContentViewResId() {
        // Layout holding the header, the price rows, the pet and service lists and the foot_tools
        // footer container.
        return R.layout.c2c_order_detail_c;

    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // checkNull guards the id because orderId.equals is later called on it in the event
        // handler, which would throw on a null receiver.
        orderId = checkNull(getIntent().getStringExtra("orderId"));
        type = getIntent().getStringExtra("type");
        c2COrderModel = new C2COrderModel(mContext);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives order
        // updates only while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();
    }

    /**
     * Binds every view field once. setCommonOrderInfo and the status methods rely on these
     * references, so any view they use must be looked up here first.
     */
    private void initView() {

        order_status = getTextView(R.id.order_status);
        shop_title = getTextView(R.id.shop_title);
        foster_time = getTextView(R.id.foster_time);
        days = getTextView(R.id.days);
        order_price = getTextView(R.id.order_price);
        foster_pay_order_tx = getTextView(R.id.foster_pay_order_tx);
        foster_pay_order = getTextView(R.id.foster_pay_order);
        order_num = getTextView(R.id.order_num);
        order_date = getTextView(R.id.order_date);
        order_note = getTextView(R.id.order_note);
        foster_discount = getTextView(R.id.foster_discount);
        foster_balance = getTextView(R.id.foster_balance);
        foster_pay_type = getTextView(R.id.foster_pay_type);
        foster_pay_type_tx = getTextView(R.id.foster_pay_type_tx);
        shop_head = (CircleImageView) findViewById(R.id.shop_head);
        shop_info_rl = getRelativeLayout(R.id.shop_info_rl);
        foster_discount_rl = getRelativeLayout(R.id.foster_discount_rl);
        foster_balance_rl = getRelativeLayout(R.id.foster_balance_rl);
        foster_pay_type_rl = getRelativeLayout(R.id.foster_pay_type_rl);
        foster_pay_order_rl = getRelativeLayout(R.id.foster_pay_order_rl);
        note_rl = getRelativeLayout(R.id.note_rl);
        pet_list = getLinearLayout(R.id.pet_list);
        foot_tools = getLinearLayout(R.id.foot_tools);
        send_red = getImageButton(R.id.send_red);
        order_process = getImageView(R.id.order_process);
        order_address = getTextView(R.id.order_address);
        special_service_rl = getRelativeLayout(R.id.special_service_rl);
        special_service_list = getLinearLayout(R.id.special_service_list);
        contact_im = getImageView(R.id.contact_im);
        order_status_rl = getRelativeLayout(R.id.order_status_rl);
        user_protocol = getTextView(R.id.user_protocol);
        order_receive_date_rl = getRelativeLayout(R.id.order_receive_date_rl);
        order_receive_date = getTextView(R.id.order_receive_date);
        order_pay_date = getTextView(R.id.order_pay_date);
        order_pay_date_rl = getRelativeLayout(R.id.order_pay_date_rl);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Replaces the top-bar left icon with a back arrow and routes its click to onBackPressed.
        getImageView(R.id.top_bar_left_imageview).setImageResource(R.drawable.top_bar_back);
        getImageView(R.id.top_bar_left_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // ResponseHandler parses the reply as C2cOrderDetailEntity and hands it to
        // OrderDetailHandler, which fills the page. The event handler calls this method again to
        // reload after a status change.
        c2COrderModel.getUserFosterOrderDetail(orderId, new ResponseHandler(new OrderDetailHandler(mContext), C2cOrderDetailEntity.class));


    }

    /**
     * Fills everything that does not depend on the order status; it runs on each load before any
     * status method.
     */
    protected void setCommonOrderInfo(C2cOrderDetailEntity t) {
        // The numeric status code indexes Constants.orderStatusPic. Code "9" reads index 9, so
        // that array needs at least ten entries, and a non-numeric code throws
        // NumberFormatException here.
        if (!t.getData().getOrder_status().equals("9")) {
            order_process.setImageResource(Constants.orderStatusPic[Integer.parseInt(t.getData().getOrder_status())]);
        } else {
            order_process.setImageResource(Constants.orderStatusPic[Integer.parseInt(t.getData().getOrder_status())]);
        }

        // The extra-service header and list are hidden together when the order has no extra
        // services and shown together otherwise, so an empty list leaves no empty section.
        if (t.getData().getOther_server().size() == 0) {
            special_service_rl.setVisibility(View.GONE);
            special_service_list.setVisibility(View.GONE);

        } else {
            special_service_rl.setVisibility(View.VISIBLE);
            special_service_list.setVisibility(View.VISIBLE);
        }
        // Opens the service agreement page in FindMyPetWebView, passing the page address and the
        // top-bar title as extras.
        user_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = "http://m.fosterapp.example/index.php?m=Home&c=foster&a=protocols";
                Intent it = new Intent(mContext, FindMyPetWebView.class);
                it.putExtra("url", path);
                it.putExtra("key_top_bar_title", "乐宠寄养家庭服务公约");
                startActivity(it);
            }
        });
        // The contact listener copies the shop mobile, its mobile status and mid now, so it keeps
        // those values even if entity is replaced later.
        contact_im.setOnClickListener(new ConatctOnclick(t.getData().getShop_mobile(), t.getData().getMobile_status(), t.getData().getMid()));
        // The order is stored as the view tag so the click handler below can read it back from the
        // clicked view to build the order-log address.
        order_status_rl.setTag(t);
        order_status_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the order from the tag set above rather than from entity.
                C2cOrderDetailEntity t = (C2cOrderDetailEntity) v.getTag();
                String url = "http://m.fosterapp.example/index.php?m=Home&c=foster&a=log&orderid=" + t.getData().getOrder_id();
                Intent it = new Intent(mContext, ProgressBarWebViewActivity.class);
                it.putExtra("key_top_bar_title", "订单日志");
                it.putExtra("url", url);
                startActivity(it);
            }
        });

        order_address.setText(t.getData().getAddress());
        order_status.setText(t.getData().getOrderstatus_msg());

        // Universal Image Loader loads the shop avatar asynchronously into the circular head view.
        ImageLoader.getInstance().

                displayImage(t.getData().getAvatar(), shop_head);

        shop_title.setText(t.getData().getShop_title());
        // Reads entity, not t, at click time, so the foster home opened is the one from the most
        // recent load.
        getRelativeLayout(R.id.shop_info_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(mContext, FosterHomeDetailActivity.class);
                it.putExtra("id", entity.getData().getMid());
                startActivity(it);
            }
        });
        // Dates and the day count are shown exactly as the server sent them; for example, a count
        // of "3" is shown as 3 followed by the nights suffix.
        foster_time.setText(t.getData().getService_start_time() + " - " + t.getData().getService_end_time());
        days.setText(t.getData().getIn_service_days() + "晚");
        // The amount string is wrapped in the currency sign and the yuan suffix without
        // reformatting, so "200.00" becomes ￥200.00元.
        order_price.setText("￥" + t.getData().getOrder_amount() + "元");
        order_num.setText(t.getData().getOrder_sn());
        order_date.setText(t.getData().getAdd_time());
        // An empty note hides the note row; only a non-empty note is written into order_note.
        if (t.getData().getUser_note().equals("")) {
            note_rl.setVisibility(View.GONE);
        } else {
            order_note.setText(t.getData().getUser_note());
        }


        // The list is cleared first because this method runs on every reload; without the clear,
        // pet rows would be appended again each time.
        pet_list.removeAllViews();
        for (C2cOrderDetailEntity.DataEntity.PetArrEntity pet : t.getData().getPetArr()) {
            // Each pet gets its own inflated row with icon, name, unit price, days and total, all
            // copied verbatim from the entity strings.
            View v = getLayoutInflater().inflate(R.layout.order_info_pet_list_item, null);
            CircleImageView head = (CircleImageView) v.findViewById(R.id.pet_head);
            TextView name = (TextView) v.findViewById(R.id.pet_name);
            TextView pet_per_price = (TextView) v.findViewById(R.id.pet_per_price);
            TextView pet_days = (TextView) v.findViewById(R.id.pet_days);
            TextView pet_price = (TextView) v.findViewById(R.id.pet_price);
            ImageLoader.getInstance().displayImage(pet.getPet_icon(), head);
            name.setText(pet.getPet_name());
            pet_per_price.setText(pet.getPrice());
            pet_days.setText(pet.getIn_service_days());
            pet_price.setText(pet.getTotal_price());

            pet_list.addView(v);
        }

        // Cleared for the same reason as pet_list, then one row per extra service is appended with
        // its name, unit price, days and total.
        special_service_list.removeAllViews();
        for (C2cOrderDetailEntity.DataEntity.OtherServerEntity other_service : t.getData().getOther_server()) {
            View v = getLayoutInflater().inflate(R.layout.order_info_other_service_item, null);
            TextView name = (TextView) v.findViewById(R.id.service_name);
            TextView pet_per_price = (TextView) v.findViewById(R.id.service_per_price);
            TextView pet_days = (TextView) v.findViewById(R.id.service_days);
            TextView pet_price = (TextView) v.findViewById(R.id.service_price);
            name.setText(other_service.getService_name());
            pet_per_price.setText(other_service.getPrice());
            pet_days.setText(other_service.getIn_service_days());
            pet_price.setText(other_service.getTotal_price());
            special_service_list.addView(v);

        }


    }

    /**
     * Body used for statuses 0, 1, 4 and 6. It shows the receive time and hides the unpaid row
     * unless an amount is still owed.
     */
    protected void setStatusWaitOrder(C2cOrderDetailEntity t) {
        foster_pay_order_rl.setVisibility(View.GONE);
        order_receive_date_rl.setVisibility(View.VISIBLE);
        order_receive_date.setText(t.getData().getReceive_time());
        // The two amounts are compared as strings. For example, order amount "200.00" with unpay
        // money "150.00" shows the row with ￥150.00元, while equal strings keep it hidden.
        if (!t.getData().getOrder_amount().equals(t.getData().getUnpay_money())) {
            foster_pay_order_rl.setVisibility(View.VISIBLE);
            foster_pay_order.setText("￥" + t.getData().getUnpay_money() + "元");
        }
    }

    /**
     * Body used for statuses 2, 3, 5 and 9. It covers receive time, outstanding amount, balance
     * and pay time, discount and payment method, and shows each row only when its data calls for
     * it.
     */
    protected void setStatusPaidOrder(C2cOrderDetailEntity t) {
        order_receive_date_rl.setVisibility(View.VISIBLE);
        order_receive_date.setText(t.getData().getReceive_time());
        if (!t.getData().getOrder_amount().equals(t.getData().getUnpay_money())) {//需补齐金额
            foster_pay_order_rl.setVisibility(View.VISIBLE);
            foster_pay_order.setText("￥" + t.getData().getUnpay_money() + "元");
        }
        // A non-empty used_money switches on both the balance row and the pay-time row; an empty
        // string leaves both hidden.
        if (!t.getData().getUsed_money().equals("")) {
            foster_balance_rl.setVisibility(View.VISIBLE);
            foster_balance.setText("￥" + t.getData().getUnpay_money() + "元");
            order_pay_date_rl.setVisibility(View.VISIBLE);
            order_pay_date.setText(t.getData().getPay_time());
        }
        // Only the exact string "0.00" counts as no bonus. Any other value shows the discount row
        // and replaces the balance text with unpay money minus bonus; for example, "150.00" and
        // "20.00" pass 130 to getPay's formatter.
        if (!t.getData().getBonus_money().equals("0.00")) {
            foster_discount_rl.setVisibility(View.VISIBLE);
            foster_discount.setText("-￥" + t.getData().getBonus_money() + "元");
            foster_balance.setText("￥" + getPay(t.getData().getUnpay_money(), t.getData().getBonus_money()) + "元");
        }


        // The payment-method row is always shown here. Codes "ALI" and "WX" get their own labels,
        // and every other code, including an empty one, gets the balance-payment label.
        foster_pay_type_rl.setVisibility(View.VISIBLE);
        if (t.getData().getPay_type().equals("ALI")) {
            foster_pay_type.setText("支付宝支付");
        } else if (t.getData().getPay_type().equals("WX")) {
            foster_pay_type.setText("微信支付");
        } else {
            foster_pay_type.setText("余额支付");
        }
    }

    /**
     * Parses both strings as float and formats the difference with NumberUtil.money; pay "150.00"
     * with bonus "20.00" hands 130.0 to money. A non-numeric string throws NumberFormatException.
     */
    private String getPay(String pay, String bonus) {
        return NumberUtil.money(Float.parseFloat(pay) - Float.parseFloat(bonus));
    }

    /**
     * Footer for status 0: a cancel button carrying the order as its tag, plus the contact button.
     * Cancellation continues in FosterHomeTempOrderActivity through CancelOrderClick.
     */
    protected void setStatusFootWait(C2cOrderDetailEntity t) {

        // This layout serves footers with one action button plus contact; footers with a second
        // button use c2c_order_detail_foot_tools_3.
        View v = getLayoutInflater().inflate(R.layout.c2c_order_detail_foot_tools_2, null);
        TextView operate = (TextView) v.findViewById(R.id.operate);
        operate.setText("取消订单");
        operate.setTag(t);
        operate.setOnClickListener(new CancelOrderClick());
        RelativeLayout contact_with = (RelativeLayout) v.findViewById(R.id.contact_rl);
        contact_with.setOnClickListener(new ConatctOnclick(t.getData().getShop_mobile(), t.getData().getMobile_status(), t.getData().getMid()));
        foot_tools.addView(v);

    }

    /**
     * Footer for closed and cancelled orders: a delete button that asks for confirmation through
     * setDialog, plus the contact button.
     */
    protected void setStatusFootClose(C2cOrderDetailEntity t) {

        View v = getLayoutInflater().inflate(R.layout.c2c_order_detail_foot_tools_2, null);
        TextView operate = (TextView) v.findViewById(R.id.operate);
        operate.setText("删除订单");
        operate.setOnClickListener(new DelOrderClick());
        RelativeLayout contact_with = (RelativeLayout) v.findViewById(R.id.contact_rl);
        contact_with.setOnClickListener(new ConatctOnclick(t.getData().getShop_mobile(), t.getData().getMobile_status(), t.getData().getMid()));
        foot_tools.addView(v);

    }

    /**
     * Footer whose action completes the foster order after confirmation. buttonText is the button text,
     * and message is carried in the tag to the dialog.
     */
    protected void setStatusFootFostering(C2cOrderDetailEntity t, String buttonText, String message) {

        // The dialog text travels in the button tag and is read back on click, so one method
        // serves both the early-finish wording and the confirm-finish wording.
        View v = getLayoutInflater().inflate(R.layout.c2c_order_detail_foot_tools_2, null);
        TextView operate = (TextView) v.findViewById(R.id.operate);
        operate.setText(buttonText);
        operate.setTag(message);
        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setMessage((String) v.getTag())
                        .setPositiveButton("确认完成", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The HUD is not cancelable, so it stays until onSuccess, onFail or
                                // notNetwork dismisses it.
                                mHudProgress = ProgressHUD.show(mContext, "正在提交...", true, false, null);
                                // Operate code "9" is sent with the user id, order id and
                                // clientType. The HUD set just above is dismissed in every
                                // callback.
                                c2COrderModel.fosterOrderOperate(UserUtils.getUserInfo(mContext).uid, orderId, "9", clientType, "", new ResponseHandler(new RsNetworkResult(mContext) {
                                    @Override
                                    public void onSuccess(BaseEntity o) {
                                        XDUtils.showToast(mContext, o.msg);
                                        // Other screens learn of the change through this event
                                        // with operate "3". This activity's own event handler has
                                        // no branch for "3", so the page is updated directly
                                        // below.
                                        C2cOrderMessage c = new C2cOrderMessage();
                                        c.setOrderId(orderId);
                                        c.setOperate("3");
                                        EventBus.getDefault().post(c);
                                        order_status.setText("待评价");
                                        // The footer is cleared before the rating footer is added.
                                        // setStatusFootUnComment only appends, so without the
                                        // clear the old completion button would stay beside it.
                                        foot_tools.removeAllViews();
                                        setStatusFootUnComment(entity);
                                        mHudProgress.dismiss();
                                        // After completion the user goes straight to the rating
                                        // screen with the foster home mid and this order id.
                                        Intent it = new Intent(mContext, FosterHomeEvluationActivity.class);
                                        it.putExtra("mid", entity.getData().getMid());
                                        it.putExtra("orderid", orderId);
                                        startActivity(it);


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
                                // Closes the confirmation dialog right after the request is sent;
                                // the callbacks report the result.
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setCancelable(false)
                        .show();
            }
        });
        RelativeLayout contact_with = (RelativeLayout) v.findViewById(R.id.contact_rl);
        contact_with.setOnClickListener(new ConatctOnclick(t.getData().getShop_mobile(), t.getData().getMobile_status(), t.getData().getMid()));
        foot_tools.addView(v);

    }


    /**
     * Footer whose button only shows the given message in a dialog, where both dialog buttons just
     * close it. The contact button is added as in the other footers.
     */
    protected void setStatusrefund(C2cOrderDetailEntity t, String buttonText, String message) {

        View v = getLayoutInflater().inflate(R.layout.c2c_order_detail_foot_tools_2, null);
        TextView operate = (TextView) v.findViewById(R.id.operate);
        operate.setText(buttonText);
        operate.setTag(message);
        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setMessage((String) v.getTag())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setCancelable(false)
                        .show();
            }
        });
        RelativeLayout contact_with = (RelativeLayout) v.findViewById(R.id.contact_rl);
        contact_with.setOnClickListener(new ConatctOnclick(t.getData().getShop_mobile(), t.getData().getMobile_status(), t.getData().getMid()));
        foot_tools.addView(v);

    }

    /**
     * Footer for status 1. The main button opens FosterHomePayActivity with the mid and order id
     * read from its tag, and the second button cancels through CancelOrderClick.
     */
    protected void setStatusFootUnPay(C2cOrderDetailEntity t) {

        View v = getLayoutInflater().inflate(R.layout.c2c_order_detail_foot_tools_3, null);
        TextView operate = (TextView) v.findViewById(R.id.operate);
        operate.setText("去支付");
        operate.setTag(t);
        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                C2cOrderDetailEntity t = (C2cOrderDetailEntity) v.getTag();
                Intent in = new Intent(C2cOrderDetail.this, FosterHomePayActivity.class);
                // Both extras pass through checkNull before being put in the intent.
                in.putExtra("mid", checkNull(t.getData().getMid()));
                in.putExtra("order_id", checkNull(t.getData().getOrder_id()));
                startActivity(in);
            }
        });
        RelativeLayout contact_with = (RelativeLayout) v.findViewById(R.id.contact_rl);
        contact_with.setOnClickListener(new ConatctOnclick(t.getData().getShop_mobile(), t.getData().getMobile_status(), t.getData().getMid()));
        TextView onceAgain = (TextView) v.findViewById(R.id.once_again);
        onceAgain.setText("取消订单");
        onceAgain.setOnClickListener(new CancelOrderClick());
        foot_tools.addView(v);

    }

    /**
     * Used where no action is offered (statuses 2, 7 and 8). It hides the footer bar and sets the
     * scroll view padding to zero on every side.
     */
    protected void setStatusFootPaid(C2cOrderDetailEntity t) {
        ScrollView sclv = (ScrollView) findViewById(R.id.sclv);
        sclv.setPadding(0, 0, 0, 0);
        foot_tools.setVisibility(View.GONE);

    }

    /**
     * Footer for a completed order that is not yet rated. The rate and rebook buttons both carry
     * the mid as their tag, and this footer is also rebuilt directly after the user confirms
     * completion.
     */
    protected void setStatusFootUnComment(C2cOrderDetailEntity t) {

        View v = getLayoutInflater().inflate(R.layout.c2c_order_detail_foot_tools_3, null);
        TextView operate = (TextView) v.findViewById(R.id.operate);
        operate.setText("评价领红包");
        // The mid in the tag is read back on click and sent to the rating screen together with
        // orderId.
        operate.setTag(t.getData().getMid());
        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, FosterHomeEvluationActivity.class);
                it.putExtra("mid", (String) v.getTag());
                it.putExtra("orderid", orderId);
                startActivity(it);
            }
        });
        RelativeLayout contact_with = (RelativeLayout) v.findViewById(R.id.contact_rl);
        contact_with.setOnClickListener(new ConatctOnclick(t.getData().getShop_mobile(), t.getData().getMobile_status(), t.getData().getMid()));
        TextView onceAgain = (TextView) v.findViewById(R.id.once_again);
        onceAgain.setText("再次预约");
        onceAgain.setTag(t.getData().getMid());
        onceAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, FosterHomeDetailActivity.class);
                it.putExtra("id", (String) v.getTag());
                startActivity(it);
            }
        });
        foot_tools.addView(v);

    }


    /**
     * Footer for a completed and rated order: delete, rebook and contact buttons. The red-packet
     * button above is also shown and wired to showRedDialog.
     */
    protected void setStatusFootComment(C2cOrderDetailEntity t) {

        View v = getLayoutInflater().inflate(R.layout.c2c_order_detail_foot_tools_3, null);
        TextView operate = (TextView) v.findViewById(R.id.operate);
        operate.setText("删除订单");
        operate.setOnClickListener(new DelOrderClick());
        RelativeLayout contact_with = (RelativeLayout) v.findViewById(R.id.contact_rl);
        contact_with.setOnClickListener(new ConatctOnclick(t.getData().getShop_mobile(), t.getData().getMobile_status(), t.getData().getMid()));
        TextView onceAgain = (TextView) v.findViewById(R.id.once_again);
        onceAgain.setText("再次预约");
        onceAgain.setTag(t.getData().getMid());
        onceAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, FosterHomeDetailActivity.class);
                it.putExtra("id", (String) v.getTag());
                startActivity(it);
            }
        });
        // This footer also changes a view outside foot_tools, so clearing foot_tools later does
        // not hide send_red again.
        send_red.setVisibility(View.VISIBLE);
        send_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedDialog();
            }
        });

        foot_tools.addView(v);

    }

    /**
     * Confirms deletion, then sends operate code "21". On success it posts operate "1" for this
     * order and finishes the activity.
     */
    protected void setDialog() {
        new android.app.AlertDialog.Builder(mContext)
                .setMessage("是否删除订单？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reassigns the shared HUD field; the callbacks below dismiss it on
                        // success, on failure and when there is no network.
                        mHudProgress = ProgressHUD.show(mContext, "正在删除...", true, false, null);
                        c2COrderModel.fosterOrderOperate(UserUtils.getUserInfo(mContext).uid, orderId, "21", clientType, "", new ResponseHandler(new RsNetworkResult(mContext) {
                            @Override
                            public void onSuccess(BaseEntity o) {
                                XDUtils.showToast(mContext, o.msg);
                                C2cOrderMessage c = new C2cOrderMessage();
                                c.setOrderId(orderId);
                                c.setOperate("1");
                                EventBus.getDefault().post(c);
                                mHudProgress.dismiss();
                                finish();
                            }

                            @Override
                            public void onFail(BaseEntity o) {
                                mHudProgress.dismiss();
                                XDUtils.showToast(mContext, o.msg);
                            }

                            // With no network the HUD shown above is dismissed.
                            @Override
                            public void notNetwork() {
                                mHudProgress.dismiss();
                            }
                        }, BaseEntity.class));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("否", null)
                .setCancelable(false)
                .show();
    }

    @Override
    protected String getTopBarTitleStrRes() {
        // Fixed top-bar title for this screen.
        return "订单中心";
    }

    /**
     * Builds a bottom popup offering a phone call and an in-app chat with the foster home; mobile
     * is the number to dial and mid is the chat target.
     */
    protected void showSelectWashPetPopupWindow(final String mobile, String mobileStatus, final String mid) {


        BasePopupWindow popupWindow = new BasePopupWindow(mContext);
        View view = View.inflate(mContext, R.layout.c2c_phone_list,
                null);
        Button mHotLine = (Button) view
                .findViewById(R.id.btn_service_phone);
        Button mHotTime = (Button) view
                .findViewById(R.id.btn_service_time);
        final Button talk_with = (Button) view.findViewById(R.id.talk_with);
        mHotLine.setText("拨打电话");
        // The number and the mid ride in the button tags and are read back on click.
        mHotLine.setTag(mobile);
        mHotTime.setText("请选择联系方式");
        talk_with.setText("发起聊天");
        talk_with.setTag(mid);

        // Only mobile status "0" enables calling. Any other value hides the call button together
        // with its divider line, which leaves only chat and cancel.
        if (mobileStatus.equals("0")) {
            mHotLine.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // ACTION_CALL places the call directly rather than opening the dialer; on
                    // Android this needs the CALL_PHONE permission.
                    Intent phoneIntent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + (String) arg0.getTag()));
                    mContext.startActivity(phoneIntent);
                    popupWindow.dismiss();
                }
            });
        } else {
            mHotLine.setVisibility(View.GONE);
            view.findViewById(R.id.phone_line).setVisibility(View.GONE);
        }


        // 添加屏幕灰色背景
        CommonUtil.addScreenBg(popupWindow, mContext);
        view.findViewById(R.id.btn_cancel)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();

                    }
                });

        // Chat starts only when a mid was given. With a null tag the click does nothing and the
        // popup stays open.
        talk_with.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {

                    IMUtils.toSendMessage(mContext, (String) v.getTag());
                    popupWindow.dismiss();
                }
            }
        });
        // Anchored to the top bar but placed at the bottom centre of the screen.
        popupWindow.init(view).showAtLocation((View) findViewById(R.id.top_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, which ends event delivery for this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles order updates and ignores events for any other order id. Operate "2" marks the order
     * closed and swaps in the close footer. Operate "5" refreshes the share data, may show the red
     * packet, and reloads. Operates "6" to "9" just reload. Any other code does nothing.
     */
    @Subscribe
    public void onEventMainThread(C2cOrderMessage event) {
        if (orderId.equals(event.getOrderId())) {
            if (event.getOperate().equals("2")) {
                // The label comes from index 4 of Constants.orderStatus, the same index as status
                // code 4, which OrderDetailHandler also pairs with the close footer.
                order_status.setText(Constants.orderStatus[4]);
                foot_tools.removeAllViews();
                setStatusFootClose(entity);
            } else if (event.getOperate().equals("5")) {
                // The event's share values are copied into entity field by field, with the count
                // turned into a string, so showRedDialog and share() read the new values. Without
                // a red-packet entity, only the reload below happens.
                if (event.getRedPacketEntity() != null) {
                    entity.getData().getShare().setNum("" + event.getRedPacketEntity().getData().getShare().getNum());
                    entity.getData().getShare().setDesc_content(checkNull(event.getRedPacketEntity().getData().getShare().getDesc_content()));
                    entity.getData().getShare().setDesc_title(checkNull(event.getRedPacketEntity().getData().getShare().getDesc_title()));
                    entity.getData().getShare().setShare_description(checkNull(event.getRedPacketEntity().getData().getShare().getShare_description()));
                    entity.getData().getShare().setShare_img_url(checkNull(event.getRedPacketEntity().getData().getShare().getShare_img_url()));
                    entity.getData().getShare().setShare_title(checkNull(event.getRedPacketEntity().getData().getShare().getShare_title()));
                    entity.getData().getShare().setShare_url(checkNull(event.getRedPacketEntity().getData().getShare().getShare_url()));
                    showRedDialog();
                }

                // The footer is cleared before onLoadDatas because OrderDetailHandler appends a
                // new footer without clearing, which would otherwise duplicate the buttons.
                foot_tools.removeAllViews();
                order_status.setText("已完成");
                onLoadDatas();
            } else if (event.getOperate().equals("6") || event.getOperate().equals("7") || event.getOperate().equals("8") || event.getOperate().equals("9")) {
                foot_tools.removeAllViews();
                onLoadDatas();
            }
        }
    }

    /**
     * Builds the red-packet dialog from entity's share data. Its positive button opens the share
     * popup, and a touch outside closes it.
     */
    private void showRedDialog() {

        RedPacketDialog redDialog = new RedPacketDialog(mContext, R.style.ProgressHUD).setDialogContent(entity.getData().getShare().getDesc_title()).setDialogTitle(entity.getData().getShare().getDesc_content()).setPostitveButton(new RedPacketDialog.OnClickListener() {
            @Override
            public void onClick() {
                share();
            }
        });

        redDialog.setCanceledOnTouchOutside(true);
        redDialog.show();

    }

    /**
     * Opens the share popup with the image, title, description and link from entity's share data,
     * anchored to the bottom of the root view. Nothing happens before the first load.
     */
    private void share () {
        if (entity != null && entity.getData() != null) {
            mShareRedPacketPopupWindow = new ShareRedPacketPopupWindow(mContext, entity.getData().getShare().getShare_img_url(), false);
            mShareRedPacketPopupWindow.setInfors(mContext, entity.getData().getShare().getShare_title(), entity.getData().getShare().getShare_title(), entity.getData().getShare().getShare_description(), entity.getData().getShare().getShare_description(), entity.getData().getShare().getShare_description(), entity.getData().getShare().getShare_url()).showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM, 0, 0);
            CommonUtil.addScreenBg(mShareRedPacketPopupWindow, mContext);
        }
    }

    /**
     * Receives the detail reply: it stores the order in entity, fills the common rows, makes the
     * footer visible, then applies the body and footer for the status code.
     */
    class OrderDetailHandler extends RsNetworkResult {
        public OrderDetailHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof C2cOrderDetailEntity) {

                entity = (C2cOrderDetailEntity) o;
                setCommonOrderInfo(entity);
                foot_tools.setVisibility(View.VISIBLE);
                // The ifs test distinct codes, so at most one branch runs. An unlisted code leaves
                // only the common info and an empty footer.
                if (entity.getData().getOrder_status().equals("0")) { //待接单
                    setStatusWaitOrder(entity);
                    setStatusFootWait(entity);
                }
                if (entity.getData().getOrder_status().equals("1")) { //待支付接单
                    setStatusWaitOrder(entity);
                    setStatusFootUnPay(entity);
                }
                if (entity.getData().getOrder_status().equals("2")) { //已接单
                    setStatusPaidOrder(entity);
                    setStatusFootPaid(entity);
                }

                if (entity.getData().getOrder_status().equals("3")) { //服务中
                    setStatusPaidOrder(entity);
                    setStatusFootFostering(entity, "提前完成", "订单时间尚未结束，点击“确认完成”将会给寄养家庭结算本单寄养费用，如产生退款等问题请和寄养家庭协商");
                }
                if (entity.getData().getOrder_status().equals("4")) { //已关闭
                    setStatusWaitOrder(entity);
                    setStatusFootClose(entity);
                }
                if (entity.getData().getOrder_status().equals("5")) { //待确认
                    setStatusPaidOrder(entity);
                    setStatusFootFostering(entity, "确认完成", "确认完成订单吗？");
                }
                if (entity.getData().getOrder_status().equals("9")) { //已完成
                    setStatusPaidOrder(entity);
                    // Completed orders get the rating footer when is_comment is "0" and the
                    // delete/rebook footer otherwise.
                    if (entity.getData().getIs_comment().equals("0")) {
                        setStatusFootUnComment(entity);
                    } else {
                        setStatusFootComment(entity);
                    }

                }
                if (entity.getData().getOrder_status().equals("6")) { //接单取消
                    setStatusWaitOrder(entity);
                    setStatusFootClose(entity);
                }
                // Refund statuses 7 and 8 skip the body methods and show no footer.
                if (entity.getData().getOrder_status().equals("7")) { //申请退款-接单后可退
                    setStatusFootPaid(entity);
                }
                if (entity.getData().getOrder_status().equals("8")) { //申请退款-接单前可退
                    setStatusFootPaid(entity);
                }
            }
            // Reported as arrived even when the reply is not a C2cOrderDetailEntity; in that case
            // nothing on the page changes.
            onDataArrived(true);
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failure shows the server message; the no-network case reports failure with no
            // message.
            XDUtils.showToast(mContext, o.msg);
            onDataArrived(false);
        }

        @Override
        public void notNetwork() {
            onDataArrived(false);
        }
    }


    /**
     * Shared by the delete buttons; all confirmation and the request itself happen in setDialog.
     */
    class DelOrderClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            setDialog();
        }
    }

    /**
     * Hands cancellation to FosterHomeTempOrderActivity. The no-argument constructor keeps the
     * defaults below, and the other constructor replaces all three.
     */
    class CancelOrderClick implements View.OnClickListener {

        String type = "JY_USER_CANCEL";
        String operate = "6";
        String source = "USER";

        public CancelOrderClick() {

        }

        public CancelOrderClick(String type, String operate, String source) {
            this.type = type;
            this.operate = operate;
            this.source = source;

        }

        @Override
        public void onClick(View v) {
            // This order's id goes along with the type, operate and source values as extras.
            Intent it = new Intent(mContext, FosterHomeTempOrderActivity.class);
            it.putExtra("type", type);
            it.putExtra("orderId", orderId);
            it.putExtra("operate", operate);
            it.putExtra("source", source);
            startActivity(it);
        }
    }

    /**
     * Holds the contact details fixed at construction and opens showSelectWashPetPopupWindow with
     * them on each click.
     */
    class ConatctOnclick implements View.OnClickListener {

        String mobile;
        String mobileStatus;
        String mid;

        public ConatctOnclick(String mobile, String mobileStatus, String mid) {
            this.mobile = mobile;
            this.mobileStatus = mobileStatus;
            this.mid = mid;
        }

        @Override
        public void onClick(View v) {

            showSelectWashPetPopupWindow(mobile, mobileStatus, mid);
        }
    }
}
