/*
 * Shows the detail page for one shower-service order. It loads the order by id through OrderModel,
 * fills the customer, pet, beautician and price views, and turns the numeric order status and pay
 * status into a status label and up to three action buttons. parseOrderStatus sets the label and
 * asks parseListOrderHandle for the ordered list of actions. Each action button gets a
 * HandlerClickListener that carries its action code, asks for confirmation where needed, and then
 * calls the server or opens another screen. The orderInfo field, set on each successful load, is
 * shared by the click handlers, the receiver and the red-packet dialogs. After a change the code
 * broadcasts "o2o_pay_success", which this activity's own PaySuccessReceiver also hears and
 * answers by reloading.
 */
package com.eltenia.happypet.activity.mode_shower;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_beautician.BeauticianDetailsActivityNew;
import com.eltenia.happypet.activity.mode_foster_user.CheckstandFosterActivity_New_bak;
import com.eltenia.happypet.activity.mode_personal.ShowerListActivity_New;
import com.eltenia.happypet.activity.mode_pet_service.CheckstandFosterActivity;
import com.eltenia.happypet.activity.mode_pet_service.FamilyEvluationActivity;
import com.eltenia.happypet.activity.mode_pet_service.RecreateOrderActivity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.entity.OrderInfoEntity;
import com.eltenia.happypet.model.OrderModel;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.share.ShareRedPacketPopupWindow;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.NumberUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.CustomDigitalClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 洗澡系列订单详情
 * 订单状态：（0,待支付 1,等待上门 2,服务中 3,已完成 4,已取消 5,退款中 6,已退款 18,待确认）
 */
