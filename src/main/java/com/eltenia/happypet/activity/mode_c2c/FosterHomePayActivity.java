package com.eltenia.happypet.activity.mode_c2c;

import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.entity.FosterHomePayEntity;
import com.eltenia.happypet.entity.message.C2cOrderMessage;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.FamilyModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonUtil;

import de.greenrobot.event.EventBus;

/**
 * 家庭寄养订单支付: the amounts of an accepted foster order (PayOrder.getpayOrderInfo). When the
 * balance covers it all (need_pay_money 0), PayOrder.confirmOrder settles the pay_sn on the server
 * and the order screens hear operate "6" (their lists turn the order into 已接单 and reload).
 * Anything left needs an outside payment (Alipay / WeChat) and the app carries no payment SDK, so
 * that step leaves the order unpaid. Extras: "mid" the foster home, "order_id".
 */
public class FosterHomePayActivity extends BaseActivity implements View.OnClickListener {

	private FamilyModel familyModel;
	private String mid, orderId;
	private FosterHomePayEntity.PayData payData;
	private TextView tv_order_sn, tv_order_amount, tv_used_money, tv_need_pay_money;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_foster_home_pay;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "支付订单";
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
	protected void initViews() {
		super.initViews();
		familyModel = new FamilyModel(mContext);
		mid = checkNull(getIntent().getStringExtra("mid"));
		orderId = checkNull(getIntent().getStringExtra("order_id"));
		tv_order_sn = getTextView(R.id.tv_order_sn);
		tv_order_amount = getTextView(R.id.tv_order_amount);
		tv_used_money = getTextView(R.id.tv_used_money);
		tv_need_pay_money = getTextView(R.id.tv_need_pay_money);
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		familyModel.getpayOrderInfo(mid, orderId, UserUtils.getUserInfo(mContext).uid, new ResponseHandler(new RsNetworkResult(mContext) {
			@Override
			public void onSuccess(BaseEntity o) {
				if (o instanceof FosterHomePayEntity && ((FosterHomePayEntity) o).data != null) {
					onDataArrived(true);
					payData = ((FosterHomePayEntity) o).data;
					tv_order_sn.setText("订单编号：" + checkNull(payData.order_sn));
					tv_order_amount.setText("订单金额：¥" + checkNull(payData.order_amount));
					tv_used_money.setText("余额支付：¥" + checkNull(payData.used_money));
					tv_need_pay_money.setText("还需支付：¥" + checkNull(payData.need_pay_money));
				} else {
					onDataArrived(false);
				}
			}

			@Override
			public void onFail(BaseEntity o) {
				onDataArrived(false);
				showToast(checkNull(o.msg));
			}

			@Override
			public void notNetwork() {
				onDataArrived(false);
			}
		}, FosterHomePayEntity.class));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_pay || payData == null)
			return;
		if (CommonUtil.isCovered(payData.need_pay_money)) {
			confirmPay();
		} else {
			// 第三方支付: no payment SDK in the app, so the order stays unpaid.
			showToast("支付未完成");
		}
	}

	private void confirmPay() {
		familyModel.confirmOrder(UserUtils.getUserInfo(mContext).uid, payData.pay_sn, "", new ResponseHandler(new RsNetworkResult(mContext) {
			@Override
			public void onSuccess(BaseEntity o) {
				showToast("支付成功");
				C2cOrderMessage message = new C2cOrderMessage();
				message.setOrderId(orderId);
				message.setOperate("6");
				EventBus.getDefault().post(message);
				finish();
			}

			@Override
			public void onFail(BaseEntity o) {
				showToast(checkNull(o.msg));
			}

			@Override
			public void notNetwork() {
				showToastNetError();
			}
		}, FosterHomePayEntity.class));
	}
}
