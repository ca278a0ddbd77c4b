/*
 * Runs the order-confirmation screen for a shopping-cart checkout. It shows the cart items passed
 * in the fragment arguments, then loads data in a chain of callbacks: the default address, then
 * the wallet balance, then usable red envelopes, with a freight quote once a province is known.
 * The fields addressID, province, expressPrice, redEnvlopesMoney and yueInfo are shared state, and
 * getTotalPrice reads them all to work out the amount still due. Submitting sends the order,
 * broadcasts that the cart was emptied, and opens either the order list or the checkout fragment
 * depending on that amount.
 */
package com.eltenia.happypet.fragments.mode_shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster_user.RedEnvelopesActivity_bak;
import com.eltenia.happypet.activity.mode_integral.ConsigneeActivity;
import com.eltenia.happypet.activity.mode_shop.DeliveryTimeActivity;
import com.eltenia.happypet.activity.mode_shop.MyOrderListActivity;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.bean.AddressDetailInfo;
import com.eltenia.happypet.bean.AddressInfo;
import com.eltenia.happypet.bean.ExpressPriceInfo;
import com.eltenia.happypet.bean.OrderBean;
import com.eltenia.happypet.bean.RedEnvelopesBean;
import com.eltenia.happypet.bean.ShoppingCartInfo;
import com.eltenia.happypet.bean.WalletBean;
import com.eltenia.happypet.fragmentmanager.ControllerFragment;
import com.eltenia.happypet.fragments.mode_pay.CheckstandFragmentOld;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 填写订单页面
 */