public class ShowerDetailActivity_New extends BaseActivity implements
        View.OnClickListener {

    /**
     * Inner RedPacketDialog built in initViews and closed by dismissRedPacketDialog; the popup
     * that showRedPacketDialog shows is a separate dialog class from the view package.
     */
    private RedPacketDialog dialog;

    /**
     * Holds the server's messages text. It is hidden when that text is blank, and also when a
     * completed, already-reviewed order is drawn.
     */
    TextView message;

    /**
     * Request code for the evaluation screen. onActivityResult answers RESULT_OK under this code
     * by redrawing the order as completed.
     */
    private static final int REQUESTCODE_TOCOMMENT = 10;
    /**
     * Request code for the cancel-reservation screen opened by toBackMoney. RESULT_OK under this
     * code redraws the order as refunding (status 5).
     */
    private static final int REQUESTCODE_BACKMONEY = 11;

    /**
     * Created in initEvents. Every server call in this activity goes through it, so it has to
     * exist before the first load.
     */
    OrderModel orderModel;

    /**
     * Registered in initViews and unregistered in onDestroy; these two calls must stay paired.
     */
    private PaySuccessReceiver paySuccessReceiver;

    /**
     * Cleared and rebuilt on every load, so each load adds exactly one row per service entry.
     */
    private LinearLayout petList;// 宠物列表容器

    /**
     * Listens for "o2o_pay_success". This activity sends that broadcast itself after cancel,
     * delete, confirm-completion, a successful review and the end of the countdown.
     */
    class PaySuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast carrying orderstate 3 comes from this activity after a successful
            // review, and onActivityResult already draws that state. Any other payment or status
            // broadcast first redraws the screen as waiting-for-visit (status 1, pay status 0)
            // until the reload below replaces it. This reads orderInfo, so it is skipped until
            // orderInfo has been loaded.
            if(intent.getIntExtra("orderstate", 0)!=3 && orderInfo != null) {
                parseOrderStatus(1, 0, orderInfo.getCan_reorder());
            }
            // Copied into a final local so the dialog's click listener can read it after onReceive
            // has returned.
            final String temp_order_id = intent.getStringExtra("order_id");
            // The confirm-completion handler in this class sends a non-empty "QRWC" extra once the
            // server accepts. The user is then prompted to write a review, and the prompt cannot
            // be dismissed by tapping outside it.
            if (!TextUtils.isEmpty(intent.getStringExtra("QRWC"))) {
                new AlertDialog.Builder(mContext)
                        .setMessage("亲,去评价可以免费得红包哦!")
                        .setPositiveButton("现在就去",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Opens the evaluation screen with comefrom "2". Its
                                        // result comes back through onActivityResult under
                                        // REQUESTCODE_TOCOMMENT.
                                        Intent intent = new Intent(mContext,
                                                FamilyEvluationActivity.class);
                                        intent.putExtra("order_id", temp_order_id);
                                        intent.putExtra(
                                                Constants.PARAM_COMEFROM, "2");
                                        startActivityForResult(intent,
                                                REQUESTCODE_TOCOMMENT);
                                    }

                                }).setNegativeButton("稍后再说", null).setCancelable(false)
                        .create().show();
            }
            // Every broadcast ends in a reload, so the screen shows the server's state whichever
            // branch ran above.
            onLoadDatas();
        }

    }

    /**
     * 取消订单
     */
    public final int CANCEL = 0;

    /**
     * 申请退款
     */
    public final int APPLY_REFUND = 1;

    /**
     * 删除订单
     */
    public final int DELETE = 2;

    /**
     * 评价
     */
    public final int COMMENT = 3;

    /**
     * 重新预约
     */
    public final int ANGIN_APPLY = 4;

    /**
     * 退款进度
     */
    public final int REFUND_RATE = 5;

    /**
     * 退款去向
     */
    public final int REFUND_DIRECTION = 6;

    /**
     * 去付款
     */
    public final int GOTOPAY = 7;

    /**
     * 取消申请
     */
    public final int CANCEL_APPLY = 8;
    /**
     * 确认完成
     */
    public final int COMMENT_CONFIRM = 18;

    /**
     * Set by OrderInfoIRquest on each successful load and null before the first one. The null
     * checks in onClick, the receiver and parseListOrderHandle's status-3 branch are there because
     * of this.
     */
    private OrderInfoEntity.DataEntity orderInfo;
    LinearLayout order_pay_layout;
    TextView order_pay_money;
    private ImageView iv_icon;
    /**
     * Countdown shown only for unpaid orders. Its end time comes from getTimes in parseDetailData,
     * and its timeEnd callback closes the screen.
     */
    private CustomDigitalClock mCustomDigitalClock;
    /**
     * Read from the launching intent. It identifies the order in every server call and in every
     * intent this screen sends.
     */
    private String orderID;
    private TextView order_own;
    private TextView order_status;
    private TextView order_phone;
    private TextView order_server_time;
    private TextView order_address;
    private TextView order_beizhu;
    private TextView tv_title;
    private TextView tv_rate;
    private TextView tv_service_count;
    private TextView order_number;
    private TextView order_time;
    private TextView order_money_tv;// 原价
    private TextView order_real_money;// 实际支付
    private Button btn_toPayment_comment;
    private RatingBar rb_star;
    private TextView red_money_tv;// 优惠券
    private TextView vip_money_tv;// vip卡减免
    /**
     * Its label changes between amount due (status "0") and amount paid (pay_status "1") on each
     * load.
     */
    TextView pay_money_tv;// 应付or已付金额

    /**
     * From the launching intent, default false. When it is false, a successful toCancelOrder opens
     * the shower list screen before finishing.
     */
    private boolean isBack;

    /**
     * Bottom action area. It is hidden whenever a plain status hint replaces the buttons.
     */
    private View layout_widthbutton;// 订单底部操作区

    /**
     * Centered hint used instead of buttons when the action list is empty, and for the in-service
     * and refunding states.
     */
    private TextView tv_orderStatusInCenter;// 底部只有提示信息时

    /**
     * Shown only when the loaded order has comment_status "1" and user_status "1". Tapping it
     * opens the red-packet share popup.
     */
    private ImageButton send_red;

    /**
     * The three action buttons are filled left to right from the list returned by
     * parseListOrderHandle.
     */
    private Button order_handle_1;

    private Button order_handle_2;

    private Button order_handle_3;

    /**
     * Hidden once the order is reviewed, or while it waits for the user to confirm completion.
     */
    private RelativeLayout layout_widthbutton_comment;

    private SharePopupWindow mSharePopupWindow;

    /**
     * Created again on each share() call with the order's current share data.
     */
    private ShareRedPacketPopupWindow mShareRedPacketPopupWindow;
    /**
     * The top decoration and the countdown row. They are visible only for unpaid orders (status
     * 0).
     */
    private View top_huabian, layout_remainingTime;

    /**
     * Callback for the order-info load. A response counts as success only when it is an
     * OrderInfoEntity whose status is "1"; anything else reports failure to the base activity.
     */
    class OrderInfoIRquest implements IRequest {
        @Override
        public void request(Object o) {
            if (o instanceof OrderInfoEntity) {
                OrderInfoEntity t = (OrderInfoEntity) o;
                if ("1".equals(t.status)) {
                    onDataArrived(true);
                    // Stored before parseDetailData runs, because parseListOrderHandle and
                    // parseOrderStatus read this field for status 3.
                    orderInfo = t.getData();
                    // Once the order is reviewed and confirmed by the user, the red-packet button
                    // appears. If the user came back from the COMMENT action (isEvaluate), the
                    // red-packet popup also opens once, and the flag is then cleared so later
                    // reloads do not reopen it.
                    if (orderInfo != null && "1".equals(orderInfo.getOrderinfo().getComment_status())
                            && "1".equals(orderInfo.getOrderinfo().getUser_status())){
                        send_red.setVisibility(View.VISIBLE);
                        if (isEvaluate) {
                            showRedPacketDialog();
                            isEvaluate = false;
                        }
                    }

                    parseDetailData(t.getData());
                    // Blank messages hide both the refund label and the message. Non-blank
                    // messages are shown, but an unpaid order (status "0") still hides the refund
                    // label.
                    if (t.getData().getMessages().trim().equals("")) {
                        getTextView(R.id.refund).setVisibility(View.GONE);
                        message.setVisibility(View.GONE);
                    } else {
                        if (t.getData().getOrderinfo().getOrder_status()
                                .equals("0")) {
                            getTextView(R.id.refund).setVisibility(View.GONE);
                        }
                        message.setText(t.getData().getMessages());
                    }
                } else {
                    // A non-"1" status shows the server's msg only when it has text; a response of
                    // the wrong type fails silently.
                    onDataArrived(false);
                    if (!TextUtils.isEmpty(t.msg)) {
                        showFailToast(t.msg);
                    }
                }
            } else {
                onDataArrived(false);
            }
        }
    }

    private View order_handle_layout;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Built with the ProgressHUD style. It is created here but not shown here.
        dialog = new RedPacketDialog(mContext, R.style.ProgressHUD);
        paySuccessReceiver = new PaySuccessReceiver();
        // Registered before any load, so broadcasts sent while this screen is open trigger a
        // reload.
        registerReceiver(paySuccessReceiver, new IntentFilter(
                "o2o_pay_success"));
        orderID = getIntent().getStringExtra(Constants.PARAM_ORDERID);
        // Read once here; toCancelOrder uses it to decide whether to open the list screen.
        isBack = getIntent().getBooleanExtra("isBack", false);
        send_red = (ImageButton) findViewById(R.id.send_red);

        order_handle_layout = findViewById(R.id.order_handle_layout);
        order_handle_1 = (Button) findViewById(R.id.order_handle_1);

        order_handle_2 = (Button) findViewById(R.id.order_handle_2);
        order_handle_3 = (Button) findViewById(R.id.order_handle_3);

        top_huabian = findViewById(R.id.top_huabian);
        layout_remainingTime = findViewById(R.id.layout_remainingTime);
        order_own = (TextView) findViewById(R.id.order_own);
        order_status = (TextView) findViewById(R.id.order_status);
        order_phone = (TextView) findViewById(R.id.order_phone);
        order_server_time = (TextView) findViewById(R.id.order_server_time);// 服务时间
        order_address = (TextView) findViewById(R.id.order_address);
        order_beizhu = (TextView) findViewById(R.id.order_beizhu);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_service_count = (TextView) findViewById(R.id.tv_service_count);
        order_number = (TextView) findViewById(R.id.order_number);
        order_time = (TextView) findViewById(R.id.order_time);
        order_money_tv = (TextView) findViewById(R.id.order_money_tv);
        order_real_money = (TextView) findViewById(R.id.order_real_money);
        btn_toPayment_comment = (Button) findViewById(R.id.btn_toPayment_comment);
        layout_widthbutton = findViewById(R.id.layout_widthbutton);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        rb_star = (RatingBar) findViewById(R.id.rb_star);
        red_money_tv = (TextView) findViewById(R.id.red_money_tv);// 优惠券
        vip_money_tv = (TextView) findViewById(R.id.vip_money_tv);// vip卡减免
        layout_widthbutton_comment = (RelativeLayout) findViewById(R.id.layout_widthbutton_comment);
        tv_orderStatusInCenter = (TextView) findViewById(R.id.tv_orderStatusInCenter);
        mCustomDigitalClock = (CustomDigitalClock) findViewById(R.id.mCustomDigitalClock);
        mCustomDigitalClock.setShowStyle(true);
        // Hides the top bar's right image. parseOrderStatus shows it again only for some status 1
        // and 2 cases.
        setRightImageViewIsGone(true);
        message = getTextView(R.id.message);
        order_pay_money = getTextView(R.id.order_pay_money);
        order_pay_layout = getLinearLayout(R.id.order_pay_layout);
        pay_money_tv = getTextView(R.id.pay_money_tv);// 应付or已付金额
        petList = getLinearLayout(R.id.pet_list);
        // When an unpaid order's countdown runs out, the screen closes and "o2o_pay_success" is
        // broadcast.
        mCustomDigitalClock.setClockListener(new CustomDigitalClock.ClockListener() {

            @Override
            public void timeEnd() {
                ShowerDetailActivity_New.this.finish();
                sendBroadcast(new Intent("o2o_pay_success"));
            }

            @Override
            public void remainFiveMinutes() {
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        btn_toPayment_comment.setOnClickListener(this);
        // The beautician row opens the beautician page using bID from the last load.
        findViewById(R.id.rl_beautician_info).setOnClickListener(this);
        send_red.setOnClickListener(this);
        orderModel = new OrderModel(mContext);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Shows the loading view before the request. The response goes to OrderInfoIRquest, which
        // stores orderInfo and fills the screen.
        loading.setVisibility(View.VISIBLE);
        orderModel.orderInfo(HappyPetApplication.getUserInfo().uid, orderID,
                new ResponseHandler(new OrderInfoIRquest(),
                        OrderInfoEntity.class));
    }

    /**
     * Fills every detail view from one loaded order. Button setup is skipped if the status or pay
     * status is not numeric, but the rest of the screen still fills. The money block has its own
     * try, so a parse failure there stops only the money fields that follow it.
     */
    private void parseDetailData(OrderInfoEntity.DataEntity t) {
        try {
            parseOrderStatus(Integer.parseInt(t.getOrderinfo().getOrder_status()), Integer.parseInt(t.getOrderinfo().getPay_status()),t.getCan_reorder());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        order_own.setText(t.getUserinfo().getUsername());
        order_phone.setText(t.getUserinfo().getMobile());
        order_server_time.setText(t.getUserinfo().getService_time());
        order_address.setText(getAddress(t.getUserinfo()));
        order_beizhu.setText(t.getUserinfo().getUser_note());


        //待支付
        if(t.getOrderinfo().getOrder_status().equals("0")){
            pay_money_tv.setText("应付金额：");
        }

        if(t.getOrderinfo().getPay_status().equals("1")){
            pay_money_tv.setText("已付金额：");
        }

        // Cleared first so that a reload does not add the pet rows twice.
        petList.removeAllViews();

        List<OrderInfoEntity.DataEntity.ServerinfoEntity> petlist=t.getServerinfo();

            // Each service entry becomes one row: the product thumbnail, "nickname(product)"
            // passed through CommonUtil.emoji, and the price with a yuan sign.
            for(OrderInfoEntity.DataEntity.ServerinfoEntity s:petlist){
                View v = View.inflate(mContext, R.layout.goods_list_single_item, null);
                ImageView product_photo = (ImageView) v.findViewById(R.id.product_photo);
                TextView product_name = (TextView) v.findViewById(R.id.order_pet_name);
                TextView product_price = (TextView) v.findViewById(R.id.order_pet_severice_name);
                ImageLoader.getInstance().displayImage(s.getProduct_thumb(),product_photo);
                product_name.setText(CommonUtil.emoji(s.getPet_nickname()+"("+s.getProduct_name()+")",mContext));
                product_price.setText("￥"+s.getProduct_price());
                petList.addView(v);
            }


        // Without beautician info this block is skipped, so bID keeps its previous value (null
        // before any load with one).
        if (t.getBeautinfo() != null) {
            tv_title.setText(t.getBeautinfo().getRealname());
            tv_service_count.setText("共服务" + t.getBeautinfo().getOrder_count() + "次");
            // A beautician with no comment_ratio yet shows no stars; Float.valueOf throws on a
            // non-numeric one. Nothing catches that here.
            rb_star.setRating(TextUtils.isEmpty(t.getBeautinfo().getComment_ratio()) ? 0 : Float.valueOf(t.getBeautinfo().getComment_ratio()));
            ImageLoader.getInstance().displayImage(t.getBeautinfo().getIcon(),iv_icon);
            bID = t.getBeautinfo().getBid();
        }
        order_number.setText(t.getOrderinfo().getOrder_sn());
        order_time.setText(t.getOrderinfo().getAdd_time());

        try {
            order_money_tv.setText(NumberUtil.money(t.getOrderinfo().getProduct_amount()));
            // A paid order shows paid_money. An unpaid one shows product minus coupon minus VIP
            // discount, floored at zero and formatted to two decimals. For example, 100, 20 and 10
            // give "70.00元".
            if (t.getOrderinfo().getPay_status().equals("1")){
                order_real_money.setText(NumberUtil.money(t.getOrderinfo().getPaid_money()));
            }else {
                order_real_money.setText(String.format("%.2f", computeTotalPrice(t.getOrderinfo().getProduct_amount(), t.getOrderinfo().getBonus_money(), t.getOrderinfo().getVip_card_free())) + "元");
            }
            vip_money_tv.setText(NumberUtil.money(t.getOrderinfo().getVip_card_free()));
            red_money_tv.setText(NumberUtil.money(t.getOrderinfo().getBonus_money()));

            // The pay-amount row appears only for paid orders and shows pay_money.
            if (t.getOrderinfo().getPay_status().equals("1")) {
                order_pay_layout.setVisibility(View.VISIBLE);
                order_pay_money.setText(NumberUtil.money(t.getOrderinfo().getPay_money()));
            } else {
                order_pay_layout.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 倒计时
        if (t.getOrderinfo().getTimes() != 0) {
            long time = System.currentTimeMillis() + t.getOrderinfo().getTimes() * 1000l;
            mCustomDigitalClock.setEndTime(time);
        }

    }

    /**
     * 计算应付金额，不足时为0
     */
    private Double computeTotalPrice(String productPrice,String bounds,String vip){
        // Returns the amount due, or 0 when the discounts cover the price. For example, a price of
        // 30 with a coupon of 20 and VIP of 15 gives 35, which is more than 30, so the result is
        // 0. A non-numeric argument throws NumberFormatException, which parseDetailData's try
        // block catches.
        double total = 0;
        if(Double.parseDouble(productPrice)>Double.parseDouble(bounds)+Double.parseDouble(vip)){
            total = Double.parseDouble(productPrice)-Double.parseDouble(bounds)-Double.parseDouble(vip);
        }
        return total;
    }

    /**
     * Turns a seconds-since-epoch string into "yyyy-MM-dd HH:mm" in the default time zone.
     * Non-numeric input is returned unchanged.
     */
    private String parseServiceTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = new Date(Long.valueOf(time) * 1000);
            time = formatter.format(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Builds the ordered list of action pairs (action code, button label). Index 0 goes to
     * order_handle_1. Statuses not listed (such as 5) give an empty list, which makes
     * parseOrderStatus show the center hint instead. Reorder is offered only when can_reorder is
     * "1". For example, status 3 with user_status "1", comment_status "0" and can_reorder "1"
     * gives delete, reorder and review, which fills all three buttons.
     */
    private ArrayList<KeyValuePair<Integer, String>> parseListOrderHandle(
            int orderStatus, int payStatus,String can_reorder) {
        // 状态：（1,等待上门 2.服务中3,已完成4,已取消 5,退款中6,已退款,18 待确定
        ArrayList<KeyValuePair<Integer, String>> handle = new ArrayList<KeyValuePair<Integer, String>>();
        switch (orderStatus) {
            // Unpaid: cancel comes first, so it takes the grey first button, and pay comes second.
            case 0:
                KeyValuePair<Integer, String> key = new KeyValuePair<Integer, String>(
                        GOTOPAY, "去付款");
                KeyValuePair<Integer, String> k = new KeyValuePair<Integer, String>(
                        CANCEL, "取消订单");
                handle.add(k);
                handle.add(key);
                break;
            case 1:
                // pay_status 1 here means an extra payment is due, so only pay is offered.
                // Otherwise the order can be cancelled through the refund-style flow
                // (CANCEL_APPLY).
                if (payStatus == 1) {
                    key = new KeyValuePair<Integer, String>(GOTOPAY, "去付款");
                    handle.add(key);
                } else {
                    k = new KeyValuePair<Integer, String>(
                            CANCEL_APPLY, "取消订单");
                    handle.add(k);
                }
                break;
            case 2:
                // While in service, only an extra payment produces a button. Otherwise the list
                // stays empty.
                if (payStatus == 1) {
                    key = new KeyValuePair<Integer, String>(GOTOPAY, "去付款");
                    handle.add(key);
                }
                break;
            case 3:
                // The user has confirmed completion. A reviewed order offers delete and reorder
                // and hides the message views. An unreviewed one also offers review.
                if (orderInfo != null && "1".equals(orderInfo.getOrderinfo().getUser_status())) {
                    if ("1".equals(orderInfo.getOrderinfo().getComment_status())) {
                        KeyValuePair<Integer, String> key1 = new KeyValuePair<Integer, String>(
                                DELETE, "删除订单");
                        key = new KeyValuePair<Integer, String>(ANGIN_APPLY,
                                "重新预约");
                        handle.add(key1);
                        if(can_reorder.equals("1")){
                            handle.add(key);
                        }


                        message.setVisibility(View.GONE);
                        getTextView(R.id.refund).setVisibility(View.GONE);
                    } else {
                        key = new KeyValuePair<Integer, String>(DELETE, "删除订单");
                        KeyValuePair<Integer, String> key1 = new KeyValuePair<Integer, String>(
                                ANGIN_APPLY, "重新预约");
                        KeyValuePair<Integer, String> key2 = new KeyValuePair<Integer, String>(
                                COMMENT, "评价订单");
                        handle.add(key);
                        if (can_reorder.equals("1")) {
                            handle.add(key1);
                        }
                        handle.add(key2);
                        setMessage();
                    }
                } else if ("0".equals(orderInfo.getOrderinfo().getUser_status())) {
                    KeyValuePair<Integer, String> key1 = new KeyValuePair<Integer, String>(
                            ANGIN_APPLY, "重新预约");
                    KeyValuePair<Integer, String> key2 = new KeyValuePair<Integer, String>(
                            COMMENT_CONFIRM, "确认完成");
                    if(can_reorder.equals("1")){
                        handle.add(key1);
                    }
                    handle.add(key2);
                    setMessage();
                }
                break;
            case 4:
                KeyValuePair<Integer, String> key1 = new KeyValuePair<Integer, String>(
                        DELETE, "删除订单");
                KeyValuePair<Integer, String> key2 = new KeyValuePair<Integer, String>(
                        ANGIN_APPLY, "重新预约");
                handle.add(key1);
                if (can_reorder.equals("1")) {
                    handle.add(key2);
                }
                break;
            case 6:
                // Refunded orders can be deleted, or can open the refund destination page.
                key = new KeyValuePair<Integer, String>(DELETE, "删除订单");
                k = new KeyValuePair<Integer, String>(REFUND_DIRECTION,
                        "退款去向");
                handle.add(key);
                handle.add(k);
                break;
            case 18:// 待确认
                // Awaiting confirmation: this gives the same pair as the status-3 case with
                // user_status "0".
                KeyValuePair<Integer, String> key7 = new KeyValuePair<Integer, String>(
                        ANGIN_APPLY, "重新预约");
                KeyValuePair<Integer, String> key8 = new KeyValuePair<Integer, String>(
                        COMMENT_CONFIRM, "确认完成");
                if(can_reorder.equals("1")){
                    handle.add(key7);
                }
                handle.add(key8);
                setMessage();
            default:
                break;
        }
        return handle;
    }



    /**
     * Taken from beautinfo on load and sent as "bidID" to the beautician page.
     */
    private String bID;// 美容师ID
    /**
     * Set by the COMMENT action so that the next successful load can open the red-packet popup
     * once.
     */
    private boolean isEvaluate = false;
    /**
     * The last status drawn. onClick reads it for the btn_toPayment case.
     */
    private int currentOrderStatus;

    /**
     * Draws the buttons and the status label for one status and pay status. It is called after
     * each load, and directly with fixed values (3, 4, 5) after actions so the screen changes
     * before the reload returns.
     */
    private void parseOrderStatus(int orderStatus, int payStatus,String canReorder) {
        // 按钮状态：（0取消订单1申请退款2删除订单3评价订单4重新预约5退款进度6退款去向 7去支付
        // 8取消申请 18确认完成）
        // 状态：（0待支付 1,等待上门2.服务中3,已完成4,已取消 5,退款中6,已退款 18,待确认）
        ArrayList<KeyValuePair<Integer, String>> handle = parseListOrderHandle(
                orderStatus, payStatus,canReorder);
        if (handle != null && handle.size() > 0) {
            layout_widthbutton.setVisibility(View.VISIBLE);
            tv_orderStatusInCenter.setVisibility(View.GONE);
            order_handle_layout.setVisibility(View.VISIBLE);
            order_handle_1.setVisibility(View.VISIBLE);
            order_handle_1.setText(handle.get(0).second);
            // Cancel, cancel-apply and delete in the first slot get the grey background and grey
            // text.
            if (DELETE == handle.get(0).first || CANCEL == handle.get(0).first
                    || CANCEL_APPLY == handle.get(0).first) {
                order_handle_1.setBackgroundResource(R.drawable.bg_order_del_handle);
                order_handle_1.setTextColor(Color.parseColor("#999999"));
            }
            order_handle_1.setOnClickListener(new HandlerClickListener(handle.get(0).first, orderInfo));
            // With three entries this branch first hides order_handle_2. The size==3 branch below
            // then shows it again, so all three buttons end up visible. With one entry both later
            // buttons stay hidden.
            if (handle.size() == 2) {
                order_handle_2.setVisibility(View.VISIBLE);
                order_handle_2.setText(handle.get(1).second);
                order_handle_2.setOnClickListener(new HandlerClickListener(handle.get(1).first, orderInfo));
            } else order_handle_2.setVisibility(View.GONE);

            if (handle.size() == 3) {
                order_handle_2.setVisibility(View.VISIBLE);
                order_handle_2.setText(handle.get(1).second);
                order_handle_2.setOnClickListener(new HandlerClickListener(handle.get(1).first, orderInfo));

                order_handle_3.setVisibility(View.VISIBLE);
                order_handle_3.setText(handle.get(2).second);
                order_handle_3.setOnClickListener(new HandlerClickListener(handle.get(2).first, orderInfo));
            } else order_handle_3.setVisibility(View.GONE);

        } else {
            // An empty list swaps the buttons for the centered hint.
            order_handle_layout.setVisibility(View.GONE);
            layout_widthbutton.setVisibility(View.GONE);
            tv_orderStatusInCenter.setVisibility(View.VISIBLE);
        }
        setRightImageViewIsGone(true);

        currentOrderStatus = orderStatus;
        // Defaults before the switch: the countdown row and decoration are hidden, and the
        // decoration gets a 10dip top margin. Only status 0 shows them again, with a zero margin.
        layout_remainingTime.setVisibility(View.GONE);
        top_huabian.setVisibility(View.GONE);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) getResources().getDimension(R.dimen.dimen_10dip), 0, 0);
        top_huabian.setLayoutParams(params);

        // Sets the status label. For statuses 1 and 2, pay_status 1 means an extra payment is due,
        // and the label says so. Statuses 2 (not paying extra) and 5 also put a hint in place of
        // the buttons.
        switch (orderStatus) {
            case 0:
                setRightImageViewIsGone(true);
                layout_remainingTime.setVisibility(View.VISIBLE);
                top_huabian.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params1;
                params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(0, 0, 0, 0);
                top_huabian.setLayoutParams(params1);
                order_status.setText("待支付");
                break;
            case 1:
                setRightImageViewIsGone(false);
                if (payStatus == 1) {
                    order_status.setText("补差价待支付");
                } else {
                    order_status.setText("等待上门");
                }
                break;
            case 2:
                if (payStatus == 1) {
                    setRightImageViewIsGone(false);
                    order_status.setText("补差价待支付");
                } else {
                    order_status.setText("服务中");
                    showBottomHintInCenter("正在服务中");
                }
                break;
            case 3:
                // This uses the same user_status and comment_status split as the status-3 case in
                // parseListOrderHandle, so the label and the buttons agree.
                if (orderInfo != null && "1".equals(orderInfo.getOrderinfo().getUser_status())) {
                    if ("0".equals(orderInfo.getOrderinfo().getComment_status())) {
                        order_status.setText("待评价");
                    } else {
                        layout_widthbutton_comment.setVisibility(View.GONE);
                        order_status.setText("已完成");
                    }
                } else if ("0".equals(orderInfo.getOrderinfo().getUser_status())) {
                    order_status.setText("待确认");
                    layout_widthbutton_comment.setVisibility(View.GONE);
                }
                break;
            case 4:
                order_status.setText("已取消");
                break;
            case 5:// 退款中
                showBottomHintInCenter("退款中");
                order_status.setText("退款中");
                break;
            case 6:
                order_status.setText("已退款");
                break;
            case 18:// 待确认
                order_status.setText("待确认");
                break;
            default:
                break;
        }
    }

    /**
     * Hides the button area and shows the given text centered.
     */
    private void showBottomHintInCenter(String message) {
        layout_widthbutton.setVisibility(View.GONE);
        tv_orderStatusInCenter.setVisibility(View.VISIBLE);
        tv_orderStatusInCenter.setText(message);
    }

    /**
     * Shows the button area and sets the status label to message.
     */
    private void showBottomWithButton(String message, String statusText) {
        layout_widthbutton.setVisibility(View.VISIBLE);
        tv_orderStatusInCenter.setVisibility(View.GONE);
        order_status.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the views registered in initEvents and from any other view bound
        // to this listener.
        switch (v.getId()) {
            case R.id.btn_toPayment:
                // Status 3 opens the evaluation screen only when comment_status is "1". Status 0
                // opens the checkstand.
                switch (currentOrderStatus) {
                    case 3:
                        if (orderInfo == null)
                            return;
                        if ("1".equals(orderInfo.getOrderinfo().getComment_status())) {
                            Intent intent = new Intent(mContext,
                                    FamilyEvluationActivity.class);
                            intent.putExtra("order_id", orderID);
                            intent.putExtra(Constants.PARAM_COMEFROM, "2");
                            startActivityForResult(intent, REQUESTCODE_TOCOMMENT);
                        }
                        return;
                    case 0:
                        Intent intent = new Intent(mContext,
                                CheckstandFosterActivity_New_bak.class);
                        intent.putExtra("id", orderID);

                        // These static Constants fields are set before startActivity so they hold
                        // these values when the checkstand starts.
                        Constants.COMEFROM = 1;
                        Constants.JUMP_TOLIST = false;
                        Constants.SHOWER_PAY_FROM = Constants.SHOWER_FROM.ORDER_DETAIL;

                        startActivity(intent);
                        return;
                    default:
                        break;
                }

                break;

            case R.id.btn_toPayment_comment:
                if (orderInfo == null)
                    return;
                // Only when comment_status is "1"; otherwise the tap does nothing.
                if ("1".equals(orderInfo.getOrderinfo().getComment_status())) {
                    Intent intent = new Intent(mContext, FamilyEvluationActivity.class);
                    intent.putExtra("order_id", orderID);
                    intent.putExtra(Constants.PARAM_COMEFROM, "2");
                    startActivityForResult(intent, REQUESTCODE_TOCOMMENT);
                }

                break;
            case R.id.rl_beautician_info:// 跳转到美容师详情页
                // bID can be null if no load has brought beautician info.
                Intent intent = new Intent(mContext, BeauticianDetailsActivityNew.class);
                intent.putExtra("bidID", bID);
                startActivity(intent);
                break;

            case R.id.send_red:
                // Opens the popup only when the share text has both a title and content.
                showRedPacketDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful review, the broadcast carries orderstate 3 so the receiver skips its
        // waiting-for-visit redraw but still reloads. The screen is redrawn as completed at once
        // using the current orderInfo while the reloads run.
        if (requestCode == REQUESTCODE_TOCOMMENT && resultCode == RESULT_OK) {
            sendBroadcast(new Intent("o2o_pay_success").putExtra("orderstate",3));
            onLoadDatas();
            parseOrderStatus(3, 0,orderInfo.getCan_reorder());
        } else if (requestCode == REQUESTCODE_BACKMONEY && resultCode == RESULT_OK) {
            parseOrderStatus(5, 0,orderInfo.getCan_reorder());
        }

    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "订单详情";
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected android.view.View.OnClickListener getLeftViewClickListener() {
        // The top-left back image just closes the screen.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    /**
     * Used by CANCEL_APPLY. After confirmation it opens the cancel-reservation screen with the
     * user id, order id and stype "2". A RESULT_OK comes back under REQUESTCODE_BACKMONEY. If
     * orderInfo is not loaded, only a failure toast is shown.
     */
    private void toBackMoney() {
        if (orderInfo != null) {
            new AlertDialog.Builder(mContext).setMessage("确认取消吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext,
                                    CancelReservationActivity.class);
                            intent.putExtra("uid", CommonParameter.UserState.getUserUid());
                            intent.putExtra("order_id", orderID);
                            intent.putExtra("stype", "2");
                            startActivityForResult(intent, REQUESTCODE_BACKMONEY);
                        }
                    }).setNegativeButton("取消", null).setCancelable(false).show();
        } else {
            showFailToast("订单信息获取失败");
        }
    }

    /**
     * Asks for confirmation, shows a progress HUD and cancels on the server. On status "1" it
     * draws the cancelled state, broadcasts, opens the shower list unless isBack is set, and
     * finishes. Any other status only dismisses the HUD. A response of the wrong type shows a
     * network error.
     */
    private void toCancelOrder() {
        new AlertDialog.Builder(mContext).setMessage("确认取消吗？")
                .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ProgressHUD progressHUD = ProgressHUD.show(
                                mContext, "正在加载...", true, true,
                                null);
                        orderModel.cancelOrder(
                                HappyPetApplication.getUserInfo().uid, orderID,
                                new ResponseHandler(new IRequest<Object>() {
                                    @Override
                                    public void request(Object o) {
                                        progressHUD.dismiss();
                                        if (o instanceof BaseEntity) {
                                            BaseEntity t = (BaseEntity) o;
                                            if (t.status.equals("1")) {
                                                parseOrderStatus(4, 0,orderInfo.getCan_reorder());
                                                sendBroadcast(new Intent("o2o_pay_success"));
                                                if (!isBack) {
                                                    startActivity(new Intent(mContext,ShowerListActivity_New.class));
                                                }
                                                finish();
                                            }
                                        } else {
                                            showToastNetError();
                                        }
                                    }
                                }, BaseEntity.class));
                    }
                }).setNegativeButton("取消", null).setCancelable(false).show();
    }

    /**
     * Click handler for one action button. It keeps the action code and the orderInfo that was
     * current when the button was set up. GOTOPAY reads that copy, while the other actions read
     * the activity's orderInfo field.
     */
    class HandlerClickListener implements View.OnClickListener {

        /**
         * Leaves status at 0, which is CANCEL, and value null.
         */
        public HandlerClickListener() {

        }

        private int status;
        private OrderInfoEntity.DataEntity value;

        public HandlerClickListener(int status, OrderInfoEntity.DataEntity value) {
            this.status = status;
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            // Every action first checks the network and stops with a toast when there is none.
            if (!ActivityUtil.isNetworkAvailable(mContext)) {
                XDUtils.showFailToast(mContext, "暂没有网络，请稍后再试");
                return;
            }

            switch (status) {
                // Server cancel after confirmation. On success it broadcasts (the receiver
                // reloads), draws the cancelled state and shows the server message. Any other
                // status shows msg as a failure toast.
                case CANCEL:
                    new AlertDialog.Builder(mContext).setMessage("确定要取消订单吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    orderModel.cancelOrder(
                                            HappyPetApplication.getUserInfo().uid,
                                            orderID, new ResponseHandler(
                                                    new IRequest<Object>() {
                                                        @Override
                                                        public void request(
                                                                Object o) {
                                                            if (o instanceof BaseEntity) {
                                                                BaseEntity t = (BaseEntity) o;
                                                                if (t.status
                                                                        .equals("1")) {
                                                                    sendBroadcast(new Intent(
                                                                            "o2o_pay_success"));
                                                                    parseOrderStatus(
                                                                            4,
                                                                            0,orderInfo.getCan_reorder());
                                                                    XDUtils.showSuccessDialog(ShowerDetailActivity_New.this, t.msg);
                                                                } else {
                                                                    XDUtils.showFailToast(ShowerDetailActivity_New.this, t.msg);
                                                                }
                                                            }
                                                        }
                                                    }, BaseEntity.class));
                                }
                            }).setNegativeButton("取消", null).setCancelable(false).show();
                    break;
                case APPLY_REFUND:

                    break;
                case DELETE:
                    // Marks the order deleted with "DEL". On success it broadcasts, shows the
                    // success dialog and closes the screen.
                    new AlertDialog.Builder(mContext).setMessage("确定要删除订单吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    orderModel.changeOrderStatus(HappyPetApplication.getUserInfo().uid, orderID, "DEL",new ResponseHandler(
                                            new IRequest<Object>() {
                                                @Override
                                                public void request(
                                                        Object o) {
                                                    if (o instanceof BaseEntity) {
                                                        BaseEntity t = (BaseEntity) o;
                                                        if (t.status
                                                                .equals("1")) {
                                                            sendBroadcast(new Intent(
                                                                    "o2o_pay_success"));
                                                            parseOrderStatus(
                                                                    4,
                                                                    0,orderInfo.getCan_reorder());
                                                            XDUtils.showSuccessDialog(ShowerDetailActivity_New.this, t.msg);
                                                            finish();
                                                        }else {
                                                            XDUtils.showFailToast(ShowerDetailActivity_New.this, t.msg);
                                                        }
                                                    }
                                                }
                                            }, BaseEntity.class));
                                }
                            }).setNegativeButton("取消", null).setCancelable(false).show();
                    break;
                // Opens evaluation only when the order is not yet reviewed (comment_status "0").
                // isEvaluate makes the next load offer the red packet.
                case COMMENT://去评价
                    if (orderInfo == null)
                        return;
                    if ("0".equals(orderInfo.getOrderinfo().getComment_status())) {
                        Intent intent = new Intent(mContext, FamilyEvluationActivity.class);
                        intent.putExtra("order_id", orderID);
                        isEvaluate = true;
                        intent.putExtra(Constants.PARAM_COMEFROM, "2");
                        startActivityForResult(intent, REQUESTCODE_TOCOMMENT);
                    }
                    break;
                case ANGIN_APPLY://再预约
                    // Opens the reorder screen for this order.
                    Intent applyintent = new Intent(ShowerDetailActivity_New.this, RecreateOrderActivity.class);
                    applyintent.putExtra(Constants.WASH_PET_ORDER_ID, orderID);
                    startActivity(applyintent);
                    break;

                case REFUND_RATE:
                    break;
                // Opens the refund destination page for this order.
                case REFUND_DIRECTION://退款去向

                    Intent dirintent = new Intent(ShowerDetailActivity_New.this, ShowerRefundDestinationActivity.class);
                    dirintent.putExtra("order_id", orderID);
                    startActivity(dirintent);
                    break;
                case GOTOPAY://去付款
                    Intent intent = new Intent(ShowerDetailActivity_New.this, CheckstandFosterActivity.class);
                    intent.putExtra("id", orderID);

                    // The "time" extra is added only for the extra-payment case. For example,
                    // status "2" with pay_status "1" adds it, while status "0" does not.
                    if ((value.getOrderinfo().getOrder_status().equals("1") || value.getOrderinfo().getOrder_status().equals("2")) && value.getOrderinfo().getPay_status().equals("1")) {
                        intent.putExtra("time", true);
                    }
                    intent.putExtra("from", "orderList");
                    Constants.COMEFROM = 1;
                    Constants.JUMP_TOLIST = false;
                    Constants.SHOWER_PAY_FROM = Constants.SHOWER_FROM.ORDER_DETAIL;
                    startActivity(intent);
                    break;
                // Goes through toBackMoney, which needs orderInfo to be loaded.
                case CANCEL_APPLY://取消
                    toBackMoney();
                    break;
                case COMMENT_CONFIRM:// 确认用户已完成订单
                    // After confirmation the order is set to "QRWC". On success a broadcast with
                    // order_id and QRWC "1" is sent. PaySuccessReceiver answers it with the review
                    // prompt and a reload. No screen change happens here.
                    new AlertDialog.Builder(mContext).setMessage("确认完成订单吗？")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    orderModel.changeOrderStatus(HappyPetApplication.getUserInfo().uid, orderID, "QRWC",
                                            new ResponseHandler(new IRequest<Object>() {
                                                @Override
                                                public void request(Object o) {
                                                    if (o instanceof BaseEntity) {
                                                        BaseEntity t = (BaseEntity) o;
                                                        if ("1".equals(t.status)) {
                                                            Intent intent = new Intent();
                                                            intent.putExtra("order_id", orderID);
                                                            intent.putExtra("QRWC", "1");
                                                            intent.setAction("o2o_pay_success");
                                                            mContext.sendBroadcast(intent);

                                                        } else {
                                                            XDUtils.showFailToast(ShowerDetailActivity_New.this.mContext, t.msg);
                                                        }
                                                    } else {
                                                        showToastNetError();
                                                    }
                                                }
                                            }, BaseEntity.class));
                                }
                            }).setNegativeButton("取消", null).setCancelable(false).create().show();

                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in initViews.
        unregisterReceiver(paySuccessReceiver);
    }


    /**
     * Builds the share popup from the order's share data: the image, the title passed twice, the
     * description three times and the URL. It is shown at the bottom of send_parent_share, and
     * CommonUtil.addScreenBg is applied to it.
     */
    private void share() {
        mShareRedPacketPopupWindow = new ShareRedPacketPopupWindow(
                this, orderInfo.getShare().getShare_img_url(), false);

        mShareRedPacketPopupWindow.setInfors(mContext, orderInfo.getShare().getShare_title(),
                orderInfo.getShare().getShare_title(),
                orderInfo.getShare().getShare_description(),
                orderInfo.getShare().getShare_description(),
                orderInfo.getShare().getShare_description(),
                orderInfo.getShare().getShare_url()).showAtLocation((View) findViewById(R.id.send_parent_share), Gravity.BOTTOM, 0, 0);
        CommonUtil.addScreenBg(mShareRedPacketPopupWindow, this);
    }


    /**
     * Shows nothing unless both desc_title and desc_content are non-empty after checkNull. The
     * positive button calls share().
     */
    private void showRedPacketDialog() {
        // 显示分享红包弹窗
        if (checkNull(orderInfo.getShare().getDesc_title()).length() > 0
                && checkNull(orderInfo.getShare().getDesc_content())
                .length() > 0) {
            com.eltenia.happypet.view.RedPacketDialog redDialog = new com.eltenia.happypet.view.RedPacketDialog(mContext,
                    R.style.ProgressHUD)
                    .setDialogContent(orderInfo.getShare().getDesc_title())
                    .setDialogTitle(orderInfo.getShare().getDesc_content())
                    .setPostitveButton(new com.eltenia.happypet.view.RedPacketDialog.OnClickListener() {

                        @Override
                        public void onClick() {
                            share();
                        }
                    });
            // Tapping outside closes the popup without sharing.
            redDialog.setCanceledOnTouchOutside(true);
            redDialog.show();
        }
    }

    private void dismissRedPacketDialog() {
        dialog.dismiss();
    }
    /**
     * Dialog using the dialog_red_packet layout and the outer orderInfo's share text. Cancel only
     * closes it, and confirm closes it and then shares.
     */
    class RedPacketDialog extends Dialog {

        TextView desc_title, desc_content;

        public RedPacketDialog(Context context) {
            super(context);
        }

        public RedPacketDialog(android.content.Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_red_packet);
            desc_title = (TextView) findViewById(R.id.desc_title);
            desc_content = (TextView) findViewById(R.id.desc_content);
            // The texts are set only when both are non-null. Otherwise the layout's own text
            // stays.
            if (orderInfo.getShare().getDesc_title() != null
                    && orderInfo.getShare().getDesc_content() != null) {
                desc_title.setText(orderInfo.getShare().getDesc_title());
                desc_content.setText(orderInfo.getShare().getDesc_content());
            }
            findViewById(R.id.cancel).setOnClickListener(mOnClickListener);
            findViewById(R.id.confirm).setOnClickListener(mOnClickListener);
            getWindow().setGravity(Gravity.CENTER);
        }

        private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        dismiss();
                        break;
                    case R.id.confirm:
                        dismiss();
                        share();
                        break;
                }
            }
        };
    }

    /**
     * 拼接用户地址
     */
    private String getAddress(OrderInfoEntity.DataEntity.UserinfoEntity value) {
        String address = "";
        // Joins street_addr and address with no separator between them.
        address += value.getStreet_addr() + value.getAddress();
        return address;
    }

    private void setMessage() {

    }
}
