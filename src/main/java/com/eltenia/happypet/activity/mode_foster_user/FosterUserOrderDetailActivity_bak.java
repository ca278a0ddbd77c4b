/*
 * Shows the detail of one foster order to the user who placed it, and lets that user pay, cancel,
 * ask for a refund, confirm steps, rate, call or message the other party. The order and family ids
 * come from the launching Intent; onLoadDatas fetches the detail, and parseOrderDetaildata fills
 * the fixed fields before handing the numeric status to parseOrderState, which switches layouts
 * and records currentOrderStatus. Clicks and the top-bar right action then branch on that stored
 * status. Status changes either call the API and reload, or open another screen whose result is
 * handled in onActivityResult. A receiver registered in initViews and unregistered in onDestroy
 * reloads the order when the "o2o_pay_success" broadcast arrives.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.activity.mode_shower.CancelReservationActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.FosterOrderDetailBean;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IMUtils;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.wxapi.CheckstandFosterActivity;

/* 
 * 
 * 类介绍: 寄养用户订单详情 
 * 
 */
public class FosterUserOrderDetailActivity_bak extends BaseActivity implements View.OnClickListener {

    private String orderID;// 订单id
    private String recID;//家庭id

    // 头像 和认证
    private ImageView iv_orderAuth;
    private ImageView iv_User;
    //接单昵称 距离 地址 接单数
    private TextView tv_name, tv_receiveOrderNum, tv_distance, tv_location;
    //开始结束时间 名字 金额 状态
    private TextView tv_startTime, tv_endTime, tv_petName, tv_orderPrice, tv_orderStatus, tv_orderStatusInCenter;
    /**
     * Status-dependent sections; parseOrderState only shows or hides these, so each keeps whatever
     * visibility an earlier call gave it unless the current case sets it again.
     */
    private View layout_orderGoing, layout_location, layout_completeOrderStatus, iv_phone, include_complete;
    private View layout_bottom;
    private View layout_widthbutton;
    private RatingBar rb_star, rb_comment;
    private TextView tv_commentStar;
    // 底部订单状态的显示
    private TextView tv_completeStatus, tv_hint, tv_comments, tv_orderRecord;
    private TextView tv_userName;// 用户昵称
    private ImageView iv_userIcon;// 用户头像
    private ImageView iv_user_sex;
    private View header_faimly;// 寄养家庭的header布局
    private View layout_fosterFamily; // 寄养家庭布局
    private View layout_cancelHidden;// 取消状态下的隐藏布局
    private View header_user;// 订单用户的header布局
    private View layout_orderInfolayout;//订单详情布局
    private ImageView iv_sex;
    private Button btn_toPayment, btn_toEvaluation;
    private Intent intent;
    /**
     * The three keys are sent unchanged to confirmOrder by changeOrderState; which one is sent
     * depends on currentOrderStatus when btn_toPayment is clicked.
     */
    private final String CHENGEORDER_QRJY = "QRJY";//确认接养
    private final String CHENGEORDER_QRTK = "QRTK";//确认退款
    private final String CHENGEORDER_QRWC = "QRWC";//确认完成


    /**
     * Stays null until the first load whose status is "1", so every handler that reads it before
     * then must check for null.
     */
    private FosterOrderDetailBean.FosterOrderDetail fosterOrderData;
    /**
     * Holds -1 until data has loaded; with -1 neither the payment button switch nor the right
     * top-bar listener matches any case, so both do nothing.
     */
    private int currentOrderStatus = -1;
    private PaySuccessReceiver paySuccessReceiver;

