/*
 * Shows one bathing-service order, fetched by the order ID passed in the intent, and lets the user
 * pay, move it forward, rate it, cancel it or ask for a refund, depending on its status.
 * onLoadDatas fetches the detail. parseDetailData fills the text fields and passes the numeric
 * status to parseOrderStatus, which resets the shared views and then turns on the bottom bar and
 * top-bar action for that status. The orderInfo and currentOrderStatus stored along the way decide
 * what the bottom button, the right top-bar action and the call links do. Status changes made here
 * are announced with the "o2o_pay_success" broadcast, which this activity's own receiver also
 * hears and answers by reloading the detail.
 */
package com.eltenia.happypet.activity.mode_shower;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster_user.FamilyEvluationActivity_bak;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.OrderInfo;
import com.eltenia.happypet.bean.ShowerDetailBean;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.view.CustomDigitalClock;
import com.eltenia.happypet.view.CustomDigitalClock.ClockListener;
import com.eltenia.happypet.wxapi.CheckstandFosterActivity;

//洗澡详情界面
public class ShowerDetailActivity extends BaseActivity implements OnClickListener{

	private TextView tv_orderNumber,tv_showerName,tv_orderStatus,tv_ammount,tv_orderRealMoney,tv_orderStatusInCenter,tv_showerPrice,tv_showerBreed,tv_master,tv_servicetime,tv_servicelocation,tv_servicenote,tv_redEnvelopes,tv_youhui;
	private Button btn_toPayment,btn_toPayment_comment;
	private View layout_payInfo,layout_widthbutton,top_huabian,layout_remainingTime;
	private RelativeLayout layout_widthbutton_comment;
	private CustomDigitalClock mCustomDigitalClock;
	/**
	 * Sent with every server call on this screen (detail, status change, cancel) and passed to the
	 * checkout screen.
	 */
	private String orderID;
	/**
	 * Last status passed to parseOrderStatus. Before any data arrives it holds the int default 0,
	 * the same value as the pending-payment case.
	 */
	private int currentOrderStatus;
	//上次界面传过来是否是申请退款界面进的判断是否回退栈
	private boolean isBack;
	/**
	 * Stays null until the first successful load, which is why several handlers check it before
	 * use.
	 */
	private OrderInfo orderInfo;
	private String phoneNumber;
	/**
	 * Request codes that onActivityResult uses to tell the rating result from the refund result.
	 */
	private static final int REQUESTCODE_TOCOMMENT=10;
	private static final int REQUESTCODE_BACKMONEY=11;
	private PaySuccessReceiver paySuccessReceiver;
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_showerdetail;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Registered here and unregistered in onDestroy, so it lives exactly as long as the
		// activity.
		paySuccessReceiver=new PaySuccessReceiver();
		registerReceiver(paySuccessReceiver, new IntentFilter("o2o_pay_success"));
		orderID = getIntent().getStringExtra(Constants.PARAM_ORDERID);
		// Read after a successful cancel: false opens ShowerListActivity before finishing, true
		// just finishes.
		isBack=getIntent().getBooleanExtra("isBack", false);
		top_huabian=findViewById(R.id.top_huabian);
		layout_remainingTime=findViewById(R.id.layout_remainingTime);
		tv_master=(TextView) findViewById(R.id.tv_master);
		tv_servicetime = (TextView) findViewById(R.id.tv_servicetime);
		tv_servicelocation = (TextView) findViewById(R.id.tv_servicelocation);
		tv_servicenote = (TextView) findViewById(R.id.tv_servicenote);
		tv_showerName = (TextView) findViewById(R.id.tv_showerName);
		tv_showerBreed = (TextView) findViewById(R.id.tv_showerBreed);
		tv_showerPrice = (TextView) findViewById(R.id.tv_showerPrice);
		tv_redEnvelopes=(TextView) findViewById(R.id.tv_redEnvelopes);
		tv_ammount = (TextView) findViewById(R.id.tv_ammount);
		tv_orderRealMoney = (TextView) findViewById(R.id.tv_orderRealMoney);
		tv_orderNumber = (TextView) findViewById(R.id.tv_orderNumber);
		tv_orderStatus = (TextView) findViewById(R.id.tv_orderStatus);
		tv_orderStatusInCenter = (TextView) findViewById(R.id.tv_orderStatusInCenter);
		btn_toPayment = (Button) findViewById(R.id.btn_toPayment);
		btn_toPayment_comment=(Button)findViewById(R.id.btn_toPayment_comment);
		layout_payInfo=findViewById(R.id.layout_payInfo);
		layout_widthbutton=findViewById(R.id.layout_widthbutton);
		tv_youhui=(TextView)findViewById(R.id.tv_youhui);
		layout_widthbutton_comment=(RelativeLayout)findViewById(R.id.layout_widthbutton_comment);
		mCustomDigitalClock=(CustomDigitalClock)findViewById(R.id.mCustomDigitalClock);
		mCustomDigitalClock.setShowStyle(true);//时分秒模式
		// Keeps the cancel action hidden until the status is known; parseOrderStatus shows it
		// again only for statuses 0 and 1.
		setRightImageViewIsGone(true);
		// The countdown is only armed for pending-payment orders (see parseDetailData), so timeEnd
		// closes the screen once the payment window runs out.
		mCustomDigitalClock.setClockListener(new ClockListener() {
			@Override
			public void timeEnd() {
				finish();
				//发起广播更新所有订单
				sendBroadcast(new Intent("o2o_pay_success"));
			}
			@Override
			public void remainFiveMinutes() {}
		});
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		btn_toPayment.setOnClickListener(this);
		findViewById(R.id.tv_callShower).setOnClickListener(this);
		findViewById(R.id.serviceNumber).setOnClickListener(this);
		btn_toPayment_comment.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// Status "1" means success. orderInfo must be stored before parseDetailData runs, because
		// the status-3 branch of parseOrderStatus reads orderInfo.comment_status.
		getMoccaApi().orderShowerDetail(orderID, new IRequest<ShowerDetailBean>() {
			@Override
			public void request(ShowerDetailBean t) {
				if(t!=null){
					if("1".equals(t.status)){
						onDataArrived(true);
						orderInfo = t.data;
						parseDetailData(t.data);
					}else{
						onDataArrived(false);
						if (!TextUtils.isEmpty(t.msg)) {
							showFailToast(t.msg);
						}
					}
				}else{
					onDataArrived(false);
				}
			}
		});
	}

	private void parseDetailData(OrderInfo t) {
		// order_status, the four money fields and a non-empty endtime must be numeric strings;
		// Integer.parseInt, Double.parseDouble and Long.parseLong throw NumberFormatException
		// otherwise.
		parseOrderStatus(Integer.parseInt(t.order_status));
		tv_master.setText(t.usermobile);
		tv_servicetime.setText(t.service_start_time);//服务时间
		tv_servicelocation.setText(t.street_addr + " " + t.address);//订单地址
		tv_servicenote.setText(t.note);
		tv_showerName.setText(t.realname);
		tv_showerBreed.setText(String.format(getResources().getString(R.string.showerdetail_petbreed),t.pet_breed));
		tv_showerPrice.setText("￥"+CommonUtil.formatPrice(Double.parseDouble(t.order_amount)));//价格
		// The red-envelope and balance amounts are shown as deductions with a leading minus; the
		// paid amount is shown without one.
		tv_redEnvelopes.setText("-￥"+CommonUtil.formatPrice(Double.parseDouble(t.type_money)));//红包
		tv_ammount.setText("-￥"+CommonUtil.formatPrice(Double.parseDouble(t.used_money)));//余额
		tv_orderRealMoney.setText("¥"+CommonUtil.formatPrice(Double.parseDouble(t.money_paid)));//应支付
		tv_orderNumber.setText("订单号：" + t.order_sn);//订单编号
		// endtime arrives in seconds and the clock takes milliseconds, e.g. 1500 becomes 1500000.
		// With no endtime the clock is left unset.
		if(!TextUtils.isEmpty(t.endtime)){
			mCustomDigitalClock.setEndTime(Long.parseLong(t.endtime)*1000);
		}
	}

	/**
	 * First resets every view that some status changes (right action, pay info, countdown, call
	 * link, top margin), so moving from one status to another leaves nothing behind. The switch
	 * then enables only what the new status needs. Any value outside 0 to 6 keeps just these
	 * defaults.
	 */
	private void parseOrderStatus(int orderStatus){
		setRightImageViewIsGone(true);
		currentOrderStatus = orderStatus;
		layout_payInfo.setVisibility(View.GONE);
		layout_remainingTime.setVisibility(View.GONE);
		findViewById(R.id.tv_callShower).setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Default 10dip gap above top_huabian; status 0 replaces it with a zero margin.
		params.setMargins(0,(int)getResources().getDimension(R.dimen.dimen_10dip), 0, 0);
		top_huabian.setLayoutParams(params);
		switch (orderStatus) {
		case 0://待支付
			setRightImageViewIsGone(false);
			layout_remainingTime.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params1=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params1.setMargins(0,0, 0, 0);
			top_huabian.setLayoutParams(params1);
			findViewById(R.id.tv_callShower).setVisibility(View.GONE);
			showBottomWithButton("待支付", "去支付");
			break;
		case 1://待上门
			setRightImageViewIsGone(false);
			layout_payInfo.setVisibility(View.VISIBLE);
			showBottomHintInCenter("等待上门");
			break;
		case 2://服务中
			layout_payInfo.setVisibility(View.VISIBLE);
			showBottomHintInCenter("服务中");
			break;
		case 3://已完成
			layout_payInfo.setVisibility(View.VISIBLE);
			// comment_status "1" means awaiting a rating. showBottomWithButton has just made the
			// general bar visible, so this branch hides it again in favour of the dedicated rating
			// bar. It returns early so the completed hint below is not applied.
			if("1".equals(orderInfo.comment_status)){//待评价
				if(!TextUtils.isEmpty(orderInfo.messages)){
					tv_youhui.setVisibility(View.VISIBLE);
					tv_youhui.setText(orderInfo.messages);
				}
				showBottomWithButton("待评价", "去评价");
				layout_widthbutton_comment.setVisibility(View.VISIBLE);
				layout_widthbutton.setVisibility(View.GONE);
				tv_orderStatusInCenter.setVisibility(View.GONE);
				return;
			}
			// Reached once the order is rated, e.g. after onActivityResult sets comment_status to
			// "2".
			layout_widthbutton_comment.setVisibility(View.GONE);
			showBottomHintInCenter("已完成");
			break;
		case 4://已取消
			findViewById(R.id.tv_callShower).setVisibility(View.GONE);
			showBottomHintInCenter("已取消");
			break;
		case 5://退款中
			layout_payInfo.setVisibility(View.VISIBLE);
			showBottomHintInCenter("退款中");
			break;
		case 6://已退款
			layout_payInfo.setVisibility(View.VISIBLE);
			showBottomHintInCenter("已退款");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.serviceNumber:
			// hotline comes from orderInfo, which is null until the first successful load, so this
			// tap does nothing until data has arrived.
			if(orderInfo!=null){
				CommonUtil.callNumber(mContext, String.format(getResources().getString(R.string.callnumbertext),orderInfo.hotline), orderInfo.hotline);
			}
			break;
		case R.id.btn_toPayment:
			// One button, four meanings. 0 opens checkout, 1 moves the order to in-service
			// ("Service", then status 2), 2 completes it ("Complete", then status 3), and 3 opens
			// the rating screen.
			switch (currentOrderStatus) {
			case 0:
				Intent intent = new Intent(mContext, CheckstandFosterActivity.class);
				intent.putExtra("id", orderID);
				intent.putExtra("mid", orderInfo.user_id);
				// Static flags in Constants, set before checkout starts; they are shared state
				// outside this activity.
				Constants.COMEFROM=1;
				Constants.JUMP_TOLIST=false;
				startActivity(intent);
				break;
			case 1://待上门
				changeOrderStatus("Service",2);
				break;
			case 2://进行中
				changeOrderStatus("Complete",3);
				break;
			case 3://待评价
				// Same guard and target as the btn_toPayment_comment case, so both buttons open
				// the rating screen with request code REQUESTCODE_TOCOMMENT.
				if (orderInfo!=null&&"1".equals(orderInfo.comment_status)) {
					Intent intent2 = new Intent(mContext, FamilyEvluationActivity_bak.class);
					intent2.putExtra("order_id", orderInfo.order_id);
					intent2.putExtra(Constants.PARAM_COMEFROM, "2");
					startActivityForResult(intent2, REQUESTCODE_TOCOMMENT);
				}
				break;
			default:
				break;
			}
			break;
		case R.id.btn_toPayment_comment:
			if (orderInfo!=null&&"1".equals(orderInfo.comment_status)) {
				Intent intent2 = new Intent(mContext, FamilyEvluationActivity_bak.class);
				intent2.putExtra("order_id", orderInfo.order_id);
				intent2.putExtra(Constants.PARAM_COMEFROM, "2");
				startActivityForResult(intent2, REQUESTCODE_TOCOMMENT);
			}
			break;
		case R.id.tv_callShower:
			// This also does nothing until orderInfo has been loaded.
			if(orderInfo!=null&&!TextUtils.isEmpty(orderInfo.mobile)){
				CommonUtil.callNumber(mContext, String.format(getResources().getString(R.string.callnumbertext),orderInfo.mobile), orderInfo.mobile);
			}
			break;
		}
	}
	
	/**
	 * ordertype is the action name sent to the server; orderstatus is the local status shown if it
	 * succeeds. The progress dialog is dismissed before anything else on every response. A
	 * response whose status is not "1" changes nothing and shows no message; a null response shows
	 * the network error toast.
	 */
	private void changeOrderStatus(String ordertype,final int orderstatus){
		final ProgressHUD progressHUD=ProgressHUD.show(mContext,"正在加载...",true,true,null);
		getMoccaApi().alterOrder(orderID, ordertype, new IRequest<BaseEntity>() {
			@Override
			public void request(BaseEntity t) {
				progressHUD.dismiss();
				if(t!=null){
					if("1".equals(t.status)){
						//发起广播更新所有订单
						sendBroadcast(new Intent("o2o_pay_success"));
						parseOrderStatus(orderstatus);
					}
				}else{
					showToastNetError();
				}
			}
		});
	}
	
	/**
	 * 在中心显示底部栏文字
	 * 
	 * @param message
	 */
	private void showBottomHintInCenter(String message) {
		// The centred hint and the button bar are shown one at a time; this picks the hint.
		layout_widthbutton.setVisibility(View.GONE);
		tv_orderStatusInCenter.setVisibility(View.VISIBLE);
		tv_orderStatusInCenter.setText(message);
	}

	/**
	 * Picks the button bar. The button's action is chosen later in onClick from
	 * currentOrderStatus, not from the text set here.
	 */
	private void showBottomWithButton(String left, String right) {
		layout_widthbutton.setVisibility(View.VISIBLE);
		tv_orderStatusInCenter.setVisibility(View.GONE);
		tv_orderStatus.setText(left);
		btn_toPayment.setText(right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful rating, the broadcast carries orderstate 3 so PaySuccessReceiver
		// skips forcing status 1.
		if (requestCode==REQUESTCODE_TOCOMMENT&&resultCode==RESULT_OK) {
			sendBroadcast(new Intent("o2o_pay_success").putExtra("orderstate", 3));
			// Any value other than "1" sends the status-3 branch to the completed hint, which
			// hides the rating bar.
			orderInfo.comment_status="2";//已评价
			parseOrderStatus(3);
			return;//防止后面的执行
		}
		if(requestCode==REQUESTCODE_BACKMONEY&&resultCode==RESULT_OK){
			// Shows the refunding state locally once the refund screen reports success.
			parseOrderStatus(5);
			return;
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
	protected OnClickListener getLeftViewClickListener() {
		// Back arrow only finishes; it starts no screen and sends no broadcast.
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
	
	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.cancel_order;
	}

	@Override
	protected OnClickListener getRightViewClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status 0 cancels directly, status 1 goes through a refund request, and any other
				// status does nothing.
				if(currentOrderStatus==0){
					toCancelOrder();
				}else if(currentOrderStatus==1){
					toBackMoney();
				}
			}
		};
	}
	
	/**
	 * 申请退款
	 */
	private void toBackMoney() {
		// Needs orderInfo for the order_id, so without a loaded order it only shows a failure
		// toast. After confirmation, CancelReservationActivity returns through
		// REQUESTCODE_BACKMONEY. setCancelable(false) means only the two buttons close the dialog.
		if(orderInfo!=null){
			new AlertDialog.Builder(mContext).setMessage("确认取消吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent=new Intent(mContext,CancelReservationActivity.class);
					intent.putExtra("uid", CommonParameter.UserState.getUserUid());
					intent.putExtra("order_id", orderInfo.order_id);
					intent.putExtra("stype", "2");
					startActivityForResult(intent,REQUESTCODE_BACKMONEY);
				}
			}).setNegativeButton("取消", null).setCancelable(false).show();
		}else{
			showFailToast("订单信息获取失败");
		}
	}

	private void toCancelOrder() {
		new AlertDialog.Builder(mContext).setMessage("确认取消吗？").setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Unlike changeOrderStatus, a non-"1" server status here leaves the screen open
				// with no message.
				final ProgressHUD progressHUD=ProgressHUD.show(mContext,"正在加载...",true,true,null);
				getMoccaApi().cancelServicesOrder(orderID, new IRequest<BaseEntity>() {
					@Override
					public void request(BaseEntity t) {
						progressHUD.dismiss();
						if(t!=null){
							if("1".equals(t.status)){
								parseOrderStatus(4);
								//发起广播更新所有订单
								sendBroadcast(new Intent("o2o_pay_success"));
								// Opens the shower order list only when not entered with isBack;
								// either way this screen then finishes.
								if(!isBack){//如果是从当前订单列表进来的话
									startActivity(new Intent(mContext,ShowerListActivity.class));
								}
								finish();
							}
						}else{
							showToastNetError();
						}
					}
				});
			}
		}).setNegativeButton("取消", null).setCancelable(false).show();
	}

	/**
	 * Any "o2o_pay_success" without orderstate 3 (a missing extra reads as 0) first shows status
	 * 1, then reloads, and the server's real status overwrites it. A broadcast with orderstate 3,
	 * sent after rating, skips straight to the reload.
	 */
	class PaySuccessReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getIntExtra("orderstate", 0)!=3){
				parseOrderStatus(1);
			}
			onLoadDatas();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initViews; otherwise the receiver would outlive the
		// activity.
		unregisterReceiver(paySuccessReceiver);
	}
}
