/*
 * Shows one foster order to a foster-family user. It reads the order id, origin and record id from
 * the launching intent, fetches the order through getMoccaApi().getOrderDetail and keeps the
 * result in fosterOrderData, which every click handler and the claim dialog read.
 * parseOrderDetaildata fills the fields and passes the numeric status to parseOrderState, which
 * chooses which sections, buttons and texts are visible. Clicks open the customer's profile, call
 * or message them, or open a confirm dialog whose confirm step claims the order on the server and
 * reopens this screen. A receiver for the "o2o_pay_success" broadcast reloads the data.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_foster.CreateSpaceOneStepActivity_bak;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.bean.FosterOrderDetailBean;
import com.eltenia.happypet.bean.ServerGetOrder;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IMUtils;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;

/** 寄养家庭订单详情
 *
 */
public class FosterFaimlyOrderDetailActivity_bak extends BaseActivity implements OnClickListener
{
	private final int ORDERSTATUS_BEFORESTRIVE=1;
	private final int ORDERSTATUS_AFTERSTRIVE=2;
	private TextView tv_orderFaimlyPrice, tv_userName, tv_petFaimlyName,tv_petName, tv_petBreed, tv_petInfos,
			tv_startFaimlyTime, tv_endFaimlyTime,tv_startTime, tv_endTime,tv_orderPrice,
			tv_location, tv_message, tv_orderStatus,tv_completeStatus, tv_orderRecord, tv_hint, tv_comments,
			tv_orderNumber;
	private ImageView iv_userIcon, iv_sex, iv_fosterAuth, iv_message, iv_phone;
	private View layout_status, layout_message,line_message, layout_petlayout,
			layout_completelayout,layout_completeOrderStatus,layout_ordertailInfo;
	private Button btn_toEvaluation, btn_strive;
	private View include_complete,include_bottom,include_startandEndTime,line_complete,layout_orderGoing,line_location;
	private RatingBar rb_comment;
	/**
	 * orderID is sent with both the detail request and the claim request. recID is sent only with
	 * the detail request.
	 */
	private String orderID;
	/**
	 * Set from the intent with a default of 1. In parseOrderState, status 6 changes the layout
	 * only when this is not 1. A successful claim relaunches this screen with 2.
	 */
	private int comeFrom;
	private ReveiverNoticeReceiver reveiverNoticeReceiver;
	private String recID;
	/**
	 * Stays null until a detail response with status "1" arrives, so click handlers check it
	 * before use.
	 */
	private FosterOrderDetailBean.FosterOrderDetail fosterOrderData;
	private String order_status,orderStatusMessage;
	private View layout_order_sn;


