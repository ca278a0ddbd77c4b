package com.eltenia.happypet.activity.mode_pay;

import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.RechargeOrderBean;
import com.eltenia.happypet.utils.IRequest;

/**
 * 会员卡充值支付: creates the recharge order for the chosen package (createWillRechargeOrder) and
 * shows it. Paying it needs an outside payment (Alipay / WeChat) and the app carries no payment
 * SDK, so the pay step leaves the recharge unpaid. Extras: "recharge_money", "package_id".
 */
public class PayOpenMemberActivityNew extends BaseActivity implements View.OnClickListener {

	private TextView tv_recharge_money, tv_order_sn;
	private RechargeOrderBean.RechargeOrderInfo rechargeOrder;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_open_member_pay_new;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "会员卡充值";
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
		tv_recharge_money = getTextView(R.id.tv_recharge_money);
		tv_order_sn = getTextView(R.id.tv_order_sn);
		tv_recharge_money.setText("充值金额：¥" + checkNull(getIntent().getStringExtra("recharge_money")));
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().createWillRechargeOrder(getIntent().getStringExtra("package_id"), new IRequest<RechargeOrderBean>() {
			@Override
			public void request(RechargeOrderBean result) {
				if (result != null && "1".equals(result.status) && result.data != null) {
					onDataArrived(true);
					rechargeOrder = result.data;
					tv_order_sn.setText("订单编号：" + checkNull(rechargeOrder.order_sn));
					tv_recharge_money.setText("充值金额：¥" + checkNull(rechargeOrder.order_amount));
				} else {
					onDataArrived(false);
					if (result != null)
						showToast(checkNull(result.msg));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pay && rechargeOrder != null) {
			// 第三方支付: no payment SDK in the app, so the recharge stays unpaid.
			showToast("支付未完成");
		}
	}
}