    /**
     * These request codes must stay distinct, because onActivityResult tells the payment, comment
     * and refund screens apart only by them.
     */
    protected static final int REQUESTCODE_BACKMONEY = 12;
    private static final int REQUESTCODE_TOCOMMENT = 10;
    private static final int REQUESTCODE_TOPAY = 11;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_fosteruserorderdetail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or the
        // receiver leaks or unregister fails.
        paySuccessReceiver = new PaySuccessReceiver();
        registerReceiver(paySuccessReceiver, new IntentFilter("o2o_pay_success"));
        // Both ids are read once; every later load, confirm and cancel call reuses the same
        // orderID.
        orderID = getIntent().getStringExtra(Constants.PARAM_ORDERID);
        recID = getIntent().getStringExtra(Constants.PARAM_RECID);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_receiveOrderNum = (TextView) findViewById(R.id.tv_receiveOrderNum);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        tv_petName = (TextView) findViewById(R.id.tv_petName);
        tv_orderPrice = (TextView) findViewById(R.id.tv_orderPrice);
        tv_orderStatus = (TextView) findViewById(R.id.tv_orderStatus);
        tv_orderStatusInCenter = (TextView) findViewById(R.id.tv_orderStatusInCenter);


        iv_orderAuth = (ImageView) findViewById(R.id.iv_orderAuth);
        iv_User = (ImageView) findViewById(R.id.iv_User);
        iv_userIcon = (ImageView) findViewById(R.id.iv_userIcon);
        iv_user_sex = (ImageView) findViewById(R.id.iv_user_sex);

        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        rb_star = (RatingBar) findViewById(R.id.rb_star);
        rb_comment = (RatingBar) findViewById(R.id.rb_comment);
        tv_commentStar = (TextView) findViewById(R.id.tv_commentStar);
        tv_completeStatus = (TextView) findViewById(R.id.tv_completeStatus);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_comments = (TextView) findViewById(R.id.tv_comments);
        tv_orderRecord = (TextView) findViewById(R.id.tv_orderRecord);
        tv_userName = (TextView) findViewById(R.id.tv_userName);

        layout_widthbutton = findViewById(R.id.layout_widthbutton);
        layout_orderGoing = findViewById(R.id.layout_orderGoing);
        layout_location = findViewById(R.id.layout_location);
        layout_completeOrderStatus = findViewById(R.id.layout_completeOrderStatus);
        iv_phone = findViewById(R.id.iv_phone);
        include_complete = findViewById(R.id.include_complete);
        layout_bottom = findViewById(R.id.layout_bottom);
        layout_fosterFamily = findViewById(R.id.layout_fosterFamily);
        header_faimly = findViewById(R.id.header_faimly);
        header_user = findViewById(R.id.header_user);
        layout_cancelHidden = findViewById(R.id.layout_cancelHidden);
        layout_orderInfolayout = findViewById(R.id.layout_orderInfolayout);