	@Override
	protected int getContentViewResId()
	{
		return R.layout.activity_fosterfaimlyorderdetail;
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		// The receiver registered here is unregistered in onDestroy. Each broadcast re-runs
		// onLoadDatas.
		reveiverNoticeReceiver=new ReveiverNoticeReceiver();
		registerReceiver(reveiverNoticeReceiver,new IntentFilter("o2o_pay_success"));


		orderID=getIntent().getStringExtra(Constants.PARAM_ORDERID);
		// Falls back to 1 when the launching intent carries no origin extra.
		comeFrom=getIntent().getIntExtra(Constants.PARAM_COMEFROM, 1);
		recID=getIntent().getStringExtra(Constants.PARAM_RECID);

		order_status=getIntent().getStringExtra(Constants.PARAM_ORDERSTATUS);
		orderStatusMessage=getIntent().getStringExtra(Constants.PARAM_ORDERSTATUSMESSAGE);

		tv_orderFaimlyPrice = (TextView) findViewById(R.id.tv_orderFaimlyPrice);//订单金额
        tv_orderPrice = (TextView) findViewById(R.id.tv_orderPrice);//订单金额
		tv_userName = (TextView) findViewById(R.id.tv_userName);//用户名称
		tv_petFaimlyName = (TextView) findViewById(R.id.tv_petFaimlyName);//宠物名称
		tv_petName = (TextView) findViewById(R.id.tv_petName);//宠物名称
		tv_petBreed = (TextView) findViewById(R.id.tv_petBreed);//宠物品种
		tv_petInfos = (TextView) findViewById(R.id.tv_petInfos);//宠物信息
		tv_startFaimlyTime = (TextView) findViewById(R.id.tv_startFaimlyTime);//开始时间
		tv_endFaimlyTime = (TextView) findViewById(R.id.tv_endFaimlyTime);//结束时间
		tv_startTime = (TextView) findViewById(R.id.tv_startTime);//开始时间
		tv_endTime = (TextView) findViewById(R.id.tv_endTime);//结束时间
		tv_location = (TextView) findViewById(R.id.tv_location);//所在位置
		tv_message = (TextView) findViewById(R.id.tv_message);//附加消息
		tv_orderStatus = (TextView) findViewById(R.id.tv_orderStatus);//订单状态
		tv_completeStatus = (TextView) findViewById(R.id.tv_completeStatus);//完成状态
		tv_orderRecord = (TextView) findViewById(R.id.tv_orderRecord);
		tv_hint = (TextView) findViewById(R.id.tv_hint);//是否是温馨提示
		tv_comments = (TextView) findViewById(R.id.tv_comments);//订单评论
		iv_userIcon = (ImageView) findViewById(R.id.iv_userIcon);//用户头像
		iv_sex = (ImageView) findViewById(R.id.iv_sex);//用户性别
		iv_fosterAuth=(ImageView)findViewById(R.id.iv_fosterAuth);
		iv_message = (ImageView) findViewById(R.id.iv_message);//发送私信
		iv_phone = (ImageView) findViewById(R.id.iv_phone);//用户电话

		layout_status = findViewById(R.id.layout_status);//订单状态
		layout_message = findViewById(R.id.layout_message);//附加消息
		line_message = findViewById(R.id.line_message);//附加消息
		layout_petlayout=findViewById(R.id.layout_petlayout);//宠物信息
		layout_completelayout=findViewById(R.id.layout_completelayout);
		layout_completeOrderStatus=findViewById(R.id.layout_completeOrderStatus);
		include_complete=findViewById(R.id.include_complete);//订单已经完成
		include_bottom=findViewById(R.id.include_bottom);
		layout_orderGoing=findViewById(R.id.layout_orderGoing);
		btn_strive=(Button)findViewById(R.id.btn_strive);//抢单按钮
		rb_comment=(RatingBar)findViewById(R.id.rb_comment);
		layout_ordertailInfo=findViewById(R.id.layout_ordertailInfo);
		include_startandEndTime=findViewById(R.id.include_startandEndTime);
		line_complete=findViewById(R.id.line_complete);
		line_location=findViewById(R.id.line_location);
		btn_toEvaluation = (Button) findViewById(R.id.btn_toEvaluation);//去评价按钮
		// Hidden from the start, and no branch of parseOrderState turns it back on.
		btn_toEvaluation.setVisibility(View.GONE);

		tv_orderNumber = (TextView) findViewById(R.id.tv_orderNumber);//订单号
		layout_order_sn = findViewById(R.id.layout_order_sn);//订单编号
	}

