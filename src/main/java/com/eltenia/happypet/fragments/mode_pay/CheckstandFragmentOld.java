package com.eltenia.happypet.fragments.mode_pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.fragmentmanager.ControllerFragment;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;

/**
 * 收银台 of a mall order: its title, number and total, and the choice of Alipay or WeChat. Paying
 * asks the server for the pay order (createWillPayOrder, with the chosen red packet); the app
 * carries no payment SDK, so the outside payment step leaves the order unpaid. Arguments:
 * "key_order_title", "key_order_number", "key_order_total_price", "redEnvolopesID".
 */
public class CheckstandFragmentOld extends ControllerFragment
		implements View.OnClickListener {

	private String orderNumber;
	private String bonusId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_checkstand_old, container, false);
	}

	@Override
	protected String getTitleName() {
		return "收银台";
	}

	@Override
	protected boolean showRightView() {
		return false;
	}

	@Override
	protected void initViews(View root) {
		super.initViews(root);
		// With no arguments the Bundle is empty: orderNumber and bonusId are null and the price
		// reads getFloat's default, 0.
		Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
		orderNumber = bundle.getString("key_order_number");
		bonusId = bundle.getString("redEnvolopesID");
		((TextView) root.findViewById(R.id.checkstand_order_title)).setText(bundle.getString("key_order_title"));
		((TextView) root.findViewById(R.id.checkstand_order_number)).setText("订单编号：" + orderNumber);
		((TextView) root.findViewById(R.id.checkstand_order_price)).setText("￥"
				+ CommonUtil.transitionToFloat(bundle.getFloat("key_order_total_price")));
		root.findViewById(R.id.checkstand_pay_alipay).setOnClickListener(this);
		root.findViewById(R.id.checkstand_pay_weixin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final View button = v;
		// Only the tapped button is disabled, and it is enabled again on any answer, failed ones
		// included.
		button.setEnabled(false);
		// Any view other than the Alipay button counts as WeChat; only these two buttons have this
		// listener.
		String platform = v.getId() == R.id.checkstand_pay_alipay ? "alipay" : "weixin";
		getMoccaApi().createWillPayOrderOld(orderNumber, platform, null, bonusId, new IRequest<String>() {
			@Override
			public void request(String result) {
				button.setEnabled(true);
				JSONObject answer = null;
				try {
					// Text that cannot be parsed is logged and treated like no answer.
					answer = result == null ? null : JSON.parseObject(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (answer == null) {
					showNetErrorToast();
				} else if (!"1".equals(answer.getString("status"))) {
					XDUtils.showFailToast(mActivity, answer.getString("msg"));
				} else {
					// 第三方支付: no payment SDK in the app, so the order stays unpaid.
					XDUtils.showFailToast(mActivity, "支付未完成");
				}
			}
		});
	}
}
