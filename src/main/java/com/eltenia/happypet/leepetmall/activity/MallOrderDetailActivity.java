/*
 * Shows one mall order, fetched by the id passed in the launching intent, and lets the user act on
 * it. onLoadDatas requests the detail through MallOrderModel, and OrderDetailHandler fills every
 * view from the reply, builds the goods rows and calls setFootOperate to choose the action buttons
 * from the order status. Each action either opens another screen or calls changeOrderStatus, whose
 * reply comes back through OrderDetailHandler to redraw the page or, after a delete, close it.
 * When the status is "0" and time remains, a runnable ticking once a minute counts the payment
 * time down and reloads the order when it runs out. onLoadDatas relies on uid and order_id having
 * been set in initConfigs.
 */
package com.eltenia.happypet.leepetmall.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialSkipUtil;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.CartNumer;
import com.eltenia.happypet.leepetmall.entity.MallOrderDetailEntity;
import com.eltenia.happypet.leepetmall.entity.msgPm.ContactServicePm;
import com.eltenia.happypet.leepetmall.model.CartModel;
import com.eltenia.happypet.leepetmall.model.MallOrderModel;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import de.greenrobot.event.EventBus;

public class MallOrderDetailActivity extends BaseActActivity {
    /**
     * Contact-service row, the container that goods rows are added to, and the expand/collapse
     * row, which is shown only when the order has more than three goods.
     */
    LinearLayout ln_contact_service, ln_goods_list, ln_goods_more;
    TextView tx_order_number,
            tx_order_status,
            tx_order_notice,
            tx_order_username,
            tx_user_address,
            tx_user_tel,
            tx_pay_mode,
            tx_send_mode,
            tx_order_price,
            tx_order_freight_price,
            tx_order_discount_price,
            tx_order_pay_price,
            tx_order_pay_time,
            tx_order_balance_price,
            tx_order_goods_more,
            tx_operate_left,
            tx_operate_middle,
            tx_operate_right,
            tx_sub_time, tx_order_pay_text;
    /**
     * Latest parsed reply, set in OrderDetailHandler.onSuccess and read later by the click
     * listeners, so every button acts on the order as it was last loaded.
     */
    MallOrderDetailEntity mallOrderDetailEntity;
    MallOrderModel mallOrderModel;
    CartModel cartModel;
    User user;
    /**
     * Order id from the "oid" extra; the detail request, payment, rebuy, comment and delete use
     * it, while the status-"0" and status-"1" cancel and confirm receipt use the order id from the
     * reply.
     */
    String order_id;
    /**
     * Remaining payment time in seconds, parsed from the reply's times field and lowered by 60 on
     * each countdown tick.
     */
    long secondsLeft;
    /**
     * Schedules the countdown; the runnable is kept in a field so onDestroy can remove a pending
     * tick.
     */
    Handler handler = new Handler();
    Runnable runnable;
    /**
     * Stays empty when no stored user is found, and is then sent empty in every request.
     */
    String uid = "";
    /**
     * Cancel reasons from the last reply, offered in the single-choice dialog for status "1";
     * localReason holds the one currently picked.
     */
    String[] reason;
    String localReason;
    /**
     * Request code for the comment screen; onActivityResult reloads the order whatever code comes
     * back.
     */
    private static final int COMMENT = 100;