	@Override
	protected void initEvents()
	{
		super.initEvents();
		btn_strive.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		iv_message.setOnClickListener(this);
		layout_ordertailInfo.setOnClickListener(this);
		findViewById(R.id.layout_fosterFamily).setOnClickListener(this);
		iv_userIcon.setOnClickListener(this);
		findViewById(R.id.serviceNumber).setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas()
	{
		super.onLoadDatas();
		// A null response reports a failed load. A status of "1" stores and renders the order. Any
		// other status shows the server's msg, or "暂无数据" ("no data") when msg is empty.
		getMoccaApi().getOrderDetail(orderID, "m", recID,new IRequest<FosterOrderDetailBean>() {
			@Override
			public void request(FosterOrderDetailBean t) {
				if (t != null) {
					onDataArrived(true);
					if ("1".equals(t.status)) {
						// Must be assigned before parseOrderDetaildata runs, because
						// parseOrderState reads fosterOrderData directly rather than its
						// parameter.
						fosterOrderData = t.data;
						parseOrderDetaildata(t.data);
					} else {
						showToast(!TextUtils.isEmpty(t.msg) ? t.msg : "暂无数据");
					}
				} else {
					onDataArrived(false);
				}
			}
		});
	}
	private void parseOrderDetaildata(FosterOrderDetailBean.FosterOrderDetail data)
	{
		tv_orderNumber.setText("订单号："+data.serverinfo.order_sn);
		// order_status must be a decimal integer string, because Integer.parseInt throws
		// NumberFormatException otherwise. The status layout is applied before the remaining
		// fields are written.
		parseOrderState(Integer.parseInt(data.serverinfo.order_status));
		tv_orderFaimlyPrice.setText("￥"+ CommonUtil.formatPrice(data.serverinfo.order_amount));
		tv_orderPrice.setText("￥" + CommonUtil.formatPrice(data.serverinfo.order_amount));

		ImageLoader.getInstance().displayImage(data.userinfo.avatar, iv_userIcon, CommonUtil.getSimpleOptions(R.drawable.person_loading));
		// A gender of 1 picks the boy icon. Any other value picks the girl icon.
		if(data.userinfo.gender==1){
			iv_sex.setImageResource(R.drawable.foster_user_order_boy_sex);
		}else{
			iv_sex.setImageResource(R.drawable.foster_user_order_girl_sex);
		}
		tv_userName.setText(data.userinfo.nickname);
		iv_fosterAuth.setVisibility(View.VISIBLE);

		tv_petFaimlyName.setText(data.petinfo.petname);
		tv_petName.setText(data.petinfo.petname);
		tv_petBreed.setText(data.petinfo.breed);
		tv_petInfos.setText(CommonUtil.getPetInfos(data.petinfo.age, data.petinfo.petgender, data.petinfo.pettype, data.petinfo.is_mian, data.petinfo.is_jue));

		tv_startFaimlyTime.setText(data.serverinfo.start);
		// findViewById returns null when the inflated layout lacks the id, so the second start and
		// end fields are written only if present.
		if(tv_startTime!=null){
			tv_startTime.setText(data.serverinfo.start);
		}
		String endTime;
		endTime=data.serverinfo.end;
		// When foster_days is present it is appended. For example, an end value E with foster_days
		// "3" shows E, two spaces, then "共(3)天" ("3 days in total").
		if(!TextUtils.isEmpty(data.serverinfo.foster_days)){
			endTime=data.serverinfo.end+"  共("+data.serverinfo.foster_days+")天";
		}
		tv_endFaimlyTime.setText(endTime);
		if(tv_endTime!=null){
			tv_endTime.setText(endTime);
		}
		String address=data.serverinfo.community;
		// When a distance is present it follows the community with three spaces. For example,
		// community "Park" and juli "1.5" give "Park   1.5km".
		if(!TextUtils.isEmpty(data.serverinfo.juli)){
			address=data.serverinfo.community+"   "+data.serverinfo.juli+"km";
		}
		tv_location.setText(address);
		// An empty message hides the message row and both separators around it, including the
		// location divider.
		if(!TextUtils.isEmpty(data.serverinfo.content)){
			tv_message.setText(data.serverinfo.content);
		}else{
			line_location.setVisibility(View.GONE);
			layout_message.setVisibility(View.GONE);
			line_message.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.iv_userIcon://用户头像
				if(fosterOrderData!=null&&fosterOrderData.userinfo!=null){
					intent = new Intent(mContext, OtherActivity.class);
					intent.putExtra("uid", fosterOrderData.userinfo.uid);
					mContext.startActivity(intent);
				}
				break;
			case R.id.iv_phone:
				// Dials only when the customer's mobile is known. The callnumbertext resource is
				// formatted with that number for the prompt.
				if(fosterOrderData!=null&&fosterOrderData.userinfo!=null&&!TextUtils.isEmpty(fosterOrderData.userinfo.mobile)){
					CommonUtil.callNumber(mContext, String.format(getResources().getString(R.string.callnumbertext), fosterOrderData.userinfo.mobile), fosterOrderData.userinfo.mobile);
				}
				break;
			case R.id.serviceNumber://服务电话
				// The service line number comes from a string resource and fills both the prompt
				// format and the dialed number.
				CommonUtil.callNumber(mContext, String.format(getResources().getString(R.string.callnumbertext), getResources().getString(R.string.service_number)), getResources().getString(R.string.service_number));
				break;
			case R.id.btn_strive://抢单
				// The claim flow has three checks in order: the user must be logged in, the user
				// must be a foster family (isfoster "1"), and the order must not be the user's
				// own; passing all three opens the confirm dialog. When the user is not a foster
				// family and isAuth is -1, a dialog offers to create a space instead. Other isAuth
				// values do nothing.
				if(CommonParameter.UserState.isLogged(mContext)){
					LogUtil.info(CommonParameter.isfoster+">>>");
					if("1".equals(CommonParameter.isfoster)){
						// A null current uid or unloaded order data also lands in the "can't take
						// your own order" toast.
						if(CommonParameter.UserState.getUserUid()!=null&&fosterOrderData!=null&& !CommonParameter.UserState.getUserUid().equals(fosterOrderData.userinfo.uid)){
							showEditCountDialog();
						}else{
							showToast("对不起！不能下自己的订单");
						}
					}else if(CommonParameter.isAuth == -1){
						new AlertDialog.Builder(mContext).setMessage("您还不是寄养家庭，创建寄养家庭后方可抢单哦").setPositiveButton("确认创建", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(mContext,CreateSpaceOneStepActivity_bak.class));
							}
						}).setNegativeButton("取消", null).setCancelable(false).show();
					}
				}else{
					showToast("您目前还不是寄养家庭无法抢单");
				}
				break;
			case R.id.iv_message://发送消息
				if(CommonParameter.UserState.isLogged(mContext)){
					String uid="";
					// uid and nickname default to an empty string when the order or its user info
					// is missing. A message is sent only to a non-empty uid that differs from the
					// current user.
					if(fosterOrderData!=null&&fosterOrderData.userinfo!=null&&!TextUtils.isEmpty(fosterOrderData.userinfo.uid))
					{uid=fosterOrderData.userinfo.uid;}
					String username="";
					if(fosterOrderData!=null&&fosterOrderData.userinfo!=null&&!TextUtils.isEmpty(fosterOrderData.userinfo.nickname))
					{username=fosterOrderData.userinfo.nickname;}
					if(!TextUtils.isEmpty(uid)&&!uid.equals(CommonParameter.UserState.getUserUid()))
					{
						if(TextUtils.isEmpty(uid)){showToast("未获取到用户信息");return;}
						if(uid.equals(CommonParameter.UserState.getUserUid())){showToast("不能和自己私信");return;}
						IMUtils.toSendMessage(mContext,uid);
					}
				}
				break;
			case R.id.layout_ordertailInfo://订单详情
				intent = new Intent(mContext, OrderDetailWithFosterUserOrderActivity_bak.class);
				// Passes whatever order has been loaded, which is null if the detail response has
				// not yet succeeded.
				intent.putExtra("orderDetail", fosterOrderData);
				startActivity(intent);
				break;
		}
	}


	protected void parseOrderState(int order_status) {
		// Each call first resets the shared isFosterStatus flag, hides the grab button and shows
		// the status row, so a reload after a broadcast starts from the same baseline.
		Constants.isFosterStatus=false;
		btn_strive.setVisibility(View.GONE);
		layout_status.setVisibility(View.VISIBLE);
		// An isFalse of "1" forces case 0 whatever the numeric status. For example, isFalse "1"
		// with status 3 still shows the grab area, but as a disabled grey button.
		switch ("1".equals(fosterOrderData.serverinfo.isFalse)?0:order_status) {
			case 0://可抢单，或已被他人抢走
				// The static Constants.isFosterStatus is true only while this screen shows the
				// grab button. It is cleared again on the next parse and in onDestroy.
				Constants.isFosterStatus=true;
				layout_status.setVisibility(View.GONE);
				btn_strive.setVisibility(View.VISIBLE);
				if("1".equals(fosterOrderData.serverinfo.isFalse)){
					btn_strive.setClickable(false);
					btn_strive.setText("他人已抢，下次要快哦！");
					btn_strive.setBackgroundResource(R.drawable.bg_round_gray);
				}
				break;
			case 1:
				tv_orderStatus.setText("等待用户支付");
				tv_message.setVisibility(View.VISIBLE);
				break;
			case 2:
				tv_orderStatus.setText("等待寄养");
				iv_phone.setVisibility(View.VISIBLE);
				break;
			case 3:
				tv_orderStatus.setText("寄养中");
				iv_phone.setVisibility(View.VISIBLE);
				break;
			// Rating-pending orders switch to the completed layout and show comment.msg as a tip.
			// This case and cases 5 and 6 require fosterOrderData.comment to be non-null.
			case 4://待评论
				switchOrderCompleteLayout(true);
				rb_comment.setVisibility(View.GONE);
				iv_phone.setVisibility(View.VISIBLE);
				tv_completeStatus.setText("订单已完成");
				tv_orderRecord.setVisibility(View.VISIBLE);
				tv_orderRecord.setText("本收益将于次日转入您的账户余额");
				tv_hint.setText("温馨提示");
				if(!TextUtils.isEmpty(fosterOrderData.comment.msg)){
					tv_comments.setText(fosterOrderData.comment.msg);
				}
				break;
			case 5://已评价
				switchOrderCompleteLayout(true);
				iv_phone.setVisibility(View.VISIBLE);
				rb_comment.setVisibility(View.VISIBLE);
				tv_completeStatus.setText("订单已完成");
				tv_orderRecord.setVisibility(View.VISIBLE);
				tv_orderRecord.setText("本收益将于次日转入您的账户余额");
				tv_hint.setText("用户评论");
				rb_comment.setVisibility(View.VISIBLE);
				// The score string is parsed as a float for the star rating only when it is
				// non-empty. The comment text is set regardless.
				if(!TextUtils.isEmpty(fosterOrderData.comment.score))
				rb_comment.setRating(Float.parseFloat(fosterOrderData.comment.score));
				tv_comments.setText(fosterOrderData.comment.comment);
				break;
			case 6://已取消
				// When the screen was opened with comeFrom 1, a cancelled order keeps the baseline
				// layout and the status row's existing text.
				if(comeFrom!=1){
					switchOrderCompleteLayout(true);
					iv_phone.setVisibility(View.GONE);
					layout_completeOrderStatus.setVisibility(View.GONE);
					iv_message.setVisibility(View.GONE);
					tv_completeStatus.setText("已取消");
					tv_orderRecord.setVisibility(View.VISIBLE);
					tv_orderRecord.setText(fosterOrderData.comment.msg);
				}
				break;
		}
	}

	/**
	 * Only acts when passed true. It swaps the order-number row, bottom include, price, pet and
	 * plain completion sections for the completed include, its status row and the start/end time
	 * block.
	 */
	private void switchOrderCompleteLayout(boolean isComplete){
		if(isComplete){
			layout_order_sn.setVisibility(View.GONE);
			line_complete.setVisibility(View.VISIBLE);
			include_bottom.setVisibility(View.GONE);
			include_complete.setVisibility(View.VISIBLE);
			tv_orderFaimlyPrice.setVisibility(View.GONE);
			layout_petlayout.setVisibility(View.GONE);
			layout_completelayout.setVisibility(View.GONE);
			layout_completeOrderStatus.setVisibility(View.VISIBLE);
			include_startandEndTime.setVisibility(View.VISIBLE);
		}
	}

	private void showEditCountDialog() {
		// The callback given here has an empty body. The outcome of the claim is handled inside
		// SureGetOrderDialog.confirm.
		SureGetOrderDialog dialog = new SureGetOrderDialog(mContext,
				R.style.Edit_Count_Dialog, new IRequest<Integer>() {
					@Override
					public void request(Integer t) {
					}
				});
		dialog.show();
	}

	/**
	 * Confirm dialog for claiming the order. It reads fosterOrderData and orderID from the
	 * enclosing activity, so it must be shown after the order has loaded.
	 */
	class SureGetOrderDialog extends Dialog {
		private ImageView iv_petIcon;
		private TextView mDialogStartTime, mDialogEndTime, mDialogPetKinds,
				mDialogPetInfo, mDialogPrice;
		private IRequest<Integer> iRequest;

		public SureGetOrderDialog(Context context,
								  IRequest<Integer> iRequest) {
			super(context);
			this.iRequest = iRequest;
		}

		/**
		 * This constructor leaves iRequest null.
		 */
		public SureGetOrderDialog(Context context, boolean cancelable,
								  OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		public SureGetOrderDialog(Context context, int theme,
								  IRequest<Integer> iRequest) {
			super(context, theme);
			this.iRequest = iRequest;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_get_order);
			iv_petIcon = (ImageView) findViewById(R.id.iv_petIcon);
			mDialogStartTime = (TextView) findViewById(R.id.sure_start_time);
			mDialogEndTime = (TextView) findViewById(R.id.sure_end_time);
			mDialogPetKinds = (TextView) findViewById(R.id.tv_petKind);
			mDialogPetInfo = (TextView) findViewById(R.id.pet_sign);
			mDialogPrice = (TextView) findViewById(R.id.tv_price);
			// Fields are filled once, when the dialog is created, from the order loaded at that
			// moment.
			if (fosterOrderData != null) {
				mDialogStartTime.setText(fosterOrderData.serverinfo.start);
				mDialogEndTime.setText(fosterOrderData.serverinfo.end);
				ImageLoader.getInstance().displayImage(
						fosterOrderData.petinfo.cover, iv_petIcon);
				mDialogPetKinds.setText(fosterOrderData.petinfo.breed);
				mDialogPetInfo.setText(CommonUtil.getPetInfos(
						fosterOrderData.petinfo.age,
						fosterOrderData.petinfo.petgender,
						fosterOrderData.petinfo.pettype,
						fosterOrderData.petinfo.is_mian,
						fosterOrderData.petinfo.is_jue));
				mDialogPrice.setText("￥"+CommonUtil.formatPrice(fosterOrderData.serverinfo.order_amount));
			}
			findViewById(R.id.cancel).setOnClickListener(mOnClickListener);
			findViewById(R.id.confirm).setOnClickListener(mOnClickListener);
		}

		private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm starts the request and dismisses at once, so the server reply is handled
				// after the dialog is gone.
				switch (v.getId()) {
					case R.id.cancel:
					case R.id.close:
						dismiss();
						break;
					case R.id.confirm:
						confirm();
						dismiss();
						break;
				}
			}
		};

		private void confirm() {
			// On status "1", the claim relaunches this screen with comeFrom 2 and the returned
			// rec_id, then finishes this instance. Any other status shows the server msg, or
			// "订单已被抢" ("order already taken") when msg is empty. A null reply reports a failed
			// load.
			getMoccaApi().severGetO2OOrder(orderID,CommonParameter.UserState.getUserUid(),new IRequest<ServerGetOrder>() {
				@Override
				public void request(ServerGetOrder t) {
					if (t != null) {
						if ("1".equals(t.status)) {
							Intent intent = new Intent(mContext,FosterFaimlyOrderDetailActivity_bak.class);
							intent.putExtra(Constants.PARAM_COMEFROM, 2);
							intent.putExtra(Constants.PARAM_ORDERID, orderID);
							intent.putExtra(Constants.PARAM_RECID,t.data.rec_id);
							startActivity(intent);
							finish();
							// Every receiver still registered for "o2o_pay_success", such as the
							// one in another open instance of this screen, reloads its order
							// details.
							sendBroadcast(new Intent("o2o_pay_success"));
						} else {
							showFailToast(!TextUtils.isEmpty(t.msg) ? t.msg : "订单已被抢");
						}
					} else {
						onDataArrived(false);
					}
				}
			});
		}
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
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
	protected String getTopBarTitleStrRes() {
		return "寄养订单";
	}
	/**
	 * Re-runs the full load, so the page and its status layout are rebuilt from fresh server data.
	 */
	public class ReveiverNoticeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onLoadDatas();
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in initViews and clears the shared grab-status flag
		// on exit.
		unregisterReceiver(reveiverNoticeReceiver);
		Constants.isFosterStatus=false;
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