public class WriteOrderFragment extends ControllerFragment {
	private View activityRootView;
	private static final int REQUESTCODE_ADDRESS = 1;// 查看收货地址
	private static final int REQUESTCODE_DELIVERY_TIME = 2;// 查看送货时间
	private String addressID;
	private TextView tv_price, total_price, tv_proName, tv_proPrice, tv_proCount, tv_proListCount,
			tv_redEnvelopes, tv_redEnvelopesUsed,tv_yue;
	private ImageView iv_proPic;
	/**
	 * totalPrice holds the goods total only; expressPrice starts at 0 and is set by the freight
	 * callback, so totals shown before freight arrives leave it out.
	 */
	private float totalPrice, expressPrice;
	private RelativeLayout bottom;
	private ArrayList<ShoppingCartInfo> shoppingCartInfo;
	private View layout_proMore, layout_proOne;
	private LinearLayout layout_picContant;
	/**
	 * Set from the red envelope picker result; submitted as "0" while empty.
	 */
	private String redEnvlopesID;
	private String redEnvlopesMoney;
	/**
	 * Wallet balance as text from the server; parsed with Float.parseFloat in getTotalPrice.
	 */
	private String yueInfo;
	private int province;
	private TextView  tv_time;
	List<ExpressPriceInfo> priceInfos;
	/**
	 * 加载布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_write_order, container, false);
	}

	/**
	 * 初始化
	 */
	@Override
	protected void initViews(View view) {
		super.initViews(view);
		// The goods total is read from the static Constants.ALLPRICE, so it must be set before
		// this fragment opens; freight and deductions are applied later in getTotalPrice.
		totalPrice = Constants.ALLPRICE;
		activityRootView = getView().findViewById(R.id.root_layout);
		tv_price = (TextView) getView().findViewById(R.id.tv_price);
		tv_price.setText("￥"
				+ CommonUtil.transitionToFloat(Float.valueOf(totalPrice)));
		tv_redEnvelopes = (TextView) getView()
				.findViewById(R.id.tv_redEnvelopes);
		total_price = (TextView) getView().findViewById(R.id.total_price);
		iv_proPic = (ImageView) getView().findViewById(R.id.iv_proPic);
		tv_proName = (TextView) getView().findViewById(R.id.tv_proName);
		tv_proPrice = (TextView) getView().findViewById(R.id.tv_proPrice);
		tv_proCount = (TextView) getView().findViewById(R.id.tv_proCount);
		tv_proListCount = (TextView) getView().findViewById(
				R.id.tv_proListCount);
		layout_proMore = getView().findViewById(R.id.layout_proMore);
		layout_proOne = getView().findViewById(R.id.layout_proOne);
		layout_picContant = (LinearLayout) getView().findViewById(
				R.id.layout_picContant);
		tv_redEnvelopesUsed = (TextView) getView().findViewById(R.id.tv_redEnvelopesUsed);
		tv_yue = (TextView) getView().findViewById(R.id.tv_yue);
		Bundle bundle = getArguments();
		if (null != bundle) {
			shoppingCartInfo = (ArrayList<ShoppingCartInfo>) bundle
					.getSerializable("shopping_list");
			if (null != shoppingCartInfo) {
				// With a single item the detailed row is shown; with several, only thumbnails and
				// a count are shown, and only that row gets a click listener.
				if (shoppingCartInfo.size() == 1) {
					layout_proMore.setVisibility(View.GONE);
					layout_proOne.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(
							shoppingCartInfo.get(0).goods_thumb, iv_proPic);
					tv_proName.setText(shoppingCartInfo.get(0).goods_name);
					tv_proPrice.setText("￥"
							+ CommonUtil.transitionToFloat(Float
									.valueOf(shoppingCartInfo.get(0).goods_price)));
					tv_proCount.setText("×"
							+ shoppingCartInfo.get(0).goods_number);
				} else if (shoppingCartInfo.size() > 1) {
					layout_proOne.setVisibility(View.GONE);
					layout_proMore.setVisibility(View.VISIBLE);
					layout_proMore.setOnClickListener(mOnClickListener);
					// Cleared first so that running initViews again does not stack a second set of
					// thumbnails.
					layout_picContant.removeAllViews();
					// Caps the thumbnails at three. For example, 5 items give 3 images and the
					// label "共5件"; 2 items give 2 images.
					for (int i = 0; i < ((shoppingCartInfo.size() > 2) ? 3
							: shoppingCartInfo.size()); i++) {
						ImageView imageView = (ImageView) View
								.inflate(
										mActivity,
										R.layout.layout_imageview,
										null);
						// The dimension is in pixels as a float; adding 0.5f before the int cast
						// rounds it to the nearest pixel instead of truncating.
						android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
								(int) (getResources().getDimension(
										R.dimen.dimen_80dip)
										+ 0.5f),
								(int) (getResources().getDimension(
										R.dimen.dimen_80dip)
										+ 0.5f));
						// Only images after the first get a left margin, so spacing appears
						// between images and never before the first one.
						if (i > 0) {
							params.setMargins(
									(int) (getResources().getDimension(
											R.dimen.dimen_7dip) + 0.5f), 0, 0,
									0);
						}
						imageView.setLayoutParams(params);

						ImageLoader.getInstance().displayImage(
								shoppingCartInfo.get(i).goods_thumb, imageView,
								CommonUtil.getSimpleOptions(R.drawable.picture_loading));
						layout_picContant.addView(imageView);
					}
					tv_proListCount.setText("共" + shoppingCartInfo.size()
							+ "件");
				}
			}
		}
	}

	/**
	 * 事件的处理
	 */
	@Override
	protected void initEvents() {
		super.initEvents();
		getView().findViewById(R.id.r_address).setOnClickListener(
				mOnClickListener);
		getView().findViewById(R.id.clearing).setOnClickListener(
				mOnClickListener);
		getView().findViewById(R.id.r_dis).setOnClickListener(mOnClickListener);
		getView().findViewById(R.id.rl_redEnvelopes).setOnClickListener(
				mOnClickListener);
		tv_time=(TextView) getView().findViewById(R.id.time);
		bottom = (RelativeLayout) getView().findViewById(R.id.bottom);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				mOnGlobalLayoutListener);
	}

	/**
	 * 查看地址、提交订单、查询地址、调到支付页面的点击事件
	 */
	private final OnClickListener mOnClickListener = new OnClickListener() {

		int lastClickTime;

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.r_address:// 查看收货地址
				startActivityForResult(
						new Intent(mActivity,
								ConsigneeActivity.class).putExtra("type",
								"shop"), REQUESTCODE_ADDRESS);
				break;
			case R.id.clearing:// 提交订单
				// The address check runs before the analytics event, so an attempt without an
				// address is not logged. The double-click guard stops repeated taps from
				// submitting duplicate orders.
				if (checkLegal()) {
					MobclickAgent.onEvent(mActivity, "commitorder");
					if (!CommonUtil.isFastDoubleClick()) {
						pay();
					}
				}
				break;
			case R.id.r_dis:// 查看送货时间
				// The current delivery-time text is sent under the key "defalut_address", spelled
				// as the receiving screen expects; the chosen value comes back in the "time"
				// extra.
				startActivityForResult(
						new Intent(mActivity,
								DeliveryTimeActivity.class).putExtra(
								"defalut_address",
								tv_time.getText().toString()),
						REQUESTCODE_DELIVERY_TIME);
				break;
			case R.id.rl_redEnvelopes:
				Intent intent =new Intent(mActivity,
						RedEnvelopesActivity_bak.class);
				intent.putExtra("isBack",true);
				intent.putExtra("isCommon","1");
				// The picker receives the amount currently due, after freight, envelope and
				// balance, as a formatted string.
				intent.putExtra("totalPrice",getTotalPrice());
				// Request code 31 is a literal that onActivityResult matches when reading back the
				// chosen envelope's id and amount.
				startActivityForResult(intent,31);
				break;
			case R.id.layout_proMore:
				Bundle bundle = new Bundle();
				bundle.putBoolean("key_consignee", true);
				bundle.putString("key_recid", Constants.REC_ID);
				startFragment(new ShoppingCartFragment(),
						bundle);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 判断是否键盘弹起来的界面
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		// 当前键盘是否显示
		private boolean isShowKeyboard = false;
		// 之前显示对话框的高度
		private int preHeight = 0;

		// The keyboard is detected from the gap between the window's root view height and this
		// layout's height. The first layout is taken as the keyboard hidden; after it, the gap
		// growing by more than 100 px is the keyboard shown and shrinking by more than 100 px is
		// it hidden. A smaller change just updates preHeight. The submit bar hides with the keyboard.
		@Override
		public void onGlobalLayout() {
			// This local named bottom shadows the field of the same name, so the bar below is
			// reached through WriteOrderFragment.this.bottom.
			int bottom = activityRootView.getRootView().getHeight()
					- activityRootView.getHeight();
			if (preHeight != bottom) {
				if (preHeight == 0 || Math.abs(bottom - preHeight) > 100) {
					// On the first layout preHeight is 0, so the keyboard counts as hidden and the
					// submit bar is made visible.
					isShowKeyboard = preHeight != 0 && bottom > preHeight;
					if (isShowKeyboard) {
						WriteOrderFragment.this.bottom.setVisibility(View.GONE);
					} else {
						WriteOrderFragment.this.bottom
								.setVisibility(View.VISIBLE);
					}
				}
				preHeight = bottom;
			}
		}
	};

	@Override
	protected String getTitleName() {
		return "填写订单";
	}

	/**
	 * 是否显示右按钮，false表示 不显示
	 */
	@Override
	protected boolean showRightView() {
		return false;
	}

	/**
	 * 读取assets中各省的运费配置
	 */
	private List<ExpressPriceInfo> calExpressPrice() {
		List<ExpressPriceInfo> list = new ArrayList<ExpressPriceInfo>();
		PListXMLHandler handler = new PListXMLHandler();
		PListXMLParser parser = new PListXMLParser();
		parser.setHandler(handler);
		try {
			parser.parse(getActivity().getAssets().open("express_prices.plist"));
			PList actualPList = ((PListXMLHandler) parser.getHandler()).getPlist();
			Dict root = (Dict) actualPList.getRootElement();
			Map<String, PListObject> configMap = root.getConfigMap();
			Iterator<String> keys = configMap.keySet().iterator();
			while (keys.hasNext()) {
				ExpressPriceInfo info = new ExpressPriceInfo();
				String key = keys.next();
				List<com.longevitysoft.android.xml.plist.domain.String> provinceRoot = (List) configMap.get(key);
				info.key = Integer.parseInt(key);
				info.firstWeight = Integer.parseInt(provinceRoot.get(0).getValue());
				info.increaseWeight = Integer.parseInt(provinceRoot.get(1).getValue());
				list.add(info);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 调到支付页面
	 */
	private void pay() {
		final ProgressHUD progressHUD = ProgressHUD.show(mActivity,
				"正在加载...", true, true, null);
		// Goods total and freight are sent as separate strings. The envelope id falls back to "0"
		// when none is chosen, matching temp_bonus_id in the callback.
		getMoccaApi().addOrder(
				CommonParameter.UserState.getUserUid(),
				addressID,
				Constants.REC_ID,
				String.valueOf(totalPrice),
				String.valueOf(expressPrice),
				((EditText) getView().findViewById(R.id.message)).getText()
						.toString(),tv_time.getText().toString(), TextUtils.isEmpty(redEnvlopesID)?"0":redEnvlopesID,
				new IRequest<OrderBean>() {

					@Override
					public void request(final OrderBean t) {
						Log.i("info","Uid="+CommonParameter.UserState.getUserUid()+"addressId="+addressID+"rec_id="+Constants.REC_ID+"totalPrice="+String.valueOf(totalPrice)+"expressPrice="+String.valueOf(expressPrice)+"R.id.message="+((EditText) getView().findViewById(R.id.message)).getText().toString()+"tv_time="+tv_time.getText().toString()+"redEnvlopesID="+(TextUtils.isEmpty(redEnvlopesID)?"0":redEnvlopesID));
						final String temp_bonus_id;
						if (TextUtils.isEmpty(redEnvlopesID)) {
							temp_bonus_id="0";
						}else{
							temp_bonus_id=redEnvlopesID;
						}
						// Dismissed before the null checks, so the progress dialog closes even
						// when the fragment has lost its activity or the response is null.
						progressHUD.dismiss();
						if (getActivity() == null || t == null) {
							return;
						}
						// Status "1" means the order was created. The broadcast tells cart
						// listeners that every item was removed.
						if ("1".equals(t.status)) {
							Intent intent = new Intent(
									"action_delete_cart_success");
							intent.putExtra("goods_number", 0); // 全部删除，所以数量为0
							getActivity().sendBroadcast(intent);
							// The amount due is computed again at callback time. Zero due, such as
							// when an envelope or the balance covers everything, skips payment:
							// the order list opens and this activity finishes.
							if(Float.parseFloat(getTotalPrice())==0){
								
								startActivity(new Intent(mActivity, MyOrderListActivity.class).putExtra("canBack", false).putExtra("", 1));
								getActivity().finish();
							}else{
								Bundle bundle = new Bundle();
								bundle.putString("key_order_title",Address.tittle);
								bundle.putString("key_order_number", t.data.order_sn);
								bundle.putString("key_order_id", t.data.order_id);
								bundle.putString("redEnvolopesID", temp_bonus_id);
								Log.i("info", "跳转支付页面的红包ID"+temp_bonus_id);
								bundle.putInt(Constants.PARAM_COMEFROM, 2);
								// The amount handed to the checkout is the formatted due string
								// parsed back to a float, so it must stay parseable.
								bundle.putFloat("key_order_total_price",Float.valueOf(getTotalPrice()));
								WriteOrderFragment.this.startFragment(new CheckstandFragmentOld(),
										bundle);
							}
							
						} else {
							XDUtils.showFailToast(
									mActivity,
									TextUtils.isEmpty(t.msg) ? "订单提交失败，请重试！"
											: t.msg);
						}
					}
				});
	}

	/**
	 * 查询地址
	 */
	private boolean checkLegal() {
		boolean checkLegal = true;
		// Only the address is required. An empty delivery time or message is still submitted.
		if (TextUtils.isEmpty(addressID)) {
			XDUtils.showToast(mActivity, "未获取到收件人地址，请设置!");
			checkLegal = false;
		}
		return checkLegal;
	}

	/**
	 * 获取地址信息，运费,红包信息
	 */
	@Override
	protected void onLoadData() {
		super.onLoadData();
		// Starts the load chain: the address callback triggers the wallet fetch, which triggers
		// the envelope fetch.
		getAddressInfo();
	}
	
	/**
	 * 获取红包
	 */
	private void getRedEnvelopes() {
		getMoccaApi().getBonus(
				CommonParameter.UserState.getUserUid(),
				"1", new IRequest<RedEnvelopesBean>() {

					@Override
					public void request(RedEnvelopesBean t) {
						if(null != t && null != t.data && t.data.size() > 0){
							int totalCount = 0;
							for (int i = 0; i < t.data.size(); i++) {
								// An envelope counts as usable only when both used_time and
								// timeout are "0". With none usable, the label keeps its layout
								// text.
								if("0".equals(t.data.get(i).used_time) && "0".equals(t.data.get(i).timeout))
									totalCount ++;
							}
							if(totalCount > 0){
								tv_redEnvelopesUsed.setText(totalCount + "个红包可用");
								tv_redEnvelopesUsed.setTextColor(getResources().getColor(R.color.main_color));
							}
						}
						
					}
		});
	}
	/**
	 * 获取地址运费
	 */
	private void getAddressInfo() {
		getMoccaApi().getDefaultAddress(
				CommonParameter.UserState.getUserUid(),
				new IRequest<AddressDetailInfo>() {

					@Override
					public void request(AddressDetailInfo data) {

						// Called before the detached check, so the wallet and envelope fetches run
						// even if this callback returns early.
						getYueInfo();

						if (getActivity() == null) {
							return;
						}
						
						if(data != null){
							// With an address, freight is quoted for its province. Without one,
							// loading is marked done and the total is shown without any freight.
							addressID = data.address_id;
							province = data.province;
							((TextView) getView().findViewById(R.id.name))
									.setText(data.username);
							((TextView) getView().findViewById(R.id.phone_number))
									.setText(data.mobile);
							((TextView) getView().findViewById(R.id.address))
									.setText(data.address);
							loadFreight(province);
						} else {
							onDataArrived(true);
							((TextView) getView().findViewById(R.id.name))
									.setText("请添加您的地址");
							((TextView) getView().findViewById(R.id.phone_number))
									.setText("");
							((TextView) getView().findViewById(R.id.address))
									.setText("");
							total_price.setText(Html.fromHtml(String.format(
									getString(R.string.handle_total), getTotalPrice())));
						}

					}
				});
	}

	private void getYueInfo() {
		getMoccaApi()
				.getMycenterMoneyInfo(new IRequest<WalletBean>() {
					@Override
					public void request(WalletBean t) {
						// Chained first so that envelope availability loads whatever the wallet
						// response contains.
						getRedEnvelopes();
						if (t != null) {
							onDataArrived(true);
							// A result of "0" with a response body means the balance is valid; the
							// total is then redrawn so the balance deduction shows.
							if ("0".equals(t.result) && null != t.response) {
								yueInfo = t.response.money;
								total_price.setText(Html.fromHtml(String.format(
										getString(R.string.handle_total), getTotalPrice())));
							}
						}else{
							// A null wallet response is reported as a failed load.
							onDataArrived(false);
						}

					}
				});

	}

	/**
	 * 获取物流价格
	 */
	private void loadFreight(int province) {
		getMoccaApi().getFreight(Constants.REC_ID, province,
				new IRequest<Float>() {

					@Override
					public void request(Float data) {
						if (data != null) {
							// Stored so that getTotalPrice and the order submission use this
							// quote. A null quote marks the load as failed and leaves the previous
							// value unchanged.
							expressPrice = data;
							((TextView) getView().findViewById(R.id.tv_freight))
									.setText("￥"
											+ CommonUtil.transitionToFloat(data));
							total_price.setText(Html.fromHtml(String.format(
									getString(R.string.handle_total), getTotalPrice())));
							onDataArrived(true);
						} else {
							onDataArrived(false);
						}
					}
				});
	}

	/**
	 * 总价格
	 * @return 应付金额
	 */
	private String getTotalPrice(){
		// 总价格
		int envelopeMoney = 0;
		float balance=0;
		float amountDue=0;
		//是否使用红包
		if(!TextUtils.isEmpty(redEnvlopesMoney)){
			// Parsed with Integer.parseInt, so the envelope amount must be a whole number string.
			envelopeMoney = Integer.parseInt(redEnvlopesMoney);
		}
		//是否使用余额
		if(!TextUtils.isEmpty(yueInfo)){
			balance = Float.parseFloat(yueInfo);
		}
		String str="default";
		//红包就够了
		if((WriteOrderFragment.this.totalPrice+ WriteOrderFragment.this.expressPrice-envelopeMoney)<=0){
			
			amountDue=0;
			tv_yue.setText("-￥"+CommonUtil.transitionToFloat(Float.valueOf(0f)));
			str=CommonUtil.transitionToFloat(amountDue);
			
		}else if((WriteOrderFragment.this.totalPrice+ WriteOrderFragment.this.expressPrice-envelopeMoney-balance)>0){
			//余额不够
			//总价格不变，使用额外支付
			if(!TextUtils.isEmpty(yueInfo))
				tv_yue.setText("-￥"+CommonUtil.transitionToFloat(Float.valueOf(Float.parseFloat(yueInfo))));
			
			amountDue=WriteOrderFragment.this.totalPrice+ WriteOrderFragment.this.expressPrice-envelopeMoney-balance;
			str=CommonUtil.transitionToFloat(amountDue);	
		}else{
			if((balance-(WriteOrderFragment.this.totalPrice+ WriteOrderFragment.this.expressPrice-envelopeMoney))>=0){
				//余额足够
				tv_yue.setText("-￥"+CommonUtil.transitionToFloat(Float.valueOf(totalPrice+expressPrice-envelopeMoney)));
				amountDue=0;
				str=CommonUtil.transitionToFloat(amountDue);
			}else{
				//余额不够，则需要让用户额外付款
				amountDue=10000;
				str=CommonUtil.transitionToFloat(amountDue);
			}
		}
		return str;
	}
	/**
	 * 选择地址完成后返回数据
	 */
	@Override
	protected void onFragmentResult(Bundle data) {
		super.onFragmentResult(data);
		// The result bundle must carry an AddressInfo under "key_consignee"; its province arrives
		// as text.
		AddressInfo goods = (AddressInfo) data
				.getSerializable("key_consignee");
		addressID = goods.address_id;
		int parseIntProvince;
		try {
			// A province that is not numeric falls back to 0, and freight is still requested for
			// that value.
			parseIntProvince = Integer.parseInt(goods.province);
		} catch (NumberFormatException e) {
			parseIntProvince = 0;
			e.printStackTrace();
		}
		province = parseIntProvince;
		((TextView) getView().findViewById(R.id.name))
				.setText(goods.username);
		((TextView) getView().findViewById(R.id.phone_number))
				.setText(goods.mobile);
		((TextView) getView().findViewById(R.id.address))
				.setText(goods.address);
		loadFreight(province);
	}

	
	
	/**
	 * 返回地址的显示
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_ADDRESS && resultCode == Activity.RESULT_OK) {
			// On return from the address screen the default address is fetched again rather than
			// read from the intent, and that fetch restarts the wallet and envelope loads.
			getAddressInfo();
		}else if(requestCode == REQUESTCODE_DELIVERY_TIME && resultCode ==Activity.RESULT_OK){
			String time= data.getStringExtra("time");
			tv_time.setText(time);
		}else if(requestCode==31&&resultCode ==Activity.RESULT_OK){
			//红包的ID
			redEnvlopesID=data.getStringExtra("redEnvolopesID");
			Log.i("info", "点击红包后回传的红包ID--------->"+redEnvlopesID);
			redEnvlopesMoney=data.getStringExtra("redEnvolopesMoney");
			// The envelope amount is shown with ".00" appended, then the total is redrawn so the
			// deduction shows in the amount due.
			tv_redEnvelopes.setText("-￥"+redEnvlopesMoney+".00");
			tv_redEnvelopesUsed.setText("已抵用"+redEnvlopesMoney+"元");
			tv_redEnvelopesUsed.setTextColor(getResources().getColor(R.color.main_color));
			total_price.setText(Html.fromHtml(String.format(
					getString(R.string.handle_total), getTotalPrice())));
		}

	}
}