    @Override
    protected int getContentViewResId() {
        return R.layout.mall_order_detail;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        mallOrderModel = new MallOrderModel(mContext);
        cartModel = new CartModel(mContext);
        order_id = getIntent().getStringExtra("oid");
        user = UserUtils.getUserInfo(mContext);
        // UserUtils may return null, so uid keeps its empty default in that case.
        if (user != null) {
            uid = user.uid;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ln_contact_service = getLinearLayout(R.id.ln_contact_service);
        ln_goods_more = getLinearLayout(R.id.ln_goods_more);
        tx_order_number = getTextView(R.id.tx_order_number);
        tx_order_notice = getTextView(R.id.tx_order_notice);
        tx_order_status = getTextView(R.id.tx_order_status);
        tx_order_username = getTextView(R.id.tx_order_username);
        tx_user_address = getTextView(R.id.tx_user_address);
        tx_user_tel = getTextView(R.id.tx_user_tel);
        tx_order_goods_more = getTextView(R.id.tx_order_goods_more);
        tx_pay_mode = getTextView(R.id.tx_pay_mode);
        tx_send_mode = getTextView(R.id.tx_send_mode);
        tx_order_price = getTextView(R.id.tx_order_price);
        tx_order_freight_price = getTextView(R.id.tx_order_freight_price);
        tx_order_discount_price = getTextView(R.id.tx_order_discount_price);
        tx_order_pay_price = getTextView(R.id.tx_order_pay_price);
        tx_order_pay_time = getTextView(R.id.tx_order_pay_time);
        ln_goods_list = getLinearLayout(R.id.ln_goods_list);
        tx_order_balance_price = getTextView(R.id.tx_order_balance_price);
        tx_operate_left = getTextView(R.id.tx_operate_left);
        tx_operate_middle = getTextView(R.id.tx_operate_middle);
        tx_operate_right = getTextView(R.id.tx_operate_right);
        tx_sub_time = getTextView(R.id.tx_sub_time);
        tx_order_pay_text = getTextView(R.id.tx_order_pay_text);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The handler is built without an order status, so a successful reply always rebinds the
        // page. This method also runs again from the countdown's "0" message and from
        // onActivityResult.
        mallOrderModel.getMallOrderDetail(uid, order_id,
                new ResponseHandler(new OrderDetailHandler(mContext, "1"),
                        MallOrderDetailEntity.class));
    }

    /**
     * Maps the order status to footer buttons: "0" cancel plus pay, "1" cancel with a reason, "2"
     * confirm receipt, "3" buy again plus comment or delete, "4" and "8" delete. Only the middle
     * and right buttons are ever made visible here; any other status leaves all three hidden.
     */
    private void setFootOperate(String orderStatus) {
        // All three are hidden first so that a reload after a status change leaves no button from
        // the earlier status.
        tx_operate_left.setVisibility(View.GONE);
        tx_operate_middle.setVisibility(View.GONE);
        tx_operate_right.setVisibility(View.GONE);
        if (orderStatus.equals("0")) {
            // For status "0" the cancel confirmation sends status "2" with an empty reason, unlike
            // status "1", which asks for a reason first.
            setOperate(tx_operate_middle, "取消订单", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("温馨提示")
                            .setMessage("优惠不等人，三思而后行啊！ 确认要取消订单吗？")
                            .setPositiveButton("取消订单", new DialogClick(mallOrderDetailEntity.getData().getOrder_info().getOrder_id(),
                                    "2", ""))
                            .setNegativeButton("不取消了", null)
                            .setCancelable(false)
                            .show();
                }
            });
            setOperate(tx_operate_right, "立即付款", R.color.white, R.drawable.mall_order_list_special_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Payment is handed to SocialSkipUtil as a skip of type "order_pay" carrying
                    // this order id; this activity does not handle the payment result itself.
                    SkipEntity skip = new SkipEntity();
                    skip.type = "order_pay";
                    skip.order_id = order_id;
                    new SocialSkipUtil(mContext).socialSkip(null, skip);
                }
            });
        } else if (orderStatus.equals("1")) {
            /*取消订单*/
            setOperate(tx_operate_right, "取消订单", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("温馨提示")
                            .setMessage("1 若确认取消，客服将努力为您取消订单，但因商品已分拣等原因可能会导致取消失败\n \n" +
                                    "2 取消订单后，已支付金额会在3到7个工作日内自动退回原支付账号")
                            .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Preselects the first reason so that confirming without
                                    // tapping the list still sends reason[0], matching the checked
                                    // index 0 passed to setSingleChoiceItems below.
                                    if (reason != null && reason.length > 0) {
                                        localReason = reason[0];
                                    }
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("请选择退款原因")
                                            .setSingleChoiceItems(reason, 0, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    localReason = reason[which];
                                                }
                                            })
                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    /*按确定时再取所选原因*/
                                                    new DialogClick(
                                                            mallOrderDetailEntity.getData().getOrder_info().getOrder_id(),
                                                            "2", localReason).onClick(dialog, which);
                                                }
                                            })
                                            .setPositiveButton("再想想", null)
                                            .show();
                                }
                            })
                            .setNegativeButton("不取消了", null)
                            .setCancelable(false)
                            .show();
                }
            });
        } else if (orderStatus.equals("2")) {//确认收货
            // Status "2" gets a single right-hand button that sends status "1" through
            // ChangeOrderListener, which asks for confirmation first and rebinds the page on
            // success.
            setOperate(tx_operate_right, "确认收货", R.color.white, R.drawable.mall_order_list_special_operate, new ChangeOrderListener(mallOrderDetailEntity.getData().getOrder_info().getOrder_id(), "1"));
        } else if (orderStatus.equals("3")) {
            /*再次购买*/
            setOperate(tx_operate_middle, "再次购买", R.color.white, R.drawable.mall_order_list_special_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds the items to the cart by the order id; the cart screen opens only when
                    // the reply parses as CartNumer, and any other success reply is ignored.
                    cartModel.add2Cart(uid, order_id, new ResponseHandler(new ANetworkResult(mContext, "1") {
                        @Override
                        public void onSuccess(BaseEntity o) {
                            if (!(o instanceof CartNumer)) {
                                return;
                            }
                            /*跳转购物车*/
                            Intent it = new Intent(mContext, CartActivity.class);
                            mContext.startActivity(it);
                        }

                        @Override
                        public void onFail(BaseEntity o) {
                            // A failure shows the server's message as a toast.
                            XDUtils.showToast(mContext, o.msg);
                        }

                        // This callback does nothing, so the tap gives no feedback in that case.
                        @Override
                        public void notNetwork() {

                        }
                    }, CartNumer.class));
                }
            });
            /*评价*/
            if (mallOrderDetailEntity.getData().getOrder_info().getIs_comment().equals("0")) {
                setOperate(tx_operate_right, "去评价", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, MallOrderCommnetActivity.class);
                        it.putExtra("orderid", order_id);
                        // When the comment screen returns, onActivityResult reloads the order, so
                        // the button can switch to delete once the reply's is_comment changes.
                        startActivityForResult(it, COMMENT);
                    }
                });
            } else {
                setOperate(tx_operate_right, "删除", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext)
                                .setMessage("是否删除该订单？")
                                .setPositiveButton("确定", new DialogClick(order_id, "3", ""))
                                .setNegativeButton("取消", null)
                                .setCancelable(false)
                                .show();
                    }
                });
            }
        } else if (orderStatus.equals("4")) {
            // Status "4" puts delete in the middle slot, while status "8" below puts it in the
            // right slot; both send status "3".
            setOperate(tx_operate_middle, "删除", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("是否删除该订单？")
                            .setPositiveButton("确定", new DialogClick(order_id, "3", ""))
                            .setNegativeButton("取消", null)
                            .setCancelable(false)
                            .show();
                }
            });
        } else if (orderStatus.equals("8")) {
            setOperate(tx_operate_right, "删除", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("是否删除该订单？")
                            .setPositiveButton("确定", new DialogClick(order_id, "3", ""))
                            .setNegativeButton("取消", null)
                            .setCancelable(false)
                            .show();
                }
            });
        }
    }

    /**
     * Sends a status change behind a "received the goods?" confirmation; it is used only for
     * confirm receipt.
     */
    class ChangeOrderListener implements View.OnClickListener {
        String orderId, orderStatus;

        public ChangeOrderListener(String orderId, String orderStatus) {
            this.orderId = orderId;
            this.orderStatus = orderStatus;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(mContext).setMessage("确认收到商品？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the two-argument handler, so orderStatus there stays empty and a
                    // success rebinds the page with the reply rather than closing it.
                    mallOrderModel.changeOrderStatus(uid, orderId,
                            orderStatus, "", new ResponseHandler(new OrderDetailHandler(mContext, "1"),
                                    MallOrderDetailEntity.class));
                }
            }).setNegativeButton("取消", null).setCancelable(false).show();
        }
    }

    /**
     * Dialog button listener that sends a status change with the given status and reason.
     */
    class DialogClick implements DialogInterface.OnClickListener {
        String orderId, orderStatus, reason;

        public DialogClick(String orderId, String orderStatus, String reason) {
            this.orderId = orderId;
            this.orderStatus = orderStatus;
            this.reason = reason;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Passing orderStatus on to the handler is what lets a delete ("3") finish the
            // activity on success, while a cancel ("2") rebinds the page with the reply.
            mallOrderModel.changeOrderStatus(uid, orderId, orderStatus, reason, new ResponseHandler(new OrderDetailHandler(mContext, "1", orderStatus), MallOrderDetailEntity.class));
        }
    }

    /**
     * Shows and styles one footer button; txtColor is a color resource id resolved through
     * getResources, and the listener replaces any set on an earlier load.
     */
    private void setOperate(TextView t, String txt, int txtColor, int bg, View.OnClickListener listener) {
        t.setVisibility(View.VISIBLE);
        t.setText(txt);
        t.setTextColor(getResources().getColor(txtColor));
        t.setBackgroundResource(bg);
        t.setOnClickListener(listener);
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        // The top bar's left image acts as back.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "订单详情";
    }

    /**
     * Inflates a new goods row with no parent, so the caller must add it to ln_goods_list. For
     * example, price "12.50" and number "2" show as "￥12.50" and "x2".
     */
    private View setGoodInfo(final MallOrderDetailEntity.DataBean.GoodsInfoBean goods) {
        View v = View.inflate(mContext, R.layout.mall_order_detail_goods_item, null);
        ImageView mall_order_detail_goods_thumb = (ImageView) v.findViewById(R.id.mall_order_detail_goods_thumb);
        TextView mall_order_detail_goods_name = (TextView) v.findViewById(R.id.mall_order_detail_goods_name);
        TextView mall_order_detail_goods_price = (TextView) v.findViewById(R.id.mall_order_detail_goods_price);
        TextView mall_order_detail_goods_number = (TextView) v.findViewById(R.id.mall_order_detail_goods_number);
        TextView mall_order_detail_goods_attr = (TextView) v.findViewById(R.id.mall_order_detail_goods_attr);
        // ImageLoader loads the thumbnail from its address into the row's image view.
        ImageLoader.getInstance().displayImage(goods.getGoods_thumb(), mall_order_detail_goods_thumb);
        mall_order_detail_goods_name.setText(goods.getGoods_name());
        mall_order_detail_goods_price.setText("￥" + goods.getGoods_price());
        mall_order_detail_goods_number.setText("x" + goods.getGoods_number());
        mall_order_detail_goods_attr.setText(goods.getGoods_attr());

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_group of "0" opens the goods detail by goods id; any other value opens
                // AddressActivity with functions 6 and the group's act_id.
                if (goods.getIs_group().equals("0")) {
                    Intent it = new Intent(mContext, GoodsDetailActivity.class);
                    it.putExtra("goods_id", goods.getGoods_id());
                    startActivity(it);
                } else {
                    Intent it = new Intent(mContext, AddressActivity.class);
                    it.putExtra("functions", 6);
                    it.putExtra("act_id", goods.getGroup_info().getAct_id());
                    startActivity(it);
                }
            }
        });
        return v;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the countdown from firing, and possibly reloading, after
        // the activity is destroyed.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Receives the countdown's text on the thread whose Looper it was created with, since the
     * no-argument constructor binds to the creating thread's Looper. The string "0" means time is
     * up and triggers a reload; getTime always ends in the minute suffix, so it can never produce
     * "0".
     */
    Handler tHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            if (str.equals("0")) {
                onLoadDatas();
            } else {
                tx_sub_time.setText(str);
            }
        }
    };

    /**
     * Converts the remaining seconds in secondsLeft into text of hours and minutes, with the hour part left
     * out when it is zero. For example, secondsLeft = 3725 gives hour 1 and min 2, so "1小时2分钟". Any value
     * under 60 seconds would give "0分钟", so it is shown as "1分钟" instead; the countdown never
     * shows zero minutes while time remains.
     */
    private String getTime() {
        long hour = secondsLeft / 60 / 60;
        long min = (secondsLeft - hour * 60 * 60) / 60;
        String rs = "";
        if (hour != 0) {
            rs += hour + "小时";
        }
        // This is true only when secondsLeft is below 60, including zero or negative values. The runnable
        // stops before that matters, because at secondsLeft < 1 it posts "0" instead of a time string.
        if ((hour == 0 && min == 0)) {
            min = 1;
        }
        rs += min + "分钟";
        return rs;
    }

    /**
     * Response handler for detail loads and status changes; orderStatus stays empty unless built
     * by DialogClick.
     */
    class OrderDetailHandler extends ANetworkResult {
        String orderStatus = "";

        public OrderDetailHandler(Context context, String status) {
            super(context, status);
        }

        public OrderDetailHandler(Context mContext, String status, String orderStatus) {
            super(mContext, status);
            this.orderStatus = orderStatus;
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Replies of any other type report false to onDataArrived and leave the views
            // unchanged.
            if (o instanceof MallOrderDetailEntity) {
                onDataArrived(true);
                // Only a successful delete (status "3") closes the screen; nothing else in the
                // reply is read in that case.
                if (orderStatus.equals("3")) {
                    finish();
                } else {
                    mallOrderDetailEntity = (MallOrderDetailEntity) o;
                    // Status "0" gets the payable label and every other status the paid label.
                    if (mallOrderDetailEntity.getData().getOrder_info().getOrder_status().equals("0")) {
                        tx_order_pay_text.setText("应付款：");
                    } else {
                        tx_order_pay_text.setText("实付款：");
                    }
                    // Cancel reasons are refreshed on each load, so the status-"1" dialog always
                    // offers the latest list.
                    reason = mallOrderDetailEntity.getData().getCancel_reason();
                    tx_order_number.setText("订单号：" + mallOrderDetailEntity.getData().getOrder_info().getOrder_sn());
                    tx_order_notice.setText(mallOrderDetailEntity.getData().getOrder_info().getOrder_msg());
                    tx_order_status.setText(mallOrderDetailEntity.getData().getOrder_info().getOrder_status_msg());
                    // An empty order message hides the notice line; it is shown again when a later
                    // reply has one.
                    if (mallOrderDetailEntity.getData().getOrder_info().getOrder_msg().length() == 0) {
                        tx_order_notice.setVisibility(View.GONE);
                    } else {
                        tx_order_notice.setVisibility(View.VISIBLE);
                    }
                    tx_order_username.setText(mallOrderDetailEntity.getData().getShipping_info().getName());
                    tx_user_address.setText(mallOrderDetailEntity.getData().getShipping_info().getAddress());
                    tx_user_tel.setText(mallOrderDetailEntity.getData().getShipping_info().getMobile());
                    // More than three goods: only the first three rows are shown, with the
                    // remainder counted. For example, 5 goods gives "还有2件" and three rows.
                    if (mallOrderDetailEntity.getData().getGoods_info().size() > 3) {
                        tx_order_goods_more.setText("还有" + (mallOrderDetailEntity.getData().getGoods_info().size() - 3) + "件");
                        ln_goods_more.setVisibility(View.VISIBLE);
                        ln_goods_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The expanded state is read back from the label itself: "收起"
                                // means all rows are showing, so the tap collapses to three rows
                                // and restores the count.
                                if (tx_order_goods_more.getText().toString().equals("收起")) {
                                    getImageView(R.id.iv_order_goods_more_icon).setImageResource(R.drawable.mall_arrow_down);
                                    tx_order_goods_more.setText("还有" + (mallOrderDetailEntity.getData().getGoods_info().size() - 3) + "件");
                                    ln_goods_list.removeAllViews();
                                    for (int i = 0; i < 3; i++) {
                                        MallOrderDetailEntity.DataBean.GoodsInfoBean goods = mallOrderDetailEntity.getData().getGoods_info().get(i);
                                        ln_goods_list.addView(setGoodInfo(goods));
                                    }
                                } else {
                                    getImageView(R.id.iv_order_goods_more_icon).setImageResource(R.drawable.mall_arrow_up);
                                    tx_order_goods_more.setText("收起");
                                    ln_goods_list.removeAllViews();
                                    // Expanding rebuilds every row from the stored reply rather
                                    // than adding the missing ones.
                                    for (MallOrderDetailEntity.DataBean.GoodsInfoBean goods : mallOrderDetailEntity.getData().getGoods_info()) {
                                        ln_goods_list.addView(setGoodInfo(goods));
                                    }
                                }
                            }
                        });
                        // Views are cleared before rows are added so that a reload does not append
                        // a second copy of the list.
                        ln_goods_list.removeAllViews();
                        for (int i = 0; i < 3; i++) {
                            MallOrderDetailEntity.DataBean.GoodsInfoBean goods = mallOrderDetailEntity.getData().getGoods_info().get(i);
                            ln_goods_list.addView(setGoodInfo(goods));
                        }
                    } else {
                        // Three or fewer goods: all rows are shown and the expand row is hidden.
                        ln_goods_list.removeAllViews();
                        for (MallOrderDetailEntity.DataBean.GoodsInfoBean goods : mallOrderDetailEntity.getData().getGoods_info()) {
                            ln_goods_list.addView(setGoodInfo(goods));
                        }
                        ln_goods_more.setVisibility(View.GONE);
                    }
                    tx_pay_mode.setText(mallOrderDetailEntity.getData().getOrder_info().getPay_name());
                    tx_send_mode.setText(mallOrderDetailEntity.getData().getOrder_info().getShipping_name());
                    // Amounts are shown as the reply's strings with a currency prefix; discount
                    // and balance carry a leading minus sign.
                    tx_order_price.setText("￥" + mallOrderDetailEntity.getData().getOrder_info().getGoods_amount());
                    tx_order_freight_price.setText("￥" + mallOrderDetailEntity.getData().getOrder_info().getShipping_fee());
                    tx_order_discount_price.setText("-￥" + mallOrderDetailEntity.getData().getOrder_info().getBonus());
                    tx_order_pay_price.setText("￥" + mallOrderDetailEntity.getData().getOrder_info().getOrder_amount());
                    tx_order_pay_time.setText(mallOrderDetailEntity.getData().getOrder_info().getAdd_time());
                    tx_order_balance_price.setText("-￥" + mallOrderDetailEntity.getData().getOrder_info().getUsed_money());

                    // Posts a ContactServicePm on the default EventBus, so whatever subscribes to
                    // that type receives the order's serial number, amount, time and first goods
                    // thumbnail.
                    ln_contact_service.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContactServicePm pm = new ContactServicePm();
                            pm.isGoods = false;
                            pm.order_id = mallOrderDetailEntity.getData().getOrder_info().getOrder_sn();
                            pm.order_price = mallOrderDetailEntity.getData().getOrder_info().getOrder_amount();
                            pm.order_time = mallOrderDetailEntity.getData().getOrder_info().getAdd_time();
                            pm.order_thumb = mallOrderDetailEntity.getData().getGoods_info().get(0).getGoods_thumb();
                            EventBus.getDefault().post(pm);
                        }
                    });
                    // An exact string comparison: "0.00" hides the discount row, while "0" or
                    // "0.0" would leave it visible. The same holds for the balance row below.
                    if (mallOrderDetailEntity.getData().getOrder_info().getBonus().equals("0.00")) {
                        getRelativeLayout(R.id.rl_order_discount_price).setVisibility(View.GONE);
                    }
                    if (mallOrderDetailEntity.getData().getOrder_info().getUsed_money().equals("0.00")) {
                        getRelativeLayout(R.id.rl_order_balance_price).setVisibility(View.GONE);
                    }
                    // A times of "0" hides the countdown row.
                    if (mallOrderDetailEntity.getData().getOrder_info().getTimes().equals("0")) {
                        getLinearLayout(R.id.ln_sub_time).setVisibility(View.GONE);
                    }
                    // Runs after mallOrderDetailEntity is set, because the button listeners read
                    // the order id and is_comment from it.
                    setFootOperate(mallOrderDetailEntity.getData().getOrder_info().getOrder_status());

                    // Long.parseLong throws NumberFormatException if times is not a plain integer.
                    // For example, "1800" gives 1800 seconds, shown as "30分钟".
                    secondsLeft = Long.parseLong(mallOrderDetailEntity.getData().getOrder_info().getTimes());
                    // The countdown runs only for status "0" with a non-zero times.
                    if (mallOrderDetailEntity.getData().getOrder_info().getOrder_status().equals("0")
                            && !mallOrderDetailEntity.getData().getOrder_info().getTimes().equals("0")
                            ) {
                        // The first text is set at once, so the row does not wait a full minute
                        // before showing anything.
                        tx_sub_time.setText(getTime());
                        /*每分钟刷新剩余支付时间，到时后重新加载订单*/
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // secondsLeft is in seconds, so each one-minute tick subtracts 60. For
                                // example, secondsLeft = 90 becomes 30 and shows "1分钟"; on the next tick it
                                // becomes -30, and that triggers the reload.
                                secondsLeft -= 60;
                                Message msg = new Message();
                                // Below one second the runnable sends the reload signal instead of
                                // a time string.
                                if (secondsLeft < 1) {
                                    msg.obj = "0";
                                } else {
                                    msg.obj = getTime();
                                }
                                // The text goes through tHandler rather than being set here
                                // directly.
                                tHandler.sendMessage(msg);
                                // Rescheduling stops once time is up, so the reload from the "0"
                                // message ends the countdown.
                                if (secondsLeft >= 1) {
                                    handler.postDelayed(this, 1000 * 60);
                                }
                            }
                        };
                        // The first tick is one minute (60,000 ms) after the initial text.
                        handler.postDelayed(runnable, 1000 * 60);
                    }
                }
            } else {
                onDataArrived(false);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failure shows the server's message as a toast and leaves the views as they were.
            XDUtils.showToast(mContext, o.msg);
        }

        @Override
        public void notNetwork() {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returning activity, whatever the request or result code.
        onLoadDatas();
    }
}
