/*
 * Shows one shop order's detail screen and lets the user act on it according to its status. The
 * intent extras give the order id, a numeric status flag, an evaluation time and a countdown end
 * time. The flag sets the title and the payment countdown before any data arrives. Each onResume
 * calls getData, which fetches the order over HTTP, stores it in info and passes it to initMyData;
 * that method sets the status texts, buttons, amounts and address, and builds the goods area
 * through preparOrderContent. Clicks branch on the buttons' current texts, so the strings written
 * in initMyData and getOrderInfo must match those compared in onClick, while confirming receipt
 * and cancelling post their own requests, broadcast the new state and then either reload or close
 * the screen.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_shop.EvaluateActivity;
import com.eltenia.happypet.activity.mode_shop.MyBuyGoodListActivity;
import com.eltenia.happypet.activity.mode_shop.OrderEvaluateActivity;
import com.eltenia.happypet.activity.mode_shop.PayBackActivity;
import com.eltenia.happypet.activity.mode_shop.ProductDetailActivity;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.bean.GoodsInfo;
import com.eltenia.happypet.bean.OrderDetail;
import com.eltenia.happypet.bean.OrderDetailEntityMall;
import com.eltenia.happypet.fragments.mode_pay.CheckstandFragmentOld;
import com.eltenia.happypet.protocol.XDHttpClient;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IMUtils;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.CustomDigitalClock;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class MyOrderDetailActivity_bak extends BaseActivity implements View.OnClickListener {

	private ImageButton back;
	private View tv_contact_service;

	/**
	 * Status, amount and action labels; order_ok and cancle_order double as action buttons whose
	 * visible text decides what a click does.
	 */
	private TextView order_state, order_ok, order_id, order_price,
			transpant_price, name, phone, address, pay_way, peisong_way,
			cancle_order, tv_hongbao, tv_yue;

	private LinearLayout order_content2;
	private View btn_rightView;
	/**
	 * Order id from the intent; it is passed through CommonUtil.decode and sent with each detail,
	 * confirm and cancel request.
	 */
	private String orderId;
	private LinearLayout order_content;
	private TextView tv_total_num;

	private Context mContext;
	/**
	 * Status flag from the intent, kept as text; initViews parses it as an int, so it must hold a
	 * decimal number or parseInt throws.
	 */
	private String flag;
	/**
	 * Last loaded order; it is null until the first successful getData and is read by the click
	 * handlers and the getOrderInfo callback.
	 */
	private OrderDetail info;
	/**
	 * Passed through unchanged to the evaluation screens.
	 */
	private String time;

	/**
	 * Goods area containers: laymy1 holds the single-item row, laymy2 the thumbnail strip used for
	 * any other item count.
	 */
	private View laymy1;
	private View laymy2;

	private TextView tv_title;
	private View lay_top_time;
	private CustomDigitalClock tv_resttime;
	private TextView tv_resttime_title;
	/**
	 * Payment deadline for the countdown; it defaults to the moment the screen opens when the
	 * extra is absent.
	 */
	private long mEndTime;

	private ProgressHUD progressHUD;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_myorder_detail;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mContext = this;

		orderId = getIntent().getStringExtra("orderID");
		flag = getIntent().getStringExtra("flag");
		time = getIntent().getStringExtra("time");
		mEndTime = getIntent().getLongExtra("endtime", System.currentTimeMillis());

		back = (ImageButton) findViewById(R.id.cancel);
		tv_title = (TextView) findViewById(R.id.title);
		order_state = (TextView) findViewById(R.id.order_detail_state);
		order_ok = (TextView) findViewById(R.id.order_detail_ok);
		order_id = (TextView) findViewById(R.id.order_detail_id);
		order_price = (TextView) findViewById(R.id.order_detail_total_price);
		transpant_price = (TextView) findViewById(R.id.order_detail_transpant_price);
		tv_hongbao=(TextView) findViewById(R.id.tv_hongbao);
		tv_yue=(TextView) findViewById(R.id.tv_yue);
		tv_resttime_title = (TextView) findViewById(R.id.tv_resttime_title);
		tv_total_num = (TextView) findViewById(R.id.tv_total_num);
		
		tv_resttime = (CustomDigitalClock) findViewById(R.id.tv_resttime);
		order_content = (LinearLayout) findViewById(R.id.order_detail_content);
		order_content2 = (LinearLayout) findViewById(R.id.order_detail_content2);
		name = (TextView) findViewById(R.id.order_detail_username);
		phone = (TextView) findViewById(R.id.order_detail_phone);
		address = (TextView) findViewById(R.id.order_detail_address);
		pay_way = (TextView) findViewById(R.id.order_detail_pay_way);
		peisong_way = (TextView) findViewById(R.id.order_detail_peisong_way);
		cancle_order = (TextView) findViewById(R.id.order_detail_cancle_order);
		lay_top_time = findViewById(R.id.lay_top_time);

		laymy1 = findViewById(R.id.laymy1);
		laymy2 = findViewById(R.id.laymy2);
		btn_rightView = findViewById(R.id.btn_rightView);
		tv_contact_service = findViewById(R.id.tv_contact_service);
		
		// 根据界面传递来的flag判断订单状态
		lay_top_time.setVisibility(View.GONE);


		// The title is set from the flag so the screen reads correctly before the request returns;
		// initMyData later overwrites it from the server's type_status. Only case 1 shows the
		// countdown header and starts the clock toward mEndTime.
		switch (Integer.parseInt(flag)) {
		case 1: // 待付款订单
			lay_top_time.setVisibility(View.VISIBLE);
			tv_title.setText("待付款订单");
			tv_resttime.setShowStyle(true);
			tv_resttime.setEndTime(mEndTime);
			break;
		case 2: // 待发货订单
			tv_title.setText("待发货订单");
			break;
		case 3: // 待收货订单
			tv_title.setText("待收货订单");
			break;
		case 4: // 已完成订单
			tv_title.setText("已完成订单");
			break;
		case 5: // 已取消订单
			tv_title.setText("已取消订单");
			break;
		case 6: // 已退款订单
			tv_title.setText("已退款订单");
			break;
		case 7: // 申请退款订单
			tv_title.setText("申请退款订单");
			break;
		default:
			break;
		}
		
		// When the countdown expires, or when under five minutes remain, the header line shows a
		// message instead; both callbacks clear the clock's own text so only that message is
		// visible.
		tv_resttime.setClockListener(new CustomDigitalClock.ClockListener() {
			
			@Override
			public void timeEnd() {
				tv_resttime_title.setText("订单已超时，系统已自动取消订单");
				tv_resttime.setText("");
				
			}
			
			@Override
			public void remainFiveMinutes() {
				tv_resttime_title.setText("订单支付时间只剩下不到5分钟咯");
				tv_resttime.setText("");
			}
		});

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		back.setOnClickListener(this);
		order_ok.setOnClickListener(this);
		cancle_order.setOnClickListener(this);
		laymy1.setOnClickListener(this);
		laymy2.setOnClickListener(this);
		btn_rightView.setOnClickListener(this);
		tv_contact_service.setOnClickListener(this);
	}

	/**
	 * 判断用户是否需要去评价
	 */
	private void getOrderInfo() {
		// Requests the order again through the API and shows the evaluate button if any item has
		// is_commented 0, but only when the stored info reports type_status 4 (completed). One
		// unrated item among several is enough, and the loop stops at the first one found.
		getMoccaApi().getSingleOrderInfo(orderId, new IRequest<OrderDetailEntityMall>() {
			@Override
			public void request(OrderDetailEntityMall order) {
				// A missing response, data or goods list leaves the button as initMyData set it.
				if (order == null || order.data == null || order.data.goods_info == null)
					return;
				for (GoodsInfo temp_info : order.data.goods_info) {
					// 单个或多个商品时只要有一个没有评价过就显示去评价
					if (temp_info.is_commented == 0 && info != null
							&& info.order_info != null
							&& info.order_info.type_status == 4) {
						order_ok.setVisibility(View.VISIBLE);
						order_ok.setText("去评价");
						break;
					}	
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means the status is read again whenever the user comes back
		// from another screen, such as payment or evaluation.
		getData();
	}

	private void getData() {
		// Without a network connection no request is made and onDataArrived(false) is reported at
		// once.
		if (CommonUtil.checkNetState(mContext)) {
			RequestParams params = new RequestParams();
			params.put("orderID", CommonUtil.decode(orderId));
			params.put("userID", CommonUtil.decode(CommonParameter.UserState
					.getUserUid()));
			params.add("version", "1.0");
			XDHttpClient.get333(Address.ORDER_DETAIL, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// A body that does not parse, or a throw inside initMyData such as a
							// non-numeric amount, lands in the catch below. That catch only prints
							// the trace, so onDataArrived is never called for that response.
							try {
								String json = new String(responseBody, "utf-8");
								OrderDetailEntityMall fromJson = JSON
										.parseObject(
												json,
												OrderDetailEntityMall.class);
								// A null entity or null data only shows a toast; onDataArrived is
								// not called on either of these paths.
								if (fromJson == null) {
									Toast.makeText(
											mContext,
											R.string.get_error_data,
											Toast.LENGTH_SHORT).show();
								} else {
									OrderDetail product = fromJson.data;
									if (product == null) {
										Toast.makeText(
												mContext,
												R.string.get_error_data,
												Toast.LENGTH_SHORT).show();
									} else {
										// 设置没评论过则显示去评价
										getOrderInfo();
										// info is stored before initMyData runs, so the click
										// handlers and the getOrderInfo check see the new order.
										MyOrderDetailActivity_bak.this.info = product;
										initMyData(product);
										onDataArrived(true);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// HTTP failures report onDataArrived(false) without any toast.
							onDataArrived(false);
						}
					});
		} else {
			onDataArrived(false);
		}
	}

	private void initMyData(OrderDetail info) {

		// Resets the shared buttons before the status switch; each case then shows or hides
		// order_ok and cancle_order and sets the text that onClick later compares.
		order_ok.setVisibility(View.VISIBLE);
		btn_rightView.setVisibility(View.GONE);
		// The countdown header stays only for unpaid orders; it is never shown again here, so for
		// status 1 its visibility comes from the flag handled in initViews.
		if (info.order_info.type_status != 1) {
			lay_top_time.setVisibility(View.GONE);
		}

		switch (info.order_info.type_status) {
		case 1: // 待付款订单
			tv_title.setText("待付款订单");
			order_state
					.setText(Html
							.fromHtml(String
									.format(getResources().getString(
											R.string.shop_orderdetail_ordestate),
											"待付款")));
			// These exact texts select the payment branch and the cancel dialog in onClick.
			order_ok.setText("去支付");
			cancle_order.setText("取消订单");
			cancle_order.setVisibility(View.VISIBLE);

			break;
		case 2: // 待发货订单
			tv_title.setText("待发货订单");
			order_state
					.setText(Html
							.fromHtml(String
									.format(getResources().getString(
											R.string.shop_orderdetail_ordestate),
											"待发货")));

			// Pending shipment offers only a refund request: order_ok ends up hidden and
			// cancle_order visible with the refund text.
			order_ok.setVisibility(View.GONE);
			cancle_order.setVisibility(View.GONE);
			cancle_order.setText("申请退款");
			cancle_order.setVisibility(View.VISIBLE);

			break;
		case 3: // 待收货订单
			tv_title.setText("待收货订单");
			order_state
					.setText(Html
							.fromHtml(String
									.format(getResources().getString(
											R.string.shop_orderdetail_ordestate),
											"待收货")));
			// The logistics button at the top appears only for orders awaiting receipt, matching
			// the status 3 check in its click handler.
			btn_rightView.setVisibility(View.VISIBLE);
			order_ok.setVisibility(View.VISIBLE);
			order_ok.setText("确认收货");
			cancle_order.setVisibility(View.GONE);

			break;
		case 4: // 已完成订单
			tv_title.setText("已完成订单");
			order_state
					.setText(Html
							.fromHtml(String
									.format(getResources().getString(
											R.string.shop_orderdetail_ordestate),
											"已完成")));
			// Completed orders hide order_ok here; the getOrderInfo callback may show it again as
			// the evaluate button if an item is still unrated.
			order_ok.setVisibility(View.GONE);
			cancle_order.setVisibility(View.VISIBLE);
			cancle_order.setText("申请退款");
			break;
		case 5: // 已取消订单
			order_state
					.setText(Html
							.fromHtml(String
									.format(getResources().getString(
											R.string.shop_orderdetail_ordestate),
											"已取消")));
			tv_title.setText("已取消订单");
			// Cancelled, refunded and refund-requested orders offer no action buttons.
			order_ok.setVisibility(View.GONE);
			cancle_order.setVisibility(View.GONE);
			break;
		case 6: // 已退款订单
			order_state
					.setText(Html
							.fromHtml(String
									.format(getResources().getString(
											R.string.shop_orderdetail_ordestate),
											"已退款")));
			tv_title.setText("已退款订单");
			order_ok.setVisibility(View.GONE);
			cancle_order.setVisibility(View.GONE);
			break;
		case 7: // 申请退款订单
			order_state
					.setText(Html
							.fromHtml(String
									.format(getResources().getString(
											R.string.shop_orderdetail_ordestate),
											"申请退款")));
			tv_title.setText("申请退款订单");
			order_ok.setVisibility(View.GONE);
			cancle_order.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		//红包
		if (info.order_info.bonus != null && Float.parseFloat(info.order_info.bonus) > 0) {
			// The red packet and balance deductions are shown as negatives only when the value
			// parses above zero. For example, bonus "5" shows as -¥5, while null, "0" or a
			// negative value shows ¥0.00. A non-numeric string makes parseFloat throw, which stops
			// the rest of initMyData.
			tv_hongbao.setText("-¥"+info.order_info.bonus);
		}else {
			tv_hongbao.setText("¥0.00");
		}
		
		if (info.order_info.used_money != null && Float.parseFloat(info.order_info.used_money) > 0) {
			tv_yue.setText("-¥"+info.order_info.used_money);
		}else {
			tv_yue.setText("¥0.00");
		}

		order_id.setText(Html.fromHtml(String.format(getResources().getString(
				R.string.orderdetail_orderid), info.order_info.order_sn)));

		// The goods total, shipping fee and order total each go through
		// CommonUtil.transitionToFloat before display; a null or non-numeric string in any of them
		// throws.
		order_price.setText("¥"
				+ CommonUtil.transitionToFloat(Float
						.valueOf(Float.parseFloat(info.order_info.goods_amount))));// 保留两位小数格式
		transpant_price.setText("¥"
				+ CommonUtil.transitionToFloat(Float
						.valueOf(info.order_info.shipping_fee)));
		((TextView) findViewById(R.id.order_detail_transpant_price_total))
				.setText("¥"
						+ CommonUtil.transitionToFloat(Float
								.valueOf(Float
										.parseFloat(info.order_info.order_amount))));// 合计
		// Caps the recipient name at a third of the screen width, e.g. 360 px on a 1080 px screen,
		// or at 200 px when the width is still 0.
		if (CommonParameter.sScreenWidth != 0) {
			name.setMaxWidth(CommonParameter.sScreenWidth / 3);
		} else {
			name.setMaxWidth(200);
		}

		// trim() needs a non-null name; the mobile number and address are set as given.
		name.setText(info.shipping_info.name.trim());
		phone.setText(info.shipping_info.mobile);
		address.setText(info.shipping_info.address);
		// Falls back to the online-payment label when pay_type is null or empty; the delivery
		// method is always shown as express.
		pay_way.setText(!TextUtils.isEmpty(info.order_info.pay_type) ? info.order_info.pay_type : "在线支付");
		peisong_way.setText("快递");
		preparOrderContent(info.goods_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel: // 取消
			finish();
			break;
		case R.id.btn_rightView: // 顶部物流信息按钮
			// info and order_info are checked here because this button can be tapped before any
			// order has loaded.
			if (info == null) {
				showToast("暂无物流信息");
				return;
			}
			if (info.order_info==null) {
				showToast("暂无物流信息");
				return;
			}
			// Tracking opens a courier-lookup web page in ProgressBarWebViewActivity, built from
			// the order's shipping name and number, and only for orders awaiting receipt.
			if (info.order_info.type_status == 3) {
				Intent yueIntent = new Intent(getApplicationContext(),
						ProgressBarWebViewActivity.class);
				yueIntent.putExtra("key_top_bar_title", "物流信息");
				yueIntent.putExtra(
						"key_video_url",
						"http://m.kuaidi100.com/index_all.html?type="
								+ info.order_info.shiping_name + "&postid="
								+ info.order_info.shiping_sn + "#result");
				startActivity(yueIntent);
			} else {
				showToast("暂无物流信息");
			}
			break;
		case R.id.order_detail_ok:// 去评价，去支付，确认收货
			// The action depends on the button's current text as set by initMyData or
			// getOrderInfo; any other text does nothing.
			if (order_ok.getText().toString().equals("去评价")) {
				// One item opens OrderEvaluateActivity for that item unless it is already rated;
				// several items are all handed to EvaluateActivity as one list.
				if (info.goods_info.size() == 1) { // 评论单个商品
					if (info.goods_info.get(0).is_commented == 0) { // 没有评论的情况,判断第一次评论
						Intent intent = new Intent(MyOrderDetailActivity_bak.this,
								OrderEvaluateActivity.class);
						intent.putExtra("object", info.goods_info.get(0));
						intent.putExtra("time", time);
						startActivity(intent);
					} else {
						showToast("商品已经评价过！");
					}
				} else { // 评论多个商品
					Intent intent = new Intent(MyOrderDetailActivity_bak.this,
							EvaluateActivity.class);
					intent.putExtra("time", time);
					intent.putExtra("list", info.goods_info);
					startActivity(intent);
				}
			} else if (order_ok.getText().toString().equals("去支付")) {
				Intent intent = new Intent(mContext,
						ControllerActivity.class);
				Bundle bundle = new Bundle();
				// Checkout is reached through ControllerActivity, which receives the target
				// fragment's class name and a bundle. The bundle holds the trimmed order total as
				// a float, the order number, the first item's name as title and a come-from value
				// of 1.
				bundle.putFloat("key_order_total_price", Float.parseFloat(info.order_info.order_amount.trim()));
				bundle.putString("key_order_number", info.order_info.order_sn);
				bundle.putString("key_order_title", info.goods_info.get(0).goods_name);
				bundle.putInt(Constants.PARAM_COMEFROM, 1);
				intent.putExtra("key_bundle", bundle);
				intent.putExtra("key_skip_class_name", CheckstandFragmentOld.class.getCanonicalName());
				startActivity(intent);
			} else if (order_ok.getText().toString().equals("确认收货")) {
				sureHaveGot();
			}
			break;
		// Both goods areas open the same full goods list.
		case R.id.laymy1: // 只有一个商品情况下弹出列表
			Intent goods = new Intent(mContext, MyBuyGoodListActivity.class);
			goods.putExtra("goods", info.goods_info);
			startActivity(goods);
			break;
		case R.id.laymy2: // 多个商品情况下弹出列表
			Intent goods2 = new Intent(mContext, MyBuyGoodListActivity.class);
			goods2.putExtra("goods", info.goods_info);
			startActivity(goods2);
			break;
		case R.id.order_detail_cancle_order:
			// The confirming label sits on the negative button, which calls cancleOrder; the
			// positive button, labelled cancel, has an empty handler and only lets the dialog
			// close.
			if (cancle_order.getText().toString().trim().equals("取消订单")) {
				new AlertDialog.Builder(MyOrderDetailActivity_bak.this)
						.setMessage("确定要取消订单吗?")
						.setNegativeButton(
								"确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										cancleOrder();
										dialog.dismiss();
									}
								})
						.setPositiveButton(
								"取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create().show();
			} else if (cancle_order.getText().toString().trim().equals("申请退款")) {
			  // A refund request hands the whole loaded order to PayBackActivity.
			  Intent intent = new Intent(mContext,PayBackActivity.class);
			  intent.putExtra("data", info);
				startActivity(intent);
			}

			break;
		case R.id.tv_contact_service://联系客服
			startService();
			break;
		default:
			break;
		}
	}

	/**
	 * 联系客服
	 */
	private void startService() {
		IMUtils.contactService(mContext, IMUtils.SHOP);
	}
	
	// 确认收货
	private void sureHaveGot() {
		// Sends the confirm-receipt request with the same userID, orderID and version parameters
		// as getData, behind a progress HUD that both callbacks dismiss.
		String url = Address.SUREHAVEGOT;
		if (CommonUtil.checkNetState(mContext)) {
			RequestParams params = new RequestParams();
			params.put("userID", CommonUtil.decode(CommonParameter.UserState.getUserUid()));
			params.put("orderID", CommonUtil.decode(orderId));
			params.add("version", "1.0");
			final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
			XDHttpClient.get333(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (progressHUD != null && progressHUD.isShowing()) {
						progressHUD.dismiss();
					}
					try {
						String json = new String(responseBody, "utf-8");
						JSONObject jo = new JSONObject(json);
						// A status of 1 means success and any other value shows a failure toast; a
						// missing status key or malformed JSON is only logged.
						int status =jo.getInt("status");
						
						//成功后刷新页面
						if (status==1) {
							Toast.makeText(mContext, "确认成功!", Toast.LENGTH_SHORT).show();
							// Broadcasts the completed state for any listener of this action and
							// sets the refund text ahead of the reload; getData then redraws the
							// screen from the server.
							sendBroadcast(new Intent("action_order_detail_success").putExtra("orderState", "已完成"));
							cancle_order.setText("申请退款");
							getData();
						} else {
							Toast.makeText(mContext, "确认失败!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if (progressHUD != null && progressHUD.isShowing()) {
						progressHUD.dismiss();
					}
				}
			});
		} else {
			Toast.makeText(mContext, R.string.pLease_check_network, Toast.LENGTH_SHORT).show();
		}
	}

	// 取消订单
	private void cancleOrder() {
		String url = Address.CANCEL_ORDER;
		if (CommonUtil.checkNetState(mContext)) {
			RequestParams params = new RequestParams();
			params.put("userID", CommonUtil.decode(CommonParameter.UserState.getUserUid()));
			params.put("orderID", CommonUtil.decode(orderId));
			params.add("version", "1.0");
			// A local HUD for this request, dismissed in both callbacks.
			final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
			XDHttpClient.get333(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (progressHUD != null && progressHUD.isShowing()) {
						progressHUD.dismiss();
					}
					try {
						String json = new String(responseBody, "utf-8");
						JSONObject jo = new JSONObject(json);
						int status = jo.getInt("status");
						// getString throws when msg is absent, and the catch below then drops the
						// whole response with no toast; an empty msg falls back to the default
						// texts.
						String msg = jo.getString("msg");
						if (status==1) {
							XDUtils.showToast(mContext, TextUtils.isEmpty(msg) ? "取消成功!" : msg);
							// Broadcasts the cancelled state and closes the detail page, since a
							// cancelled order offers no further actions here.
							sendBroadcast(new Intent("action_order_detail_success").putExtra("orderState", "已取消"));
							finish();//关闭本详情页
						} else {
							XDUtils.showFailToast(mContext, TextUtils.isEmpty(msg) ? "取消失败!" : msg);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if (progressHUD != null && progressHUD.isShowing()) {
						progressHUD.dismiss();
					}
				}
			});
		} else {
			XDUtils.showToastNetError(mContext);
		}
	}

	// 装载商品信息，商品列表
	private void preparOrderContent(List<GoodsInfo> info) {
		// Both containers are cleared first because this runs on every reload from onResume and
		// would otherwise stack duplicate rows.
		order_content.removeAllViews();
		order_content2.removeAllViews();
		tv_total_num.setText("共" + info.size() + "件");

		// Any count other than one, including zero, uses the thumbnail strip; an empty list shows
		// a count of 0 and no images.
		if (info.size() != 1) {
			laymy2.setVisibility(View.VISIBLE);
			laymy1.setVisibility(View.GONE);

			// 最多显示三张商品图
			for (int i = 0; i < info.size(); i++) {
				// At most three thumbnails are added, whatever the size of the list.
				if (i == 3) {
					break;
				}
				ImageView iv = new ImageView(mContext);
				iv.setPadding(1, 1, 1, 1);
				iv.setBackgroundColor(Color.parseColor("#D1D0D4"));

				ImageLoader.getInstance().displayImage(info.get(i).goods_thumb,
						iv);

				LinearLayout.LayoutParams lp = null;
				if (CommonParameter.sScreenWidth != 0) {
					// Each thumbnail is a square one third of what remains after dip2px(108) and
					// 105 px. If dip2px(108) gave 324 on a 1080 px screen, the side is (1080 - 324
					// - 105) / 3 = 217 px; with no recorded width it falls back to 120 px.
					int hgt = (CommonParameter.sScreenWidth - CommonUtil
							.dip2px(mContext, 108) - 105) / 3;
					lp = new LinearLayout.LayoutParams(hgt, hgt);
				} else {
					lp = new LinearLayout.LayoutParams(120, 120);
				}

				// Fixed pixel margins, not converted from dp.
				lp.leftMargin = 25;
				lp.bottomMargin = 25;
				lp.topMargin = 25;

				iv.setLayoutParams(lp);
				order_content.addView(iv);
			}
		} else {

			laymy1.setVisibility(View.VISIBLE);
			laymy2.setVisibility(View.GONE);
			// The single-item row shows its own quantity, so the total-count label is emptied.
			tv_total_num.setText("");
			View view = View.inflate(mContext,
					R.layout.common_order_product_infor2, null);
			ImageView icon = (ImageView) view.findViewById(R.id.order_icon);
			TextView title = (TextView) view.findViewById(R.id.order_title);
			TextView num = (TextView) view.findViewById(R.id.order_num); // 数量
			TextView price = (TextView) view.findViewById(R.id.order_price); // 价格

			num.setText("×" + info.get(0).goods_number);

			RelativeLayout.LayoutParams lp = null;
			// Uses the same square sizing as the thumbnail strip.
			if (CommonParameter.sScreenWidth != 0) {
				int hgt = (CommonParameter.sScreenWidth
						- CommonUtil.dip2px(mContext, 108) - 105) / 3;
				lp = new RelativeLayout.LayoutParams(hgt, hgt);
			} else {
				lp = new RelativeLayout.LayoutParams(120, 120);
			}
			icon.setLayoutParams(lp);

			ImageLoader.getInstance().displayImage(info.get(0).goods_thumb,
					icon);
			title.setText(info.get(0).goods_name);

			price.setText("¥" + info.get(0).goods_price);

			// 跳转到商品详情
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the single-item row opens that product's detail page by its
					// goods_id.
					Intent intent = new Intent(MyOrderDetailActivity_bak.this,
							ProductDetailActivity.class);
					intent.putExtra(Constants.KEY_GOODS_ID, info.get(0).goods_id);
					startActivity(intent);
				}
			});

			order_content2.addView(view); // 添加视图显示数据
		}

	}

	/**
	 * 改变文字中从start开始、长度为end的部分的颜色
	 */
	private SpannableStringBuilder changeTextColor(TextView tv, int start,
			int end, String color) {
		// Builds a new styled copy of the view's current text and returns it without changing the
		// view. For example, start 2 and end 3 colour characters 2 to 4; a start plus end beyond
		// the text length makes setSpan throw.
		SpannableStringBuilder builder = new SpannableStringBuilder(tv
				.getText().toString());
		ForegroundColorSpan redSpan = new ForegroundColorSpan(
				Color.parseColor(color));
		builder.setSpan(redSpan, start, start + end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}

}
