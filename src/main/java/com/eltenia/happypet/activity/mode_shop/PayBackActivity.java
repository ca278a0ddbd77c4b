/*
 * Lets the user ask for a refund on an order passed as the "data" extra. It shows the order's
 * amounts and status, and offers two mutually exclusive options: refund only, or refund and return
 * goods. It requires a problem description before posting to the back-order endpoint. The type,
 * reason and comment fields carry the user's choice from onClick to drawBack.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.OrderDetail;
import com.eltenia.happypet.protocol.XDHttpClient;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.ProgressHUD;

import org.apache.http.Header;

public class PayBackActivity extends BaseActivity implements View.OnClickListener {
	private AlertDialog dialog;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private ImageView close;
	private Button ok;
	private TextView tv_number, tv_status, tv_sum, tv_yunfei, tv_hongbao,tv_yue,tv_actual_sum;
	/**
	 * This must carry order_info. putDataToView reads it without a null check and parses the
	 * goods, shipping and order amounts as floats, so a missing or non-numeric amount throws
	 * during initView.
	 */
	private OrderDetail mInfo;
	private Button submit;
	private String type = "";
	private String reason = "";
	private String comment = "";
	private RelativeLayout tuikuantuihuo, tuikuan;
	private CheckBox tuikuantuihuo_checkbox, tuikuan_checkbox;
	private EditText et;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_payback2;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mInfo = (OrderDetail) this.getIntent()
				.getSerializableExtra("data");
		initView();
	}

	private void initView() {
		tuikuantuihuo = (RelativeLayout) findViewById(R.id.tuikuantuihuo);
		tuikuan = (RelativeLayout) findViewById(R.id.tuikuan);
		tuikuan_checkbox = (CheckBox) findViewById(R.id.tuikuan_checkbox);
		tuikuantuihuo_checkbox = (CheckBox) findViewById(R.id.tuikuantuihuo_checkbox);
		submit = (Button) findViewById(R.id.submit);
		et = (EditText) findViewById(R.id.et);
		tv_status = (TextView) this.findViewById(R.id.tv_status);
		tv_number = (TextView) this.findViewById(R.id.tv_number);
		tv_sum = (TextView) this.findViewById(R.id.tv_sum);
		tv_yunfei = (TextView) this.findViewById(R.id.tv_yunfei);
		tv_hongbao = (TextView) this.findViewById(R.id.tv_hongbao);
		tv_yue = (TextView) this.findViewById(R.id.tv_yue);
		tv_actual_sum = (TextView) this.findViewById(R.id.tv_actual_sum);
		putDataToView();
		submit.setOnClickListener(this);
		tuikuantuihuo.setOnClickListener(this);
		tuikuan.setOnClickListener(this);
		tuikuantuihuo_checkbox.setChecked(false);
		// Refund only starts checked, so submitting without touching either row sends type "2".
		tuikuan_checkbox.setChecked(true);
	}

	private void putDataToView() {
		tv_sum.setText("¥" + CommonUtil.transitionToFloat(Float.parseFloat(mInfo.order_info.goods_amount)));
		tv_yunfei.setText("¥" + CommonUtil.transitionToFloat(Float.valueOf(mInfo.order_info.shipping_fee)));
		tv_actual_sum.setText("¥" + CommonUtil.transitionToFloat(Float.parseFloat(mInfo.order_info.order_amount)));
		tv_number.setText(mInfo.order_info.order_sn);
		// Status values 1 to 4 map to labels. Any other value leaves the text from the layout.
		switch (mInfo.order_info.type_status) {
		case 1:
			tv_status.setText("待付款");
			break;
		case 2:
			tv_status.setText("待发货");
			break;
		case 3:
			tv_status.setText("待收货");
			break;
		case 4:
			tv_status.setText("已完成");
			break;
		}
		// A null bonus, or one of zero or less, shows "¥0.00". A positive bonus is shown as a
		// deduction, so "5" becomes "-¥" followed by transitionToFloat(5.0).
		if (mInfo.order_info.bonus!=null&&Float.parseFloat(mInfo.order_info.bonus) > 0) {
			tv_hongbao.setText("-¥" + CommonUtil.transitionToFloat(Float.parseFloat(mInfo.order_info.bonus)));
		}else {
			tv_hongbao.setText("¥0.00");
		}
		// Balance used follows the same rule as the bonus above.
		if (mInfo.order_info.used_money!=null&&Float.parseFloat(mInfo.order_info.used_money) > 0) {
			tv_yue.setText("-¥" + CommonUtil.transitionToFloat(Float.parseFloat(mInfo.order_info.used_money)));
		}else {
			tv_yue.setText("¥0.00");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tuikuan:
			tuikuan_checkbox.setChecked(true);
			tuikuantuihuo_checkbox.setChecked(false);
			break;
		case R.id.tuikuantuihuo:
			tuikuan_checkbox.setChecked(false);
			tuikuantuihuo_checkbox.setChecked(true);
			break;
		case R.id.submit:
			// Refund and return is checked second, so if both boxes were somehow checked, its type
			// "1" wins.
			if (tuikuan_checkbox.isChecked()) {
				type = "2";
				reason = "退款不退货";
			}
			if (tuikuantuihuo_checkbox.isChecked()) {
				type = "1";
				reason = "退款退货";
			}
			// type starts empty and keeps its value between submits. It can be empty here only if
			// neither box was checked on the first submit.
			if (TextUtils.isEmpty(type)) {
				showToast("请选择退款类型");
				return;
			}
			// Trimming means a description of only spaces is treated as empty and rejected.
			comment = et.getText().toString().trim() + "";
			if (TextUtils.isEmpty(comment)) {
				showToast("请填写问题描述");
				return;
			}
			drawBack();
			break;
		}
	}

	private void drawBack() {
		RequestParams params = new RequestParams();
		params.put("orderID", mInfo.order_info.order_id);
		params.put("userID", CommonParameter.UserState.getUserUid());
		params.put("type", type);
		params.put("reason", reason);
		params.put("comment", comment);
		// The HUD is dismissed in both the success and the failure callbacks.
		final ProgressHUD progressHUD = ProgressHUD.show(this,  "正在加载...", true, true, null);
		XDHttpClient.post(Address.BACKORDER, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (progressHUD != null && progressHUD.isShowing()) {
							progressHUD.dismiss();
						}
						try {
							String response = new String(responseBody, "utf-8");
							BaseEntity parse = JSON.parseObject(response, BaseEntity.class);
							// Only the string status "1" counts as success. A reply with a null
							// status throws inside the try, is caught and printed, and shows no
							// toast.
							if (parse!=null&&parse.status.equals("1"))  {
								showToast(parse.msg);
								// The screen closes only on success. On a failed application the
								// chosen type and description stay in place so the user can retry.
								finish();
							}else {
								showToast("申请失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// An HTTP failure only hides the HUD and shows no message.
						if (progressHUD != null && progressHUD.isShowing()) {
							progressHUD.dismiss();
						}
					}

				});

	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "申请退款";
	}

}
