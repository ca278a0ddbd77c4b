/*
 * Builds and submits a pet-service booking from a product list cached in HappyPetApplication.cache
 * under "beauticianProductInfo". setList groups the products by pet and setProduct draws them into
 * product_list, summing total_money and building the id strings later sent to the server. Tapping
 * the address, time or red-envelope row starts a picker for a result; onActivityResult writes the
 * picked values back into shared fields and views. SubmitOrder validates the form, may ask whether
 * to save a new address, then calls submitOrder, whose SubmitResult opens the checkout screen and
 * finishes this activity on success.
 */
package com.eltenia.happypet.activity.mode_pet_service;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.BeauticianProductInfo;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_shower.ServerChoiceAddressActivity;
import com.eltenia.happypet.api.ANetworkResult;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ChoseTime;
import com.eltenia.happypet.entity.CreateOrderEntity;
import com.eltenia.happypet.entity.ReOrderEntity;
import com.eltenia.happypet.entity.RedBounsEntity;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.fragment.CustomDialog;
import com.eltenia.happypet.model.AddressModel;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.OrderModel;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.NumberUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderServiceActivity extends BaseActivity {

	/**
	 * Request codes passed to startActivityForResult by StartClickListener; onActivityResult
	 * switches on the same three values to tell which picker returned.
	 */
	protected final int ADDRESS = 100;
	protected final int SERVICE_TIME = 200;
	protected final int RED = 300;
	RelativeLayout choice_address_view;
	RelativeLayout choice_time_view;
	RelativeLayout rl_hongbao;
	TextView address;
	EditText address_expand;
	EditText mobile;
	EditText name;
	EditText memo;
	TextView tv_hongbao_tip;
	TextView service_time;
	TextView sure_btn;
	EditText et_memo;
	TextView pay_info;
	LinearLayout product_list;
	TextView tv_user_agreement;
	TextView info;
	AddressModel addressModel;
	Location address_loc;
	ChoseTime time;
	/**
	 * Id of the chosen red envelope; stays empty unless the RED result supplies one, and is sent
	 * as-is by submitOrder.
	 */
	String bonus_id = "";
	String address_info;
	String address_area;
	/**
	 * type_money is the chosen envelope's amount and total_money the sum of product_price over
	 * every drawn product; the payable amount is their difference clamped at zero.
	 */
	float type_money = 0f;
	float total_money = 0f;
	OrderModel orderModel;
	String bid="";
	String pid="";
	String petId="";
	private List<BeauticianProductInfo> list = new ArrayList<>();
	User user;
	/**
	 * Comma-joined "serviceProductId_petId" pairs built by setProduct, e.g. "12_3,15_3", sent as
	 * the first argument of addOrder.
	 */
	String pids = "";

	@Override
	protected int getContentViewResId() {
		return R.layout.order_service_create;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "预约服务";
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
		choice_address_view = getRelativeLayout(R.id.choice_address_view);
		choice_time_view = getRelativeLayout(R.id.choice_time_view);
		rl_hongbao = getRelativeLayout(R.id.rl_hongbao);
		mobile = this.getEdit(R.id.tv_mobile);
		name = this.getEdit(R.id.tv_name);
		address = getTextView(R.id.tv_address);
		address_expand = getEdit(R.id.tv_address_accuracy);
		service_time = getTextView(R.id.tv_time);
		memo = getEdit(R.id.et_memo);
		tv_hongbao_tip = getTextView(R.id.tv_hongbao_tip);
		pay_info = getTextView(R.id.pay_info);
		product_list = getLinearLayout(R.id.product_list);

		setList();

		// A missing "bidID" extra is passed through checkNull before bid is reused in the time and
		// address intents and the order.
		bid = checkNull(getIntent().getStringExtra("bidID"));

		sure_btn = getTextView(R.id.sure_btn);
		et_memo = getEdit(R.id.et_memo);
		info = getTextView(R.id.info);
		tv_user_agreement = getTextView(R.id.tv_user_agreement);
		addressModel = new AddressModel();
		// address_loc starts as the stored order address; onActivityResult replaces the whole
		// object when the address picker returns.
		address_loc = addressModel.getOrderAddress();
	

	}

	/**
	 * Uses the cached list only when the key is present; otherwise list keeps its empty initial
	 * value, so no rows are drawn and total_money stays 0.
	 */
	protected void setList() {
		if (HappyPetApplication.cache.get("beauticianProductInfo") != null) {
			list = (List<BeauticianProductInfo>) HappyPetApplication.cache
					.get("beauticianProductInfo");
		}
		setProduct(changeList(list));
	}

	/** Groups the products by pet, one inner list per pet. */
	private List<List<ReOrderEntity.DataEntity.ProductEntity>> changeList(
			List<BeauticianProductInfo> list) {
		List<List<ReOrderEntity.DataEntity.ProductEntity>> productList = new ArrayList<List<ReOrderEntity.DataEntity.ProductEntity>>();
		List<ReOrderEntity.DataEntity.ProductEntity> tList = new ArrayList<ReOrderEntity.DataEntity.ProductEntity>();
		Map<String, List<ReOrderEntity.DataEntity.ProductEntity>> map = new HashMap<String, List<ReOrderEntity.DataEntity.ProductEntity>>();

		// Products sharing a pet_id go into the same inner list; the first product of a pet
		// creates that pet's list.
		for (BeauticianProductInfo product : list) {
			if (map.containsKey(product.pet_id)) {
				map.get(product.pet_id).add(setEntity(product));
			} else {
				tList = new ArrayList<ReOrderEntity.DataEntity.ProductEntity>();
				tList.add(setEntity(product));
				map.put(product.pet_id, tList);
			}

		}

		// Groups come out in HashMap iteration order, not in the order the products appeared in
		// the cached list.
		Iterator<Map.Entry<String, List<ReOrderEntity.DataEntity.ProductEntity>>> iter = map
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, List<ReOrderEntity.DataEntity.ProductEntity>> entry = iter
					.next();
			productList.add(entry.getValue());
		}
		
		return productList;
	}

	private ReOrderEntity.DataEntity.ProductEntity setEntity(
			BeauticianProductInfo p) {
		ReOrderEntity.DataEntity.ProductEntity entity = new ReOrderEntity.DataEntity.ProductEntity();
		entity.setPet_id(p.pet_id);
		entity.setPet_nickname(p.pet_nickname);
		entity.setPrice(p.price);
		entity.setProduct_name(p.product_name);
		entity.setProduct_price(p.product_price);
		entity.setProduct_thumb(p.product_thumb);
		entity.setProduct_type(p.product_type);
		entity.setService_product_id(p.service_product_id);
		return entity;
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// The mobile field is filled from mobilehidden; whatever text the field holds at submit
		// time is what addOrder sends.
		user = HappyPetApplication.getUserInfo();
		mobile.setText(user.mobilehidden);
		name.setText(user.username);
		info.setText(Html.fromHtml("点击\"去下单\"，即表示同意"));
		setListener();
		tv_user_agreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ProgressBarWebViewActivity.class);
				intent.putExtra("key_top_bar_title", "用户服务协议");
				intent.putExtra("url", "http://www.petsite.example/source/plugin/pet_thread/template/touch/wbq_deal.html");
				startActivity(intent);
			}
		});

	}

	

	protected void setListener() {
		// Each listener holds one Intent built here and reused on every tap; the set*Intent
		// helpers rewrite its extras just before each launch.
		choice_time_view.setOnClickListener(new StartClickListener(
				setIntent(ChoseTimeActivity.class), SERVICE_TIME));
		choice_address_view
				.setOnClickListener(new StartClickListener(setIntent(ServerChoiceAddressActivity.class),
					ADDRESS));
		sure_btn.setOnClickListener(new SubmitOrder());
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		onDataArrived(true);
		orderModel = new OrderModel(mContext);

		// When the "collect" key is cached, the stored address is replaced by a prompt text and an
		// empty detail, so the user must pick an address.
		if (HappyPetApplication.cache.get("collect") != null) {
			address_loc.addr="请选择地址";
			address_loc.address = "";
		}
		address.setText(checkNull(address_loc.addr));
		address_expand.setText(address_loc.address);
		// Asks for the user's red envelopes for the pid string built by setProduct; the reply is
		// handled by Red.
		orderModel.getUserBouns(pid, user.uid, new ResponseHandler(new Red(),
				RedBounsEntity.class));
	}
	
	protected Intent setIntent(Class clazz) {
		return new Intent(mContext, clazz);
	}

	protected Intent setTimeIntent(Intent it) {
		it.putExtra("choseTimeType", 2);
		it.putExtra("bid", bid);
		it.putExtra("pid", timeProductId());
		it.putExtra("petId",timePetId());
		return it;
	}
	/**
	 * Only products whose product_type is "0" are included, joined with "_" rather than ","; e.g.
	 * pets 3 and 5 give "_3_5", trimmed to "3_5".
	 */
	private String timePetId() {
		String petId = "";
		for (BeauticianProductInfo p : list) {
			if (p.product_type.equals("0")) {
				petId = petId + "_" + p.pet_id;
			}
		}
		return fliter(petId, "_");
	}

	/**
	 * Same filter as timePetId but joined with ","; the time picker receives only these product
	 * ids.
	 */
	private String timeProductId() {
		String proId = "";
		for (BeauticianProductInfo p : list) {
			if (p.product_type.equals("0")) {
				proId = proId + "," + p.service_product_id;
			}

		}
		return fliter(proId, ",");
	}

	private Intent setRedIntent(Intent it) {
		it.putExtra("pid", pid);
		it.putExtra("isBack", true);
		return it;
	}

	private Intent setAddressIntent(Intent it) {
		// Copies the currently typed detail address into address_loc before it is passed, so the
		// picker sees the edited text.
		address_loc.address = address_expand.getText().toString();
		it.putExtra("from", "order");
		it.putExtra("location", address_loc);
		it.putExtra("bid", bid);
		return it;
	}

	private void submitOrder(String isadd) {
		ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在提交订单", true, true, null);
		// The amount sent is total_money minus type_money with the zero clamp used in
		// bottomInfo, so it is never negative when the envelope exceeds the total.
		orderModel.addOrder(pids,user
				.uid, mobile.getText().toString(), name.getText().toString(),
				address_loc.province, address_loc.city, address_loc.area,
				address_loc.street, address_expand.getText().toString(),
				address_loc.lat, address_loc.lon, Float.toString(Math.max(0f, total_money
						- type_money)), bonus_id, et_memo.getText().toString(),
				getServiceTime(service_time.getText().toString(),
						(String) service_time.getTag()), (String) service_time
						.getTag(), bid, isadd, address_loc.addrid,
				new ResponseHandler(new SubmitResult(mContext, progressHUD), CreateOrderEntity.class));

	}
	
	/** For slot id "99" only the date part of the shown time is sent. */
	private String getServiceTime(String time,String sid) {
		// The shown text is "date_value time" as set in onActivityResult, so splitting on the
		// first space keeps only the date part.
		return sid != null && sid.equals("99") ? time.split(" ")[0]:time;
	}

	/**
	 * Checks run in order (time, mobile, name, detail address) and only the first failing check
	 * shows a toast. A chosen time is recognised by the tag on service_time, not by its text.
	 */
	private boolean verifyPm() {
		boolean valid = false;
		if (service_time.getTag() == null) {
			XDUtils.showToast(mContext, "请选择服务时间");
		} else if (TextUtils.isEmpty(mobile.getText())) {
			XDUtils.showToast(mContext, "请填写手机号码");
		} else if (TextUtils.isEmpty(name.getText())) {
			XDUtils.showToast(mContext, "请填写您的名字");
		} else if (TextUtils.isEmpty(address_expand.getText().toString())) {
			XDUtils.showToast(mContext, "请填写详细地址");
		} else {
			valid = true;
		}

		return valid;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that returns no Intent leaves every field unchanged, whatever the request code.
		if (data != null) {
			switch (requestCode) {
			case ADDRESS:
				address_loc = (Location) data
						.getSerializableExtra("locate");
				address.setText(address_loc.addr);
				address_expand.setText(address_loc.address);
				break;
			case SERVICE_TIME:
				time = (ChoseTime) data
						.getSerializableExtra("time");
				// The slot id is kept as the view's tag; verifyPm, getServiceTime and addOrder all
				// read it from there.
				service_time.setText(time.date_value + " " + time.time);
				service_time.setTag(time.sid);
				break;
			case RED:
				bonus_id = checkNull(data.getStringExtra("redEnvolopesID"));
				// Float.parseFloat throws if the "redEnvolopesMoney" extra is absent or not
				// numeric. The bottom line is then redrawn with the new discount.
				type_money = Float.parseFloat(data
						.getStringExtra("redEnvolopesMoney"));
				tv_hongbao_tip.setText("红包" + type_money + "元");
				pay_info.setText(Html
						.fromHtml(bottomInfo(type_money, total_money)));
				break;
			}
		}
	}

	/**
	 * Builds the product ids and the pet ids as two comma-joined strings in one pass, e.g.
	 * products 12 and 15 for pet 3 give {"12,15", "3,3"}.
	 */
	private String[] getServiceId(List<BeauticianProductInfo> list) {
		String[] ids = new String[] { "", "" };
		for (BeauticianProductInfo good : list) {
			ids[0] = ids[0] + "," + good.service_product_id;
			ids[1] = ids[1] + "," + good.pet_id;

		}
		ids[0] = fliter(ids[0], ",");
		ids[1] = fliter(ids[1], ",");

		return ids;

	}

	/** Strips a leading separator from a joined string. */
	protected String fliter(String s, String fliter) {
		// The prefix is removed only when s is longer than the separator, so "" and a lone ","
		// come back unchanged, while ",12,15" becomes "12,15".
		if (s.length() > fliter.length() && s.startsWith(fliter)) {
			s = s.substring(fliter.length());
		}
		return s;

	}

	protected String getGoodsId(List<BeauticianProductInfo> list) {

		String pid = "";
		for (BeauticianProductInfo good : list) {
			// Produces the same "serviceProductId_petId" format as pids in setProduct.
			pid = pid + ","+ good.service_product_id+"_"+good.pet_id;
		}
		return fliter(pid, ",");
	}

	class StartClickListener implements View.OnClickListener {
		Intent it;
		int type;

		public StartClickListener(Intent it, int type) {
			super();
			this.it = it;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			// Without a network the picker is not started at all and the intent's extras are left
			// as they were.
			if (!ActivityUtil.isNetworkAvailable(mContext)) {
				XDUtils.showFailToast(mContext, "暂没有网络，请稍后再试");
			} else {
				switch (type) {
				case ADDRESS:
					setAddressIntent(it);
					break;
				case SERVICE_TIME:
					setTimeIntent(it);
					break;
				case RED:
					setRedIntent(it);
				}
				// The request code equals the listener's type, which is what routes the result to
				// the matching case in onActivityResult.
				startActivityForResult(it, type);
			}
		}

	}

	protected void setProduct(
			List<List<ReOrderEntity.DataEntity.ProductEntity>> list) {
		String[] ids = new String[] { "", "" };
		for (List<ReOrderEntity.DataEntity.ProductEntity> productGroup : list) {
			for (ReOrderEntity.DataEntity.ProductEntity entity : productGroup) {
				View v = LayoutInflater.from(mContext).inflate(
						R.layout.service_good_item, null);
				TextView petName = (TextView) v.findViewById(R.id.pet_name);
				TextView productName = (TextView) v
						.findViewById(R.id.product_name);
				TextView price = (TextView) v.findViewById(R.id.price);
				LinearLayout layout = (LinearLayout) v
						.findViewById(R.id.product_list);
				// Each row is labelled with the nickname of the first product in its pet group
				// followed by this product's name.
				petName.setText(CommonUtil.emoji(productGroup.get(0).getPet_nickname()+"  "+entity.getProduct_name(),mContext));
				productName.setText(entity.getProduct_name());
				price.setText(entity.getPrice() + "元");
				// The total adds product_price while the row shows price, and it adds onto the
				// current total_money rather than resetting it. For example, product prices "30"
				// and "45" give 75.
				total_money = total_money
						+ Float.parseFloat(entity.getProduct_price());
				pids = pids + "," + entity.getService_product_id()+"_"+entity.getPet_id();
				ids[0] = ids[0] + "," + entity.getService_product_id();
				ids[1] = ids[1] + "," + entity.getPet_id();

				product_list.addView(v);

			}
		}
		
		// pid and petId are positional parallel lists: the nth id in each belongs to the same
		// product.
		pids = fliter(pids, ",");
		pid = fliter(ids[0], ",");
		petId = fliter(ids[1], ",");
		pay_info.setText(Html.fromHtml(bottomInfo(type_money, total_money)));

	}

	/**
	 * Draws one row per product without grouping and sums price rather than product_price, adding
	 * to the existing total_money just as setProduct does.
	 */
	protected void setProductList(List<BeauticianProductInfo> list) {
		String[] ids = new String[] { "", "" };
		for (BeauticianProductInfo product : list) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.service_good_item, null);
			TextView petName = (TextView) v.findViewById(R.id.pet_name);
			TextView productName = (TextView) v.findViewById(R.id.product_name);
			TextView price = (TextView) v.findViewById(R.id.price);
			petName.setText(product.pet_nickname);
			product_list.addView(v);
			total_money = total_money + Float.parseFloat(product.price);

			ids[0] = ids[0] + "," + product.service_product_id;
			ids[1] = ids[1] + "," + product.pet_id;

		}
		pid = fliter(ids[0], ",");
		petId = fliter(ids[1], ",");
		pay_info.setText(Html.fromHtml(bottomInfo(type_money, total_money)));

	}

	/**
	 * Payable is total minus discount only when the discount is smaller. For example, a total of
	 * 100 and an envelope of 30 give 70, and an envelope of 120 gives 0. The discount shown is
	 * read from the type_money field.
	 */
	private String bottomInfo(float typeMoney, float total_money) {
		float pay = 0f;
		if (typeMoney < total_money) {
			pay = total_money - typeMoney;
		}
		return "已优惠" + NumberUtil.money(Float.toString(type_money)) + "，需支付"
				+ NumberUtil.money(Float.toString(pay));
	}

	class Red implements IRequest {

		@Override
		public void request(Object result) {
			if (result instanceof RedBounsEntity) {
				RedBounsEntity redBouns = (RedBounsEntity) result;
				if (redBouns.getData() != null) {
					// A reply without data leaves the tip text and the row's click handling
					// untouched.
					if (redBouns.getData().getNumber() == 0) {
						tv_hongbao_tip.setText("暂无可用红包");
					} else {
						tv_hongbao_tip.setText("可用红包"
								+ redBouns.getData().getNumber() + "个");
					}
					// The envelope row only becomes clickable when at least one envelope is
					// available; its result is handled by the RED case.
					if (redBouns.getData().getNumber() != 0) {
						rl_hongbao
								.setOnClickListener(new StartClickListener(setIntent(RedBonusActivity.class),
									RED));
					}
				}

			}
		}
	}

	class SubmitOrder implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!ActivityUtil.isNetworkAvailable(mContext)) {
				XDUtils.showFailToast(mContext, "暂没有网络，请稍后再试");
			} else {
				if (verifyPm()) {
					// The order goes straight through with "0" only when the address has a real id
					// (not "0") and its stored detail matches the trimmed typed text. Otherwise a
					// dialog asks whether to save the address.
					if(!address_loc.addrid.equals("0")&&address_loc.address.equals(address_expand.getText().toString().trim())){
						submitOrder("0");
					}else{
                       
						dialog = new CustomDialog();
						dialog.setLayoutId(R.layout.common_address_dialog);
						dialog.setDoSomething(new AddDoSomething());
						dialog.show(getFragmentManager(), "");
					}
				}
			}

		}
	}
	/**
	 * Held as a field so the AddDoSomething button handlers can dismiss the dialog they were set
	 * up inside.
	 */
	CustomDialog dialog;

	class AddDoSomething implements CustomDialog.DoSomething {

		@Override
		public void doSomething(View v) {
			View saveAddress = v.findViewById(R.id.save_address);
			View cancel = v.findViewById(R.id.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel still submits, passing "0" so the address is not saved; the save
					// button passes "1".
					submitOrder("0");
					dialog.dismiss();
				}
			});
			saveAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submitOrder("1");
					dialog.dismiss();
				}
			});
		}
	}

	class SubmitResult extends ANetworkResult {
		ProgressHUD progress;

		public SubmitResult(Context context, ProgressHUD progress) {
			super(context);
			this.progress = progress;
		}

		@Override
		public void onSuccess(BaseEntity result) {
			// The progress HUD is dismissed in every outcome: success, failure and no network.
			progress.dismiss();
			
            if (result instanceof CreateOrderEntity) {
				CreateOrderEntity entity = (CreateOrderEntity) result;
				// The product cache is cleared only after a successful order, so a failed attempt
				// keeps the list for a retry.
				HappyPetApplication.cache.remove("beauticianProductInfo");
				Intent it = new Intent(mContext,
						CheckstandFosterActivity.class);
				it.putExtra("id", entity.getData().getOrder_info()
						.getOrder_id());
				it.putExtra("from", "orderService");
				startActivity(it);
				Intent broad = new Intent();
				// Other screens can react to the "action_beautician" broadcast; this activity
				// finishes after starting the checkout screen with the new order id.
				broad.setAction("action_beautician");
				sendBroadcast(broad);
				finish();
			} else {
				XDUtils.showFailToast(mContext, "生成订单失败");
			}
		}

		@Override
		public void onFail(BaseEntity o) {
			super.onFail(o);
			progress.dismiss();

		}

		@Override
		public void notNetwork() {
			super.notNetwork();
			progress.dismiss();
		}
	}

	class SubmitIRequest implements IRequest {

		@Override
		public void request(Object result) {
			// Handles an order reply like SubmitResult.onSuccess but sends no "from" extra and no
			// broadcast.
			if (result instanceof CreateOrderEntity) {
				CreateOrderEntity entity = (CreateOrderEntity) result;
				HappyPetApplication.cache.remove("beauticianProductInfo");
				Intent it = new Intent(mContext,
						CheckstandFosterActivity.class);
				it.putExtra("id", entity.getData().getOrder_info()
						.getOrder_id());
				startActivity(it);
				finish();
			} else {
				XDUtils.showFailToast(mContext, "生成订单失败");
			}

		}
	}

}