        btn_toPayment = (Button) findViewById(R.id.btn_toPayment);
        btn_toEvaluation = (Button) findViewById(R.id.btn_toEvaluation);
        // Keeps the cancel action hidden until a loaded status decides whether it applies.
        setRightImageViewIsGone(true);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_User.setOnClickListener(this);
        btn_toPayment.setOnClickListener(this);
        btn_toEvaluation.setOnClickListener(this);
        layout_fosterFamily.setOnClickListener(this);
        findViewById(R.id.iv_phone).setOnClickListener(this);
        findViewById(R.id.iv_usermessage).setOnClickListener(this);
        findViewById(R.id.layout_ordertailInfo).setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Fetches the order with the fixed "c" argument plus the family id. A non-null reply with
        // status "1" fills the page, any other status is shown as empty with the server message or
        // a default, and a null reply counts as a failed load.
        getMoccaApi().getOrderDetail(orderID, "c", recID, new IRequest<FosterOrderDetailBean>() {

            @Override
            public void request(FosterOrderDetailBean t) {
                if (t != null) {
                    if ("1".equals(t.status)) {
                        // Shown first and then hidden again inside parseOrderState, which decides
                        // the final visibility from the order status.
                        setRightImageViewIsGone(false);
                        // Must be stored before parsing, since parseOrderState reads
                        // fosterOrderData.comment and userinfo for several statuses.
                        fosterOrderData = t.data;
                        parseOrderDetaildata(t.data);
                        onDataArrived(true);
                    } else {
                        onDataArrivedEmpty();
                        showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "暂无数据");
                    }
                } else {
                    onDataArrived(false);
                }
            }
        });
    }

    /**
     * Fills the page only when userinfo is present; serverinfo and petinfo are then read without
     * checks, and order_status must be a decimal integer string for Integer.parseInt.
     */
    private void parseOrderDetaildata(FosterOrderDetailBean.FosterOrderDetail data) {
        if (data.userinfo != null) {
            // Runs first so the status layout is in place before the shared fields are filled; it
            // also stores currentOrderStatus for the click handlers.
            parseOrderState(Integer.parseInt(data.serverinfo.order_status));

            ImageLoader.getInstance().displayImage(data.userinfo.avatar, iv_User);
            // Only sex 1 gets the boy icon; any other value, including 0, shows the girl icon.
            if (data.userinfo.sex == 1) {
                iv_user_sex.setImageResource(R.drawable.foster_user_order_boy_sex);
            } else {
                iv_user_sex.setImageResource(R.drawable.foster_user_order_girl_sex);
            }
            tv_name.setText(data.userinfo.nickname);
            rb_star.setRating(data.userinfo.avg);
            tv_commentStar.setText(CommonUtil.formatStarNum(data.userinfo.avg));
            // The server may send the literal text "null", so it is treated like an empty value.
            // For example, juli "2.5" gives "距2.5km", while an empty value or "null" gives "距0km".
            if (!TextUtils.isEmpty(data.serverinfo.juli) && !"null".equals(data.serverinfo.juli)) {
                tv_distance.setText("距" + data.serverinfo.juli + "km");
            } else {
                tv_distance.setText("距" + "0km");
            }
            if (TextUtils.isEmpty(data.serverinfo.community)) {
                tv_location.setText("暂无位置");
            } else {
                tv_location.setText(data.serverinfo.community);
            }
            tv_startTime.setText(data.serverinfo.start);
            String endTime;
            // Appends the day count only when foster_days is present; end "E" with foster_days "3"
            // yields "E (共3天)".
            if (!TextUtils.isEmpty(data.serverinfo.foster_days)) {
                endTime = data.serverinfo.end + " " + "(共" + data.serverinfo.foster_days + "天)";
            } else {
                endTime = data.serverinfo.end;
            }
            tv_endTime.setText(endTime);
            tv_receiveOrderNum.setText("接单数  " + data.userinfo.orderCount);
            tv_petName.setText(data.petinfo.petname);
            tv_orderPrice.setText("￥" + CommonUtil.formatPrice(data.serverinfo.order_amount));
        }
    }

    /**
     * 解析订单状态
     *
     * @param order_status 1待支付，2等待寄养，3寄养中，4已完成待评价，5已评价，6已取消，7退款中，8已退款
     */
    protected void parseOrderState(int order_status) {
        // Resets the cancel menu and the two optional labels before the switch, so that a status
        // which does not mention them leaves them hidden; values outside 1–8 get only this reset.
        setRightImageViewIsGone(true);//隐藏取消订单菜单
        // Records the status that onClick and the right top-bar listener branch on.
        currentOrderStatus = order_status;
        tv_orderStatusInCenter.setVisibility(View.GONE);
        if (tv_orderRecord != null) {
            tv_orderRecord.setVisibility(View.GONE);
        }
        switch (order_status) {
            case 1://待支付
                // Status 1 is one of two statuses that show the right action, and the right
                // listener maps it to toCancelOrder.
                setRightImageViewIsGone(false);//显示取消菜单
                layout_widthbutton.setVisibility(View.VISIBLE);
                tv_orderStatus.setText("待支付");
                btn_toPayment.setText("去支付");
                break;
            case 2://等待寄养
                // Status 2 shows the right action too, which the right listener maps to
                // toBackMoney (refund) rather than a plain cancel.
                setRightImageViewIsGone(false);
                layout_widthbutton.setVisibility(View.GONE);
                tv_orderStatusInCenter.setVisibility(View.VISIBLE);
                tv_orderStatusInCenter.setText("等待寄养");
                break;
            case 3://寄养中
                setRightImageViewIsGone(true);
                layout_widthbutton.setVisibility(View.GONE);
                tv_orderStatusInCenter.setVisibility(View.VISIBLE);
                tv_orderStatusInCenter.setText("寄养中");
                break;
            case 4://已完成待评价
                setRightImageViewIsGone(true);
                layout_bottom.setVisibility(View.GONE);
                include_complete.setVisibility(View.VISIBLE);
                rb_comment.setVisibility(View.GONE);
                layout_location.setVisibility(View.GONE);
                tv_completeStatus.setVisibility(View.VISIBLE);

                tv_completeStatus.setText("订单已完成");
                tv_hint.setText("温馨提示");
                // Reads fosterOrderData.comment without a null check, so a status 4 reply must
                // include a comment object.
                if (!TextUtils.isEmpty(fosterOrderData.comment.msg)) {
                    tv_comments.setText(fosterOrderData.comment.msg);
                }
                btn_toEvaluation.setVisibility(View.VISIBLE);
                btn_toEvaluation.setText("去评价");
                break;
            case 5://已评价
                setRightImageViewIsGone(true);
                layout_bottom.setVisibility(View.GONE);
                include_complete.setVisibility(View.VISIBLE);
                layout_location.setVisibility(View.GONE);
                layout_orderInfolayout.setVisibility(View.GONE);
                tv_completeStatus.setVisibility(View.VISIBLE);
                rb_comment.setVisibility(View.VISIBLE);

                tv_completeStatus.setText("订单已完成");
                tv_hint.setText("评论");
                // The score arrives as text; it is converted with Float.parseFloat only when
                // non-empty, otherwise the bar keeps its current rating.
                if (!TextUtils.isEmpty(fosterOrderData.comment.score)) {
                    rb_comment.setRating(Float.parseFloat(fosterOrderData.comment.score));
                }
                tv_comments.setText(fosterOrderData.comment.comment);
                btn_toEvaluation.setVisibility(View.GONE);
                break;
            case 6://已取消
                // A non-empty rec_id selects the foster-family header with the phone icon; an
                // empty one selects the ordering user's header and hides the phone.
                if (!TextUtils.isEmpty(fosterOrderData.userinfo.rec_id)) {
                    switchHeaderView(false);//切换到寄养家庭
                    iv_phone.setVisibility(View.VISIBLE);
                } else {
                    iv_phone.setVisibility(View.GONE);
                    switchHeaderView(true);//切换到订单用户
                }
                findViewById(R.id.iv_usermessage).setVisibility(View.VISIBLE);
                setRightImageViewIsGone(true);//隐藏取消菜单
                layout_bottom.setVisibility(View.GONE);
                include_complete.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_message).setVisibility(View.GONE);
                layout_completeOrderStatus.setVisibility(View.GONE);
                tv_completeStatus.setText("已取消");

                // The cancel and refund states reuse tv_orderRecord for the server's comment
                // message, which the reset at the top of this method hides for every other status.
                tv_orderRecord.setVisibility(View.VISIBLE);
                if (fosterOrderData.comment != null) {
                    tv_orderRecord.setText(fosterOrderData.comment.msg);
                }
                break;
            case 7://退款中
                setRightImageViewIsGone(true);//隐藏取消菜单
                layout_widthbutton.setVisibility(View.GONE);
                tv_orderStatusInCenter.setVisibility(View.VISIBLE);
                tv_orderStatusInCenter.setText("退款中");
                break;
            case 8://已退款
                // Unlike status 6, a refunded order always switches to the family header and shows
                // the phone icon, whatever rec_id holds.
                switchHeaderView(false);//切换到寄养家庭
                setRightImageViewIsGone(true);//隐藏取消菜单
                layout_bottom.setVisibility(View.GONE);
                include_complete.setVisibility(View.VISIBLE);
                iv_phone.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_message).setVisibility(View.GONE);
                layout_completeOrderStatus.setVisibility(View.GONE);
                tv_completeStatus.setText("已退款");
                layout_orderInfolayout.setVisibility(View.GONE);
                layout_location.setVisibility(View.GONE);
                tv_orderRecord.setVisibility(View.VISIBLE);
                if (fosterOrderData.comment != null) {
                    tv_orderRecord.setText(fosterOrderData.comment.msg);
                }
                break;
        }
    }


    /**
     * 切换HeaderView的状态
     */
    private void switchHeaderView(boolean showUserHeader) {
        // Both headers are hidden first so that at most one is visible after the call.
        header_faimly.setVisibility(View.GONE);
        header_user.setVisibility(View.GONE);
        // True shows the ordering user's header. Case 6 passes true when rec_id is empty.
        if (showUserHeader) {
            // 订单用户
            layout_cancelHidden.setVisibility(View.GONE);

            // The avatar is loaded with a placeholder drawable, which shows while the image loads.
            ImageLoader.getInstance().displayImage(fosterOrderData.userinfo.avatar, iv_userIcon, CommonUtil.getSimpleOptions(R.drawable.person_loading));
            if (fosterOrderData.userinfo.sex == 1) {
                iv_user_sex.setImageResource(R.drawable.foster_user_order_boy_sex);
            } else {
                iv_user_sex.setImageResource(R.drawable.foster_user_order_girl_sex);
            }
            tv_userName.setText(fosterOrderData.userinfo.nickname);

            header_user.setVisibility(View.VISIBLE);
        } else {
            // 寄养家庭
            header_faimly.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone:
                if (fosterOrderData != null && fosterOrderData.userinfo != null && !TextUtils.isEmpty(fosterOrderData.userinfo.mobile)) {
                    // The dial prompt is built by formatting the callnumbertext string resource
                    // with the mobile number, and the raw number is passed separately for dialing.
                    CommonUtil.callNumber(mContext, String.format(getResources().getString(R.string.callnumbertext), fosterOrderData.userinfo.mobile), fosterOrderData.userinfo.mobile);
                }
                break;
            case R.id.btn_toPayment:
                // The same button does different work per stored status: pay for 1, confirm
                // actions for 2, 3 and 7, and open the rating screen for 4.
                switch (currentOrderStatus) {
                    case 1://去支付
                        if (fosterOrderData != null && fosterOrderData.serverinfo != null && fosterOrderData.petinfo != null) {
                            // Sets global flags in CommonParameter and Constants before opening
                            // the checkout screen; they are shared static state, so their values
                            // are seen by every screen that reads them later.
                            CommonParameter.isCheckstandCanBack = true;
                            intent = new Intent(mContext, CheckstandFosterActivity.class);
                            intent.putExtra("id", fosterOrderData.serverinfo.order_id);
                            intent.putExtra("pettype", fosterOrderData.petinfo.pettype);
                            intent.putExtra("mid", fosterOrderData.userinfo.uid);
                            Constants.COMEFROM = 0;
                            Constants.JUMP_TOLIST = false;
                            // Launched for a result, but onActivityResult ignores a successful
                            // payment result; a reload comes from the "o2o_pay_success" receiver
                            // if that broadcast is sent.
                            startActivityForResult(intent, REQUESTCODE_TOPAY);
                        } else {
                            showFailToast("参数错误，请稍后再试");
                        }
                        break;
                    case 2://确认接养
                        changeOrderState(CHENGEORDER_QRJY, "确认成功", "确认失败");
                        break;
                    case 3://确认完成
                        changeOrderState(CHENGEORDER_QRWC, "确认成功", "确认失败");
                        break;
                    case 4://去评价
                        // Opens the same rating screen with the same extras as btn_toEvaluation,
                        // so both routes end in the REQUESTCODE_TOCOMMENT branch of
                        // onActivityResult.
                        intent = new Intent(mContext, FamilyEvluationActivity_bak.class);
                        intent.putExtra("order_id", fosterOrderData.serverinfo.order_id);
                        intent.putExtra(Constants.PARAM_COMEFROM, "1");
                        startActivityForResult(intent, REQUESTCODE_TOCOMMENT);
                        break;
                    case 7://确认退款
                        changeOrderState(CHENGEORDER_QRTK, "确认成功", "确认失败");
                        break;
                }
                break;
            case R.id.layout_fosterFamily: // 寄养家庭布局
                if (fosterOrderData != null && fosterOrderData.userinfo != null) {
                    Intent faimlyIntent = new Intent(mContext, FamilyDetailsActivity_bak.class);
                    faimlyIntent.putExtra("mid", fosterOrderData.userinfo.uid);
                    startActivity(faimlyIntent);
                }
                break;
            case R.id.iv_User:
                if (fosterOrderData != null && fosterOrderData.userinfo != null) {
                    Intent otherActivity = new Intent(mContext, OtherActivity.class);
                    otherActivity.putExtra("uid", fosterOrderData.userinfo.uid);
                    otherActivity.putExtra("name", fosterOrderData.userinfo.nickname);
                    otherActivity.putExtra("face", fosterOrderData.userinfo.avatar);
                    startActivity(otherActivity);
                }
                break;

            // Both message icons share one handler through case fall-through.
            case R.id.iv_usermessage://私信
            case R.id.iv_message://私信
                if (fosterOrderData != null && fosterOrderData.userinfo != null && !TextUtils.isEmpty(fosterOrderData.userinfo.uid)) {
                    //不能给自己私信
                    if (!CommonParameter.UserState.getUserUid().equals(fosterOrderData.userinfo.uid)) {
                        IMUtils.toSendMessage(mContext, fosterOrderData.userinfo.uid);
                    } else {
                        showFailToast("不能与自己私信");
                    }
                } else {
                    showToast("未获取到用户信息");
                }
                break;
            case R.id.btn_toEvaluation:
                Intent intent = new Intent(mContext, FamilyEvluationActivity_bak.class);
                intent.putExtra("order_id", fosterOrderData.serverinfo.order_id);
                intent.putExtra(Constants.PARAM_COMEFROM, "1");
                startActivityForResult(intent, REQUESTCODE_TOCOMMENT);
                break;
            case R.id.layout_ordertailInfo:
                Intent intent2 = new Intent(mContext, OrderDetailWithFosterUserOrderActivity_bak.class);
                // Passing the bean as an extra requires its type to be Serializable or Parcelable;
                // if nothing has loaded yet the extra is null.
                intent2.putExtra("orderDetail", fosterOrderData);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 修改订单状态
     *
     * @param keyStr            修改的状态key
     * @param defalutSuccessMsg 成功的提示
     * @param defalutErrorMsg   失败的提示
     */
    private void changeOrderState(String keyStr, final String defalutSuccessMsg, final String defalutErrorMsg) {
        // The progress dialog is dismissed first in the callback, whatever the result.
        final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
        getMoccaApi().confirmOrder(orderID, keyStr, new IRequest<BaseEntity>() {

            @Override
            public void request(BaseEntity t) {
                progressHUD.dismiss();
                if (t != null) {
                    if ("1".equals(t.status)) {
                        showToast(!TextUtils.isEmpty(t.msg) ? t.msg : defalutSuccessMsg);
                        // On success the whole order is fetched again, so the page shows the
                        // server's new status instead of guessing it locally.
                        onLoadDatas();
                    } else {
                        showFailToast(!TextUtils.isEmpty(t.msg) ? t.msg : defalutErrorMsg);
                    }
                } else {
                    showToastNetError();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A rating result switches to the rated layout at once and shows the returned text and
        // stars without a reload. Math.ceil rounds the stars up, so a returned 3.2 shows as 4, and
        // a missing rating becomes 0.
        if (requestCode == REQUESTCODE_TOCOMMENT && resultCode == Activity.RESULT_OK) {
            parseOrderState(5);
            tv_comments.setText(data.getStringExtra("comment"));
            rb_comment.setRating((float) Math.ceil(data.getFloatExtra("rating", 0)));
        } else if (requestCode == REQUESTCODE_TOPAY && resultCode == Activity.RESULT_OK) {
            // 支付返回时不做处理
        } else if (requestCode == REQUESTCODE_BACKMONEY && resultCode == Activity.RESULT_OK) {
            // After a refund request the page shows "refunding" right away, and then the reload
            // replaces it with the server's status.
            parseOrderState(7);
            onLoadDatas();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViews.
        unregisterReceiver(paySuccessReceiver);
    }

    /**
     * Reloads on any "o2o_pay_success" broadcast, including the ones toCancelOrder sends from this
     * screen.
     */
    class PaySuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onLoadDatas();
        }

    }

    /**
     * Chooses the same target state as toCancelOrder: refunding when the order has a family id,
     * cancelled when it has none, followed by a reload. It reads userinfo.rec_id without a
     * userinfo null check.
     */
    class CancelOrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (fosterOrderData != null && !TextUtils.isEmpty(fosterOrderData.userinfo.rec_id)) {
                parseOrderState(7);
            } else {
                parseOrderState(6);
            }
            onLoadDatas();
        }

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
        return "寄养订单";
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        // The right text always reads cancel order, but the listener below acts only for status 1
        // and 2.
        return R.string.cancel_order;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Status 1 cancels the order directly through the API, while status 2 goes through
                // the refund screen; any other status does nothing.
                if (currentOrderStatus == 1) {//取消订单
                    toCancelOrder();
                } else if (currentOrderStatus == 2) {//退款
                    toBackMoney();
                }
            }
        };
    }

    private void toBackMoney() {
        if (fosterOrderData != null) {
            // The dialog cannot be dismissed by tapping outside it, so the user must pick confirm
            // or cancel.
            new AlertDialog.Builder(mContext)
                    .setMessage("确认取消吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The refund screen gets the current user's uid, the order id and the
                            // fixed stype "1", and its OK result triggers the refunding state in
                            // onActivityResult.
                            Intent intent = new Intent(mContext, CancelReservationActivity.class);
                            intent.putExtra("uid", CommonParameter.UserState.getUserUid());
                            intent.putExtra("order_id", fosterOrderData.serverinfo.order_id);
                            intent.putExtra("stype", "1");
                            startActivityForResult(intent, REQUESTCODE_BACKMONEY);
                        }
                    }).setNegativeButton("取消", null).setCancelable(false).show();
        } else {
            showFailToast("订单信息获取失败");
        }
    }

    private void toCancelOrder() {
        // The daily limit of three is only text in the prompt; this method does not count
        // cancellations.
        new AlertDialog.Builder(mContext)
                .setMessage("每天最多取消预约3次哦，确认取消吗？")
                .setPositiveButton("取消订单",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
                                getMoccaApi().cancelOrder(orderID, CommonParameter.UserState.getUserUid(), new IRequest<BaseEntity>() {

                                    @Override
                                    public void request(BaseEntity t) {
                                        progressHUD.dismiss();
                                        if (t != null) {
                                            if ("1".equals(t.status)) {
                                                showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "取消成功");

                                                // This first broadcast also reaches this screen's
                                                // own PaySuccessReceiver, which starts a reload just
                                                // before the screen finishes.
                                                sendBroadcast(new Intent("o2o_pay_success"));
                                                findViewById(R.id.iv_phone).setVisibility(View.GONE);
                                                findViewById(R.id.iv_usermessage).setVisibility(View.VISIBLE);

                                                // Shows refunding when the order has a family id and
                                                // cancelled otherwise, the same rule
                                                // CancelOrderReceiver uses.
                                                if (fosterOrderData != null && !TextUtils.isEmpty(fosterOrderData.userinfo.rec_id)) {
                                                    parseOrderState(7);
                                                } else {
                                                    parseOrderState(6);
                                                }
                                                // A second broadcast with isFinish set to true lets
                                                // receivers of "o2o_pay_success" tell a finished
                                                // cancel from a plain refresh.
                                                Intent intent = new Intent("o2o_pay_success");//附带结束标识
                                                intent.putExtra("isFinish", true);
                                                sendBroadcast(intent);

                                                // The screen closes after a successful cancel, so
                                                // the view changes above are visible only briefly.
                                                finish();
                                            } else {
                                                // On failure the screen stays open and keeps its
                                                // current status.
                                                showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "取消失败");
                                            }
                                        } else {
                                            showToastNetError();
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton("取消", null).setCancelable(false).show();

    }
}
