package com.eltenia.happypet.activity;

import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.leepetmall.entity.MallOrderDetailEntity;
import com.eltenia.happypet.leepetmall.model.MallOrderModel;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.utils.CommonParameter;

/**
 * 商城订单支付: the mall order's amounts and state as the server has them. Status "0" is
 * unpaid; paying needs an outside payment (Alipay / WeChat) and the app carries no payment SDK,
 * so that step leaves the order unpaid.
 * Extra: "order_id".
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

	private MallOrderModel mallOrderModel;
	private String orderId;
	private TextView tv_order_sn, tv_order_amount, tv_order_status;
	private View btn_pay;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_pay;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "订单支付";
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
		mallOrderModel = new MallOrderModel(mContext);
		orderId = getIntent().getStringExtra("order_id");
		tv_order_sn = getTextView(R.id.tv_order_sn);
		tv_order_amount = getTextView(R.id.tv_order_amount);
		tv_order_status = getTextView(R.id.tv_order_status);
		btn_pay = findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		mallOrderModel.getMallOrderDetail(CommonParameter.UserState.getUserUid(), orderId,
				new ResponseHandler(new RsNetworkResult(mContext) {
					@Override
					public void onSuccess(BaseEntity o) {
						if (o instanceof MallOrderDetailEntity && ((MallOrderDetailEntity) o).getData() != null) {
							onDataArrived(true);
							MallOrderDetailEntity.DataBean.OrderInfoBean info = ((MallOrderDetailEntity) o).getData().getOrder_info();
							tv_order_sn.setText("订单编号：" + checkNull(info.getOrder_sn()));
							tv_order_amount.setText("应付金额：¥" + checkNull(info.getOrder_amount()));
							tv_order_status.setText(checkNull(info.getOrder_status_msg()));
							btn_pay.setVisibility("0".equals(info.getOrder_status()) ? View.VISIBLE : View.GONE);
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
				}, MallOrderDetailEntity.class));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pay) {
			// 第三方支付: no payment SDK in the app, so the order stays unpaid.
			showToast("支付未完成");
		}
	}
}
