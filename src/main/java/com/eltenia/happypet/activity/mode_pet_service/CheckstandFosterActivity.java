package com.eltenia.happypet.activity.mode_pet_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.OpenMemberActivity;
import com.eltenia.happypet.activity.mode_personal.ShowerListActivity_New;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.entity.PayOrderEntity;
import com.eltenia.happypet.model.OrderModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

/**
 * 收银台: what an order still costs after red packet, member card and balance (payOrderInfo), and
 * paying it. When card, balance and red packet cover it all, confirmOrder settles the pay_sn on the
 * server. The rest needs an outside payment (Alipay / WeChat), and the app carries no payment SDK,
 * so that step leaves the order unpaid. Extras: "id" the order id; "time" true when paying a
 * price difference. A paid order sends "o2o_pay_success" and answers RESULT_OK; when
 * Constants.JUMP_TOLIST is set (a new order) leaving goes on to the order list.
 */
public class CheckstandFosterActivity extends BaseActivity implements View.OnClickListener {

	private OrderModel orderModel;
	private String orderId;
	private PayOrderEntity.DataEntity payInfo;
	private TextView tv_order_sn, tv_product_amount, tv_bonus_money, tv_vip_card_money, tv_used_money, tv_pay_money;
	private Button btn_pay, vip_recharge;

	/** A recharge from the member screen changes what the card covers: ask again. */
	private final BroadcastReceiver rechargeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onLoadDatas();
		}
	};

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_foster_checkstand;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		// "time" true turns the same screen into the price-difference payment.
		return getIntent().getBooleanExtra("time", false) ? "补差价" : "收银台";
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
				onBackPressed();
			}
		};
	}

	@Override
	protected void initViews() {
		super.initViews();
		orderModel = new OrderModel(mContext);
		orderId = getIntent().getStringExtra("id");
		tv_order_sn = getTextView(R.id.tv_order_sn);
		tv_product_amount = getTextView(R.id.tv_product_amount);
		tv_bonus_money = getTextView(R.id.tv_bonus_money);
		tv_vip_card_money = getTextView(R.id.tv_vip_card_money);
		tv_used_money = getTextView(R.id.tv_used_money);
		tv_pay_money = getTextView(R.id.tv_pay_money);
		btn_pay = getButton(R.id.btn_pay);
		vip_recharge = getButton(R.id.vip_recharge);
		// This is registered here and unregistered only in onDestroy. Registering it elsewhere as
		// well would leave one registration behind. Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registerReceiver(rechargeReceiver, new IntentFilter("recharge_success"));
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		btn_pay.setOnClickListener(this);
		vip_recharge.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// orderId comes from the "id" extra. Every call, including the reload after a recharge,
		// asks about that same order.
		orderModel.payOrderInfo(CommonParameter.UserState.getUserUid(), orderId, new ResponseHandler(new IRequest<Object>() {
			@Override
			public void request(Object o) {
				// Success needs status "1" and data. Anything else marks the load failed and shows
				// the server's msg when the answer parsed.
				if (o instanceof PayOrderEntity && "1".equals(((PayOrderEntity) o).status)
						&& ((PayOrderEntity) o).getData() != null) {
					onDataArrived(true);
					showPayInfo(((PayOrderEntity) o).getData());
				} else {
					onDataArrived(false);
					if (o instanceof BaseEntity)
						showToast(checkNull(((BaseEntity) o).msg));
				}
			}
		}, PayOrderEntity.class));
	}

	private void showPayInfo(PayOrderEntity.DataEntity info) {
		// payInfo is set only after a successful load, and the pay button relies on that.
		payInfo = info;
		tv_order_sn.setText("订单编号：" + checkNull(info.getOrder_sn()));
		tv_product_amount.setText("服务金额：¥" + checkNull(info.getProduct_amount()));
		tv_bonus_money.setText("红包抵扣：¥" + checkNull(info.getBonus_money()));
		tv_vip_card_money.setText("会员卡支付：¥" + checkNull(info.getVip_card_money()));
		tv_used_money.setText("余额支付：¥" + checkNull(info.getUsed_money()));
		tv_pay_money.setText("还需支付：¥" + checkNull(info.getPay_money()));
		// need_recharge "1": the member card falls short, so recharging is offered.
		vip_recharge.setVisibility("1".equals(info.getNeed_recharge()) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_recharge:
			Intent intent = new Intent(mContext, OpenMemberActivity.class);
			intent.putExtra("title", "充值");
			// OpenMemberActivity knows this screen by this name and closes itself after recharging.
			intent.putExtra("from", CheckstandFosterActivity.class.getCanonicalName());
			startActivity(intent);
			break;
		case R.id.btn_pay:
			// Until the first successful load, a tap on pay does nothing.
			if (payInfo == null)
				return;
			if (CommonUtil.isCovered(payInfo.getPay_money())) {
				confirmPay();
			} else {
				// 第三方支付: no payment SDK in the app, so the order stays unpaid.
				showToast("支付未完成");
			}
			break;
		default:
			break;
		}
	}

	/** Nothing is left to pay outside: the server settles the pay_sn from card, balance and red packet. */
	private void confirmPay() {
		// Disabled while the request runs so one tap cannot confirm the same pay_sn twice. Any
		// answer enables it again.
		btn_pay.setEnabled(false);
		orderModel.confirmOrder(CommonParameter.UserState.getUserUid(), payInfo.getPay_sn(), new ResponseHandler(new IRequest<Object>() {
			@Override
			public void request(Object o) {
				btn_pay.setEnabled(true);
				if (o instanceof BaseEntity && "1".equals(((BaseEntity) o).status)) {
					showToast("支付成功");
					// The broadcast and result are set before leaving. setResult has to come
					// before finish() for the caller to receive RESULT_OK.
					sendBroadcast(new Intent("o2o_pay_success"));
					setResult(RESULT_OK);
					onBackPressed();
				} else if (o instanceof BaseEntity) {
					showFailToast(checkNull(((BaseEntity) o).msg));
				} else {
					showToastNetError();
				}
			}
		}, BaseEntity.class));
	}

	@Override
	public void onBackPressed() {
		if (Constants.JUMP_TOLIST) {
			// The static flag is cleared before the jump so it works once. Left set, the next
			// checkstand would also open the order list on leaving.
			Constants.JUMP_TOLIST = false;
			startActivity(new Intent(mContext, ShowerListActivity_New.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(rechargeReceiver);
	}
}
