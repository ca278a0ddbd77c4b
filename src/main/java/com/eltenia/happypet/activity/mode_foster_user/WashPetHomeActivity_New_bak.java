/*
 * Builds a pet-wash order: the user picks up to two pets with a package each, a service address, a
 * time, a beautician and an optional bonus, then submits the order to the server. initViews asks
 * for the user's bonus count and then prefills pets and address from either the order being
 * rebooked or the user's last order. Each row click starts a picker with startActivityForResult,
 * and onActivityResult feeds the result into the add*Action methods; the beautician, and possibly
 * a new time, arrive instead through BeauticianReceiver. The shared state is the choice* fields,
 * the pet_info list and the price fields, which setTotalPrice recomputes. Changing a pet or the
 * address clears the time and beautician, because the beautician picker is launched with the
 * current pets, address and time.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_beautician.BeauticianListActivity_New;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_personal.RegisterActivity;
import com.eltenia.happypet.activity.mode_shower.ChoseTimeActivity;
import com.eltenia.happypet.activity.mode_shower.NewServerAddressActivity;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.ChoicePetInfo;
import com.eltenia.happypet.bean.ChoseTime;
import com.eltenia.happypet.bean.LastOrderInfo;
import com.eltenia.happypet.bean.NewServerAddressBean;
import com.eltenia.happypet.bean.UserCenterInfo;
import com.eltenia.happypet.bean.WashOrderPostResultBean;
import com.eltenia.happypet.bean.WashPetHistoryAddressBean;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.BasePopupWindow;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements OnClickListener itself so that every row registered in initEvents is handled by the
 * single switch in onClick.
 */
public class WashPetHomeActivity_New_bak extends BaseActivity implements
		OnClickListener {

	public static final String REQUEST_BEAUTICIAN_INFO = "beautician";
	/**
	 * Extra key that passes the current NewServerAddressBean (possibly null) to both the address
	 * picker and the time picker.
	 */
	public static final String REQUEST_DATA_LOCATION = "location";
	public static final String REQUEST_DATA_TIME = "time";

	/**
	 * Created and registered in initViews, and unregistered in onDestroy; it fills choiceTime and
	 * choiceBeautician from "action_beautician" broadcasts.
	 */
	private BeauticianReceiver mBeauticianReceiver;
	private View rl_petkind, rl_petkind2, rl_pet, rl_dividing_line, rl_address,
			rl_address_info, rl_time, rl_beautician, rl_beautician_info,
			rl_hongbao, rl_preferential_tip;
	private ImageView iv_arraw_petkind, iv_arraw_petkind2, iv_remove_pet,
			iv_remove_pet2, choice_petkind_icon, choice_petkind_icon2,
			choice_beautician_icon_info;
	private TextView sure_btn, tv_petkind, tv_petkind2, tv_beautician,
			tv_beautician_info, tv_time, tv_address, tv_address_info,
			tv_zongjia, tv_youhui, tv_hongbao_tip, tv_user_agreement;
	private EditText et_beizhu;
	/**
	 * petkind and petkind2 are true while their slot holds a pet. onClick uses them to choose
	 * between opening a picker and opening the package detail page.
	 */
	private boolean petkind = false, petkind2 = false;

	/** 1狗，2猫 */
	private int wash_pet_type, choice_wash_pet_type, wash_pet_type2;

	/** 当前选择的宠物 */
	private ChoicePetBean choicePetBean1, choicePetBean2;
	/**
	 * Set by the time picker result or by a broadcast, and cleared by resetTimeData whenever pets
	 * or the address change.
	 */
	private ChoseTime choiceTime;
	/** 当前选择的地址 */
	private NewServerAddressBean choiceAddress;
	/** 当前选择的美容师 */
	private BMemberInfo choiceBeautician;
	/**
	 * Each request code routes a picker result to its own case in onActivityResult; the value only
	 * has to be unique within this activity.
	 */
	private static final int REQUEST_ADDRESS_CODE = 17;
	private static final int REQUEST_TIME_CODE = 18;
	private static final int REQUEST_PETKIND_CODE = 19;
	/**
	 * The result for this code is ignored; the chosen beautician reaches the activity through
	 * BeauticianReceiver instead.
	 */
	private static final int REQUEST_RECOMMENDATION = 20;
	private static final int REQUEST_PETKIND_CODE2 = 21;
	private static final int REQUEST_HONGBAO_CODE = 22;
	/**
	 * Used only by the global-layout listener that hides the bottom bar while the soft keyboard is
	 * open.
	 */
	private View rootlayout, layout_bottom;
	/** 是否首单 */
	private boolean isFirst = false;
	/**
	 * Name of the address most recently applied. addAddressAction compares the incoming name with
	 * it to decide whether the time and beautician must be cleared.
	 */
	private String oldLocationName;

	@Override
	protected int getContentViewResId() {
		return R.layout.washpethomelayout_new;
	}

	/**
	 * Holds one pet slot's selection as strings. price and first_price are parsed with
	 * Double.parseDouble in the add*Action methods, so a null value there throws
	 * NullPointerException and a non-numeric one throws NumberFormatException.
	 */
	private class ChoicePetBean {
		String petname;
		/** 价格id */
		String price_id;
		/** 价格 */
		String price;
		/** 首次价格 */
		String first_price;
		/** 优惠价格 */
		String youhui;
		/** 大小型 */
		String size;
		/** 套餐id */
		String taocanID;
		/** 套餐名称 */
		String taocanName;
		/** 所含服务id */
		String server_ids;
		/** 品种 */
		String pet_breed;

	}

	/**
	 * Reads the launch extras before initViews runs, because initViews uses wash_pet_type for the
	 * first row's placeholder and uses isReBooking to choose which order to load.
	 */
	@Override
	protected void initConfigs() {
		// A missing "wash_type" extra defaults to 1. choice_wash_pet_type keeps this starting
		// value, because wash_pet_type is later overwritten from a loaded pet's breed, and
		// resetPetOne restores the placeholder from the starting value.
		wash_pet_type = getIntent().getIntExtra("wash_type", 1);
		choice_wash_pet_type = wash_pet_type;
		isReBooking = getIntent().getBooleanExtra(Constants.WASH_PET_IS_REBOOKING, false);
		order_id = getIntent().getStringExtra(Constants.WASH_PET_ORDER_ID);
	}

	/**
	 * Registers the receiver and the keyboard listener, binds the views, sets each row's starting
	 * visibility, and then sends the bonus-count request and one order-prefill request; the
	 * responses fill the form asynchronously.
	 */
	@Override
	protected void initViews() {
		//注册广播接收者 接收美容师列表返回结果
		mBeauticianReceiver = new BeauticianReceiver();
		// The three-argument overload with RECEIVER_NOT_EXPORTED exists from API 33 and stops
		// other apps from delivering "action_beauticianician"-style broadcasts to this receiver;
		// older releases use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBeauticianReceiver, new IntentFilter("action_beautician"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBeauticianReceiver, new IntentFilter("action_beautician"));
		}

		//软键盘弹出时隐藏底部菜单  rootlayout为屏幕的view  layout_bottom为底部菜单
		rootlayout = findViewById(R.id.rootlayout);
		layout_bottom = findViewById(R.id.layout_bottom);

		rootlayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					// Last measured height difference. It starts at 0, so the first layout pass
					// with a nonzero difference is applied.
					private int mDtHeight = 0;

					@Override
					public void onGlobalLayout() {
						// When the keyboard opens and the window is resized, the layout shrinks
						// while the root view does not. For example, with a root of 1920 and a
						// layout of 1100, the difference is 820, which is above 100, so the bottom
						// bar is hidden.
						int dtHeight = rootlayout.getRootView().getHeight()
								- rootlayout.getHeight();
						// Visibility is changed only when the difference changes, so the repeated
						// layout passes that follow do not toggle the bar.
						if (mDtHeight != dtHeight) {
							mDtHeight = dtHeight;
							if (mDtHeight > 100) {
								layout_bottom.setVisibility(View.GONE);
							} else {
								layout_bottom.setVisibility(View.VISIBLE);
							}
						}

					}
				});
		rl_petkind = findViewById(R.id.rl_petkind);
		rl_petkind2 = findViewById(R.id.rl_petkind2);
		// Starting state: slot two is hidden, the "add another pet" row rl_pet stays hidden until
		// slot one is filled (showPetOne), and the divider shows in its place.
		rl_petkind2.setVisibility(View.GONE);

		rl_pet = findViewById(R.id.rl_pet);
		rl_dividing_line = findViewById(R.id.rl_dividing_line);
		rl_pet.setVisibility(View.GONE);
		rl_dividing_line.setVisibility(View.VISIBLE);

		rl_address = findViewById(R.id.rl_address);
		rl_address_info = findViewById(R.id.rl_address_info);
		rl_address_info.setVisibility(View.GONE);

		rl_time = findViewById(R.id.rl_time);
		rl_beautician = findViewById(R.id.rl_beautician);
		rl_beautician_info = findViewById(R.id.rl_beautician_info);
		// Both beautician rows stay hidden until a time is picked and showChoiceBeautician runs.
		rl_beautician.setVisibility(View.GONE);
		rl_beautician_info.setVisibility(View.GONE);
		rl_hongbao = findViewById(R.id.rl_hongbao);

		rl_preferential_tip = findViewById(R.id.rl_preferential_tip);
		tv_petkind = (TextView) findViewById(R.id.tv_petkind);
		tv_petkind2 = (TextView) findViewById(R.id.tv_petkind2);
		tv_beautician = (TextView) findViewById(R.id.tv_beautician);
		tv_beautician_info = (TextView) findViewById(R.id.tv_beautician_info);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address_info = (TextView) findViewById(R.id.tv_address_info);
		tv_zongjia = (TextView) findViewById(R.id.tv_zongjia);
		tv_hongbao_tip = (TextView) findViewById(R.id.tv_hongbao_tip);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		sure_btn = (TextView) findViewById(R.id.sure_btn);
		tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);

		iv_arraw_petkind = (ImageView) findViewById(R.id.iv_arraw_petkind);
		iv_arraw_petkind2 = (ImageView) findViewById(R.id.iv_arraw_petkind2);
		iv_remove_pet = (ImageView) findViewById(R.id.iv_remove_pet);
		iv_remove_pet2 = (ImageView) findViewById(R.id.iv_remove_pet2);
		choice_petkind_icon = (ImageView) findViewById(R.id.choice_petkind_icon);
		choice_petkind_icon2 = (ImageView) findViewById(R.id.choice_petkind_icon2);
		choice_beautician_icon_info = (ImageView) findViewById(R.id.choice_beautician_icon_info);

		// Shows the dog or cat placeholder text and icon for the starting type, before any pet is
		// chosen.
		changeChoicePetTypeIcon(tv_petkind, choice_petkind_icon,
				wash_pet_type, null);

		// A bonus count of "0" disables the bonus row. The prefill callbacks below also write
		// tv_hongbao_tip for first orders, so whichever callback runs last decides the text.
		getMoccaApi().userCenterInfo(CommonParameter.UserState.getUserUid(), new IRequest<UserCenterInfo>() {

			@Override
			public void request(UserCenterInfo respone) {
				if (respone != null) {
					if (!"0".equals(respone.data.user_bonus_num)) {
						tv_hongbao_tip.setText("可用红包" + respone.data.user_bonus_num + "个");
						rl_hongbao.setClickable(true);
					} else {
						tv_hongbao_tip.setText("暂无红包可用");
						rl_hongbao.setClickable(false);
					}
				}
			}
		});
		// Rebooking loads the pets and address of the order given by order_id; otherwise the
		// user's most recent order is loaded. Both callbacks fill the form the same way.
		if (isReBooking) {
			//再次预约时获取该订单的数据
			getMoccaApi().reOrder(CommonParameter.UserState.getUserUid(), order_id, new IRequest<LastOrderInfo>() {
				
				@Override
				public void request(LastOrderInfo respone) {
					if (respone != null && respone.data != null) {
						// isFirst must be set before addPetOneAction runs, because that method
						// charges first_price instead of price only when the flag is already true.
						if (isFirst(respone.data.is_first)) {
							isFirst = true;
							tv_hongbao_tip.setText("首单不可以使用红包!");
							rl_hongbao.setClickable(false);
						}
						// The first returned pet fills slot one, which inserts at pet_info index
						// 0, and the second fills slot two at index 1. Any further pets are not
						// read.
						if (respone.data.pet_info != null && respone.data.pet_info.size() > 0) {
							choicePetBean1 = new ChoicePetBean();
							choicePetBean1.petname = respone.data.pet_info.get(0).pet_name;
							choicePetBean1.price = respone.data.pet_info.get(0).price;
							choicePetBean1.first_price = respone.data.pet_info.get(0).first_price;
							choicePetBean1.price_id = respone.data.pet_info.get(0).price_id;
							choicePetBean1.server_ids = respone.data.pet_info.get(0).sids;
							choicePetBean1.taocanID = respone.data.pet_info.get(0).pid;
							choicePetBean1.taocanName = respone.data.pet_info.get(0).pname;
							choicePetBean1.pet_breed = respone.data.pet_info.get(0).pet_breed;
							addPetOneAction(choicePetBean1);

							if (respone.data.pet_info.size() > 1) {
								choicePetBean2 = new ChoicePetBean();
								choicePetBean2.petname = respone.data.pet_info.get(1).pet_name;
								choicePetBean2.price = respone.data.pet_info.get(1).price;
								choicePetBean2.first_price = respone.data.pet_info.get(1).first_price;
								choicePetBean2.price_id = respone.data.pet_info.get(1).price_id;
								choicePetBean2.server_ids = respone.data.pet_info.get(1).sids;
								choicePetBean2.taocanID = respone.data.pet_info.get(1).pid;
								choicePetBean2.taocanName = respone.data.pet_info.get(1).pname;
								choicePetBean2.pet_breed = respone.data.pet_info.get(1).pet_breed;
								addPetTwoAction(choicePetBean2);
							}
						}
						// lat and lng arrive as strings; Double.parseDouble throws on a null or
						// non-numeric value. The coordinates are also copied into the Constants
						// statics, where other screens read them.
						if (respone.data.addr_Info != null) {
							choiceAddress = new NewServerAddressBean();
							choiceAddress.addrDetail = respone.data.addr_Info.address;
							choiceAddress.orderPeople = respone.data.addr_Info.username;
							choiceAddress.phoneNum = respone.data.addr_Info.mobile;
							choiceAddress.location = new Location(
									Double.parseDouble(respone.data.addr_Info.lat),
									Double.parseDouble(respone.data.addr_Info.lng),
									respone.data.addr_Info.province,
									respone.data.addr_Info.city,
									respone.data.addr_Info.area,
									respone.data.addr_Info.address,
									respone.data.addr_Info.street_addr);
							// 选择地址的经纬度
							Constants.WASH_PET_CHOICE_ADDRESS_LAT = choiceAddress.location.lat;
							Constants.WASH_PET_CHOICE_ADDRESS_LON = choiceAddress.location.lon;
							oldLocationName = choiceAddress.location.name;
							addAddressAction(choiceAddress);
						}

				}
			}
		});
		}else {
			//获取最后一次预约的数据
			getMoccaApi().getAppLastOrderInfo(CommonParameter.UserState.getUserUid(), new IRequest<LastOrderInfo>() {

				@Override
				public void request(LastOrderInfo respone) {

					if (respone != null && respone.data !=null) {
						if (isFirst(respone.data.is_first)) {
							isFirst = true;
							tv_hongbao_tip.setText("首单不可以使用红包!");
							rl_hongbao.setClickable(false);
						}
						if (respone.data.pet_info != null && respone.data.pet_info.size() > 0) {
							choicePetBean1 = new ChoicePetBean();
							choicePetBean1.petname = respone.data.pet_info.get(0).pet_name;
							choicePetBean1.price = respone.data.pet_info.get(0).price;
							choicePetBean1.price_id = respone.data.pet_info.get(0).price_id;
							choicePetBean1.server_ids = respone.data.pet_info.get(0).sids;
							choicePetBean1.taocanID = respone.data.pet_info.get(0).pid;
							choicePetBean1.taocanName = respone.data.pet_info.get(0).pname;
							choicePetBean1.pet_breed = respone.data.pet_info.get(0).pet_breed;
							choicePetBean1.first_price = respone.data.pet_info.get(0).first_price;
							addPetOneAction(choicePetBean1);

							if (respone.data.pet_info.size() > 1) {
								choicePetBean2 = new ChoicePetBean();
								choicePetBean2.petname = respone.data.pet_info.get(1).pet_name;
								choicePetBean2.price = respone.data.pet_info.get(1).price;
								choicePetBean2.price_id = respone.data.pet_info.get(1).price_id;
								choicePetBean2.server_ids = respone.data.pet_info.get(1).sids;
								choicePetBean2.taocanID = respone.data.pet_info.get(1).pid;
								choicePetBean2.taocanName = respone.data.pet_info.get(1).pname;
								choicePetBean2.pet_breed = respone.data.pet_info.get(1).pet_breed;
								choicePetBean2.first_price = respone.data.pet_info.get(1).first_price;
								addPetTwoAction(choicePetBean2);
							}
						}
						if (respone.data.addr_Info != null) {
							choiceAddress = new NewServerAddressBean();
							choiceAddress.addrDetail = respone.data.addr_Info.address;
							choiceAddress.orderPeople = respone.data.addr_Info.username;
							choiceAddress.phoneNum = respone.data.addr_Info.mobile;
							choiceAddress.location = new Location(
									Double.parseDouble(respone.data.addr_Info.lat),
									Double.parseDouble(respone.data.addr_Info.lng),
									respone.data.addr_Info.province,
									respone.data.addr_Info.city,
									respone.data.addr_Info.area,
									respone.data.addr_Info.address,
									respone.data.addr_Info.street_addr);
							// 选择地址的经纬度
							Constants.WASH_PET_CHOICE_ADDRESS_LAT = choiceAddress.location.lat;
							Constants.WASH_PET_CHOICE_ADDRESS_LON = choiceAddress.location.lon;
							oldLocationName=   choiceAddress.location.name;
							addAddressAction(choiceAddress);
						}

					}
				}
			});
		}

	}

	/**
	 * Types 1 and 2 set the dog or cat icon, plus either the given text or, when that text is null
	 * or empty, the matching placeholder string. Any other type leaves the row unchanged. For
	 * example, type 2 with null text shows the cat placeholder and the cat icon.
	 */
	private void changeChoicePetTypeIcon(TextView tv, ImageView iv,
			int wash_pet_type, String tv_content) {
		switch (wash_pet_type) {
		case 1:
			tv.setText(TextUtils.isEmpty(tv_content) ? getString(R.string.string_choice_dog) : tv_content);
			iv.setImageResource(R.drawable.washpet_kind);
			break;
		case 2:
			tv.setText(TextUtils.isEmpty(tv_content) ? getString(R.string.string_choice_cat) : tv_content);
			iv.setImageResource(R.drawable.washpet_cat);
			break;
		default:
			break;
		}
	}

	/**
	 * Zeroes slot two's charge and discount before recomputing the totals. resetPetTwo then
	 * removes its pet_info entry, and the time and beautician are cleared because they depended on
	 * the pet list.
	 */
	private void deletePetTwoAction() {
		youhui2 = 0;
		zongjia2 = 0;
		setTotalPrice();
		resetPetTwo();
		resetTimeAndBeautician();
	}

	/**
	 * Zeroes slot one's amounts and removes pet_info index 0. If a second pet exists, its entry
	 * shifts to index 0, while choicePetBean2 and row two are left as they are.
	 */
	private void deletePetOneAction() {
		youhui1 = 0;
		zongjia1 = 0;
		setTotalPrice();
		// The size is checked before the removal. With one entry, the "add pet" row is hidden and
		// the divider shown, and the list then becomes empty.
		if (pet_info.size() <= 1) {
			rl_pet.setVisibility(View.GONE);
			rl_dividing_line.setVisibility(View.VISIBLE);
		}
		if (pet_info.size() > 0) {
			pet_info.remove(0);
		}
		resetPetOne();
		resetTimeAndBeautician();
	}

	/**
	 * Inserts slot one's quoted key at index 0, so pet_info.toString() reads like a JSON string
	 * array. For example, price_id 12, taocanID 3 and server_ids "4,5" give ["12_3_4,5"], or
	 * ["12_3_4,5", "7_2_6"] once slot two is filled.
	 */
	private void addPetOneAction(ChoicePetBean choicePetBean) {
		pet_info.add(0, "\"" + choicePetBean.price_id + "_"
				+ choicePetBean.taocanID + "_"
				+ choicePetBean.server_ids + "\"");
		// On a first order, the slot is charged first_price and the discount is price minus
		// first_price. For example, price 88 and first_price 58 give zongjia1 = 58 and youhui1 =
		// 30; without the flag, they give zongjia1 = 88 and youhui1 = 0.
		if (isFirst) {
			zongjia1 = Double.parseDouble(choicePetBean.first_price);
		} else {
			zongjia1 = Double.parseDouble(choicePetBean.price);
		}
		youhui1 = Double.parseDouble(choicePetBean.price) - zongjia1;
		setTotalPrice();
		// Only "DOG" and "CAT" change the type. Picker results leave pet_breed null, so the
		// current type is kept in that case.
		if ("DOG".equals(choicePetBean.pet_breed)) {
			wash_pet_type = 1;
		} else if ("CAT".equals(choicePetBean.pet_breed)) {
			wash_pet_type = 2;
		}
		String petInfo = choicePetBean.petname + " "
				+ choicePetBean.taocanName + " " + choicePetBean.price + "元";
		changeChoicePetTypeIcon(tv_petkind, choice_petkind_icon,
				wash_pet_type, petInfo);
		// The row is shown as filled, and the time and beautician are cleared, because the time
		// picker and the beautician list are both queried with pet_info.
		showPetOne();
		resetTimeAndBeautician();
	}
	/**
	 * Only the exact string "1" counts as a first order; null or any other value gives false.
	 */
	private boolean isFirst(String first_price) {
		return "1".equals(first_price);
	}
	/**
	 * LinkedList.add(1, ...) needs at least one existing entry and throws
	 * IndexOutOfBoundsException on an empty list, so slot one's key must already be in pet_info.
	 * The pricing and type logic mirrors addPetOneAction, applied to slot two.
	 */
	private void addPetTwoAction(ChoicePetBean choicePetBean) {
		pet_info.add(1, "\"" + choicePetBean.price_id + "_"
				+ choicePetBean.taocanID + "_"
				+ choicePetBean.server_ids + "\"");
		if (isFirst) {
			zongjia2 = Double.parseDouble(choicePetBean.first_price);
		} else {
			zongjia2 = Double.parseDouble(choicePetBean.price);
		}
		youhui2 = Double.parseDouble(choicePetBean.price) - zongjia2;
		setTotalPrice();
		if ("DOG".equals(choicePetBean.pet_breed)) {
			wash_pet_type2 = 1;
		} else if ("CAT".equals(choicePetBean.pet_breed)) {
			wash_pet_type2 = 2;
		}
		String petInfo = choicePetBean.petname + " "
				+ choicePetBean.taocanName + " " + choicePetBean.price + "元";
		changeChoicePetTypeIcon(tv_petkind2, choice_petkind_icon2,
				wash_pet_type2, petInfo);
		showPetTwo();
		resetTimeAndBeautician();
	}

	/**
	 * Swaps the empty address row for the info row and writes the contact name and phone on the
	 * first line, with the location name and detail address below.
	 */
	private void addAddressAction(NewServerAddressBean choiceAddress2) {
		rl_address.setVisibility(View.GONE);
		rl_address_info.setVisibility(View.VISIBLE);
		tv_address_info.setText(choiceAddress2.orderPeople + "   "
				+ choiceAddress2.phoneNum + "\n" + choiceAddress2.location.name
				+ " " + choiceAddress2.addrDetail);
		// The time and beautician are cleared only when the location name differs from
		// oldLocationName; the order-loading paths set oldLocationName to the new name before
		// calling, so those paths skip this reset.
		if (!choiceAddress2.location.name.equals(oldLocationName)) {
			resetTimeAndBeautician();
		}
	}

	/**
	 * Every tappable row, both remove icons, the submit button and the agreement link are routed
	 * to onClick.
	 */
	@Override
	protected void initEvents() {
		rl_petkind.setOnClickListener(this);
		rl_petkind2.setOnClickListener(this);
		iv_remove_pet.setOnClickListener(this);
		iv_remove_pet2.setOnClickListener(this);
		rl_pet.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_address_info.setOnClickListener(this);
		rl_time.setOnClickListener(this);
		rl_beautician.setOnClickListener(this);
		rl_beautician_info.setOnClickListener(this);
		rl_hongbao.setOnClickListener(this);
		sure_btn.setOnClickListener(this);
		tv_user_agreement.setOnClickListener(this);
	}

	/**
	 * The history-address request is sent only for a logged-in user.
	 */
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		if (CommonParameter.UserState.isLogged(mContext)) {
			getHistoryAddress();
		}
	}

	/**
	 * A status other than "1" shows the server's msg as a toast; a null response shows nothing.
	 */
	private void getHistoryAddress() {
		getMoccaApi().getWashPetHistoryAddress(CommonParameter.UserState.getUserUid(),
				new IRequest<WashPetHistoryAddressBean>() {

					@Override
					public void request(WashPetHistoryAddressBean response) {
						LogUtil.info("request");
						if (response != null) {
							if ("1".equals(response.status)) {
								if (response.data != null) {
								}
							} else {
								showToast(response.msg);
							}
						}
					}
				});

	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	/**
	 * The top bar's back icon closes the activity without saving the form.
	 */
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
		return getString(R.string.string_commit_order);
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.string_service_introduce;
	}

	/**
	 * The top bar's right text opens the service-introduction page in ProgressBarWebViewActivity.
	 */
	@Override
	protected OnClickListener getRightViewClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WashPetHomeActivity_New_bak.this, ProgressBarWebViewActivity.class);
				intent.putExtra("key_top_bar_title", "服务介绍");
				intent.putExtra("url",
						"http://www.petsite.example/touch/services.htm");
				startActivity(intent);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the empty and the filled address rows open the picker and pass the current address,
		// which is null if none has been chosen yet.
		case R.id.rl_address:
		case R.id.rl_address_info:
			Intent intent = new Intent(WashPetHomeActivity_New_bak.this,
					NewServerAddressActivity.class);
			intent.putExtra(REQUEST_DATA_LOCATION, choiceAddress);
			startActivityForResult(intent, REQUEST_ADDRESS_CODE);
			break;
		case R.id.rl_beautician_info:
		case R.id.rl_beautician:
			// Because && binds tighter than ||, the list opens only when at least one pet, a time
			// and an address are all present; otherwise a toast is shown.
			if (choicePetBean1 == null && choicePetBean2 == null
					|| choiceTime == null || choiceAddress == null) {
				XDUtils.showFailToast(mContext, "上面有未填写的信息");
				break;
			}
			Intent intent2 = new Intent(mContext,
					BeauticianListActivity_New.class);
			// The coordinates are sent as strings through concatenation, and pet_info is sent as
			// its bracketed toString form, matching what the time picker receives.
			intent2.putExtra("lng", choiceAddress.location.lon + "");
			intent2.putExtra("lat", choiceAddress.location.lat + "");
			intent2.putExtra("timesID", choiceTime.sid);
			intent2.putExtra("timeType", choiceTime.month);
			intent2.putExtra("pet_info", pet_info.toString());
			startActivityForResult(intent2, REQUEST_RECOMMENDATION);
			break;
		case R.id.rl_petkind:
			// An empty slot opens the dog or cat picker for the starting type. A filled slot opens
			// the package detail page instead, and that page's result is handled by the same
			// REQUEST_PETKIND_CODE case.
			if (!petkind) {
				LogUtil.info("!petKind--->" + petkind);
				showSelectWashPet(choice_wash_pet_type, REQUEST_PETKIND_CODE);
			} else {
				LogUtil.info("petKind--->" + petkind);
				LogUtil.info("petBean1=" + "petname=" + choicePetBean1.petname
						+ "price_id=" + choicePetBean1.price_id);
				Intent intent3 = new Intent(WashPetHomeActivity_New_bak.this,
						ProgressBarWebViewActivity.class);
				intent3.putExtra("key_top_bar_title", "套餐详情");
				intent3.putExtra("petname", choicePetBean1.petname);
				intent3.putExtra("price_id", choicePetBean1.price_id);
					intent3.putExtra(
							"url",
							"http://wap.petshare.example/SharePage/index.html?"
									+ "uid=" + CommonParameter.UserState.getUserUid()
									+ "&city=" + Constants.serviceCity
									+ "&price_id=" + choicePetBean1.price_id
									+ "&UUID="+Constants.IMEI);
				startActivityForResult(intent3, REQUEST_PETKIND_CODE);
			}
			break;
		case R.id.rl_petkind2:
			// Slot two uses wash_pet_type2, which the add-pet popup or a loaded breed sets. Row
			// two is only visible after showPetTwo, so by then the type is already set.
			if (!petkind2) {
				LogUtil.info("!petKind2--->" + petkind2);
				showSelectWashPet(wash_pet_type2, REQUEST_PETKIND_CODE2);
			} else {
				LogUtil.info("petKind2--->" + petkind2);
				LogUtil.info("petBean2=" + "petname=" + choicePetBean2.petname
						+ "price_id=" + choicePetBean2.price_id);
				Intent intent4 = new Intent(WashPetHomeActivity_New_bak.this,
						ProgressBarWebViewActivity.class);
				intent4.putExtra("key_top_bar_title", "套餐详情");
				intent4.putExtra("petname", choicePetBean2.petname);
				intent4.putExtra("price_id", choicePetBean2.price_id);
					intent4.putExtra(
							"url",
							"http://wap.petshare.example/SharePage/index.html?"
									+ "uid=" + CommonParameter.UserState.getUserUid()
									+ "&city=" + Constants.serviceCity
									+ "&price_id=" + choicePetBean2.price_id
									+ "&UUID="+Constants.IMEI);
				startActivityForResult(intent4, REQUEST_PETKIND_CODE2);
			}
			break;
		case R.id.rl_time:
			// A time can only be chosen after at least one pet and an address, because the time
			// picker is given both.
			if (pet_info == null || pet_info.size() <= 0) {
				XDUtils.showFailToast(WashPetHomeActivity_New_bak.this, "没有选择宠物的品种");
				break;
			}
			if (choiceAddress == null) {
				XDUtils.showFailToast(WashPetHomeActivity_New_bak.this, "没有选择服务的地址");
				break;
			}
			Intent intent5 = new Intent(WashPetHomeActivity_New_bak.this,
					ChoseTimeActivity.class);
			intent5.putExtra(REQUEST_DATA_LOCATION, choiceAddress);
			intent5.putExtra("pet_info", pet_info.toString());
			startActivityForResult(intent5, REQUEST_TIME_CODE);
			break;
		// Opens the bonus picker; its chosen id and amount come back in the REQUEST_HONGBAO_CODE
		// case.
		case R.id.rl_hongbao:
			Intent intent6 = new Intent(WashPetHomeActivity_New_bak.this,
					RedEnvelopesActivity_bak.class);
			intent6.putExtra("isBack", true);
			intent6.putExtra("isCommon", "5");
			startActivityForResult(intent6, REQUEST_HONGBAO_CODE);
			break;
		case R.id.tv_user_agreement:
			Intent intent7 = new Intent(WashPetHomeActivity_New_bak.this,
					ProgressBarWebViewActivity.class);
			intent7.putExtra("key_top_bar_title", "用户服务协议");
			intent7.putExtra("url",
					"http://www.petsite.example/touch/deal.html");
			startActivity(intent7);
			break;
		// Rapid repeat taps are dropped by isFastDoubleClick, and post runs only after every
		// required choice passes verifyInputInfo.
		case R.id.sure_btn:
			if (CommonUtil.isFastDoubleClick()) {
				break;
			}
			if (verifyInputInfo()) {
				post();
			}
			break;
		case R.id.iv_remove_pet:
			deletePetOneAction();
			break;
		case R.id.iv_remove_pet2:
			deletePetTwoAction();
			break;
		// The "add pet" row opens the dog/cat popup for slot two.
		case R.id.rl_pet:
			showSelectWashPetPopupWindow();
			break;
		default:
			break;
		}
	}

	private void checkCommitEnable() {
		if (choicePetBean1 == null && choicePetBean2 == null || choiceTime == null
				|| choiceAddress == null || choiceBeautician == null) {
			sure_btn.setEnabled(false);
		} else {
			sure_btn.setEnabled(true);
		}
	}

	/** 展示第1只宠物信息 */
	private void showPetOne() {
		iv_arraw_petkind.setVisibility(View.GONE);
		iv_remove_pet.setVisibility(View.VISIBLE);
		petkind = true;
		if (pet_info.size() < 2) {
			rl_pet.setVisibility(View.VISIBLE);
			rl_dividing_line.setVisibility(View.GONE);
		}

	}

	/** 重置第1只宠物信息 */
	private void resetPetOne() {
		// 重置宠物信息
		choicePetBean1 = null;
		changeChoicePetTypeIcon(tv_petkind, choice_petkind_icon,
				choice_wash_pet_type, null);
		iv_remove_pet.setVisibility(View.GONE);
		iv_arraw_petkind.setVisibility(View.VISIBLE);
		petkind = false;
	}

	/** 展示第2只宠物信息 */
	private void showPetTwo() {
		iv_arraw_petkind2.setVisibility(View.GONE);
		iv_remove_pet2.setVisibility(View.VISIBLE);
		rl_pet.setVisibility(View.GONE);
		rl_dividing_line.setVisibility(View.VISIBLE);
		rl_petkind2.setVisibility(View.VISIBLE);
		petkind2 = true;
	}

	/** 重置第2只宠物信息 */
	private void resetPetTwo() {
		choicePetBean2 = null;
		iv_remove_pet2.setVisibility(View.GONE);
		iv_arraw_petkind2.setVisibility(View.VISIBLE);
		rl_petkind2.setVisibility(View.GONE);
		petkind2 = false;
		if (pet_info.size() > 1) {
			pet_info.remove(1);
			rl_pet.setVisibility(View.VISIBLE);
			rl_dividing_line.setVisibility(View.GONE);

		} else {
			pet_info.remove(0);
		}

	}

	/**
	 * Clears both the time and the beautician. If either beautician row is showing, the empty
	 * beautician row is put back in place of the filled one.
	 */
	private void resetTimeAndBeautician() {
		resetChoiceTime();
		resetBeauticianData();
		if (rl_beautician.getVisibility() == View.VISIBLE | rl_beautician_info.getVisibility() == View.VISIBLE) {
			resetChoiceBeautician();
		}
	}

	/**
	 * Type 1 opens the dog package picker and type 2 the cat one; any other value opens nothing.
	 * The result returns under the given request code.
	 */
	private void showSelectWashPet(int wash_pet_type, int requestCode) {
		switch (wash_pet_type) {
		case 1:
			Intent intent = new Intent(WashPetHomeActivity_New_bak.this,
					WashPetChoiceTypeActivity_bak.class);
			startActivityForResult(intent, requestCode);
			break;
		case 2:
			Intent intent2 = new Intent(WashPetHomeActivity_New_bak.this,
					WashPetCatChoiceTypeActivity_bak.class);
			startActivityForResult(intent2, requestCode);
			break;
		default:
			break;
		}

	}

	/** 重置时间 */
	private void resetChoiceTime() {
		resetTimeData();
		tv_time.setText(R.string.string_choice_time);

	}

	/**
	 * Checks pets, address, time and beautician in that order and toasts only the first missing
	 * item. Last, a logged-in user with an empty mobilehidden is sent to RegisterActivity in mode
	 * 2, prefilled with the address phone, and the order is not posted.
	 */
	private boolean verifyInputInfo() {
		boolean valid = true;
		if (choicePetBean1 == null && choicePetBean2 == null) {
			XDUtils.showFailToast(WashPetHomeActivity_New_bak.this, getString(R.string.string_choice_pet));
			valid = false;
		} else if (choiceAddress == null) {
			XDUtils.showFailToast(WashPetHomeActivity_New_bak.this, getString(R.string.string_choice_address));
			valid = false;
		} else if (choiceTime == null) {
			XDUtils.showFailToast(WashPetHomeActivity_New_bak.this, getString(R.string.string_choice_time));
			valid = false;
		} else if (choiceBeautician == null) {
			XDUtils.showFailToast(WashPetHomeActivity_New_bak.this, getString(R.string.washpethome_beautifican));
			valid = false;
		} else if (CommonParameter.UserState.getUser() != null && TextUtils.isEmpty(CommonParameter.UserState.getUser().mobilehidden)) {
			Intent intent1 = new Intent(mContext, RegisterActivity.class);
			intent1.putExtra("isRegister", 2);
			intent1.putExtra("inputText",
					choiceAddress.phoneNum.toString().trim());
			startActivity(intent1);
			valid = false;
		}
		return valid;
	}

	/**
	 * A loading HUD stays up until the callback. petPrice is the pets' charge before the bonus,
	 * and bonus_id stays null when no bonus was picked.
	 */
	private void post() {
		final ProgressHUD mProgressHUD = ProgressHUD.show(mContext, "正在加载...",	true, true, null);
		getMoccaApi().addOrder(
                        CommonParameter.UserState.getUserUid(),
						choiceAddress.orderPeople,
						choiceAddress.phoneNum,
						choiceBeautician.bid,
						choiceAddress.location.province,
						choiceAddress.location.city,
						choiceAddress.location.area,
						choiceAddress.location.name,
						choiceAddress.addrDetail,
						choiceAddress.location.lat + "",
						choiceAddress.location.lon + "",
						choiceTime.toString(),
						choiceTime.sid,
						petPrice + "",
						pet_info.toString(),
						et_beizhu.getText().toString(),
						bonus_id,
						new IRequest<WashOrderPostResultBean>() {

							@Override
							public void request(WashOrderPostResultBean response) {
								// On status "1" with data, the order id and uid go to the checkout
								// screen, the Constants flags are set for that flow, and this form
								// finishes. Any other reply shows a toast and re-enables sure_btn.
								mProgressHUD.dismiss();
								if (response != null) {
									if ("1".equals(response.status)
											&& response.data != null) {
										Intent intent = new Intent(
												WashPetHomeActivity_New_bak.this,
												CheckstandFosterActivity_New_bak.class);
										intent.putExtra("id",
												response.data.order_id);
                                        intent.putExtra("mid",response.data.uid);
										Constants.COMEFROM = 1;
										Constants.JUMP_TOLIST = true;
										Constants.SHOWER_PAY_FROM = Constants.SHOWER_FROM.NEW_ORDER;
											startActivity(intent);
											finish();
									} else {
										// An empty or missing server message is replaced by a
										// generic load-failure text.
										showToast(TextUtils.isEmpty(response.msg) ? "数据加载失败"
												: response.msg);
										sure_btn.setEnabled(true);
									}
								} else {
									showToastNetError();
									sure_btn.setEnabled(true);
								}
							}
						});

	}

	/**
	 * The dog and cat buttons set wash_pet_type2 and slot two's icon before the picker returns.
	 * Picker results carry no pet_breed, so addPetTwoAction keeps the type set here.
	 */
	private void showSelectWashPetPopupWindow() {
		final BasePopupWindow popupWindow = new BasePopupWindow(this);
		View view = View.inflate(getBaseContext(),
				R.layout.function_wash_pet_list_layout, null);
		CommonUtil.addScreenBg(popupWindow, this);
		view.findViewById(R.id.btn_wash_dog).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								WashPetHomeActivity_New_bak.this,
								WashPetChoiceTypeActivity_bak.class);
						startActivityForResult(intent, REQUEST_PETKIND_CODE2);
						wash_pet_type2 = 1;
						choice_petkind_icon2
								.setImageResource(R.drawable.washpet_kind);

						popupWindow.dismiss();
					}
				});
		view.findViewById(R.id.btn_wash_cat).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								WashPetHomeActivity_New_bak.this,
								WashPetCatChoiceTypeActivity_bak.class);
						startActivityForResult(intent, REQUEST_PETKIND_CODE2);
						wash_pet_type2 = 2;
						choice_petkind_icon2
								.setImageResource(R.drawable.washpet_cat);
						popupWindow.dismiss();
					}
				});

		view.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		// The popup is anchored to the bottom centre of the wash_pet view.
		popupWindow.init(view).showAtLocation((View) findViewById(R.id.wash_pet),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {

	}

	/**
	 * The keyboard is hidden first; results that were cancelled or that carry no data are ignored
	 * entirely.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		hideKeyBoard();

		if (resultCode == RESULT_OK && data != null) {
			Serializable serializableExtra;
			switch (requestCode) {
			case REQUEST_PETKIND_CODE:
				choicePetBean1 = new ChoicePetBean();
				choicePetBean1.petname = data.getStringExtra("petname");
				choicePetBean1.price_id = data.getStringExtra("price_id");
				choicePetBean1.taocanID = data.getStringExtra("taocanID");
				choicePetBean1.taocanName = data.getStringExtra("taocanName");
				choicePetBean1.server_ids = data.getStringExtra("server_ids");
				choicePetBean1.price = data.getStringExtra("price");
				choicePetBean1.size = data.getStringExtra("size");
				// first_price is filled from the picker's "youhui" extra, and addPetOneAction
				// charges that value when isFirst is true.
				choicePetBean1.first_price = data.getStringExtra("youhui");

				ChoicePetInfo choicePetInfo = new ChoicePetInfo();
				choicePetInfo.price_id = choicePetBean1.price_id;
				choicePetInfo.package_id = choicePetBean1.taocanID;
				choicePetInfo.service_ids = choicePetBean1.server_ids;
				addPetOneAction(choicePetBean1);
				break;
			case REQUEST_PETKIND_CODE2:
				choicePetBean2 = new ChoicePetBean();
				choicePetBean2.petname = data.getStringExtra("petname");
				choicePetBean2.price_id = data.getStringExtra("price_id");
				choicePetBean2.taocanID = data.getStringExtra("taocanID");
				choicePetBean2.taocanName = data.getStringExtra("taocanName");
				choicePetBean2.server_ids = data.getStringExtra("server_ids");
				choicePetBean2.price = data.getStringExtra("price");
				choicePetBean2.size = data.getStringExtra("size");
				choicePetBean2.first_price = data.getStringExtra("youhui");

				ChoicePetInfo choicePetInfo2 = new ChoicePetInfo();
				choicePetInfo2.price_id = choicePetBean2.price_id;
				choicePetInfo2.package_id = choicePetBean2.taocanID;
				choicePetInfo2.service_ids = choicePetBean2.server_ids;
				addPetTwoAction(choicePetBean2);
				break;
			case REQUEST_TIME_CODE:
				// A new time invalidates any chosen beautician, so it is cleared, and
				// showChoiceBeautician then reveals the empty beautician row.
				serializableExtra = data.getSerializableExtra("time");
				if (serializableExtra != null) {
					choiceTime = (ChoseTime) serializableExtra;
					tv_time.setText(choiceTime.print());
					resetBeauticianData();
					showChoiceBeautician();
				}
				break;
			case REQUEST_ADDRESS_CODE:
				// addAddressAction runs before oldLocationName is updated, so a different location
				// name clears the time and beautician; picking the same name keeps them.
				serializableExtra = data.getSerializableExtra("location");
				if (serializableExtra != null) {
					choiceAddress = (NewServerAddressBean) serializableExtra;
					// Updating oldLocationName after addAddressAction means a different address
					// clears the chosen time and beautician.
					addAddressAction(choiceAddress);
					oldLocationName = choiceAddress.location.name;
				}
				break;
			case REQUEST_RECOMMENDATION:
				break;
			case REQUEST_HONGBAO_CODE:
				// redEnvolopesMoney is parsed with Double.parseDouble, so a null or non-numeric
				// amount throws. The parsed value becomes hongbao, which setTotalPrice subtracts.
				bonus_id = data.getStringExtra("redEnvolopesID");
				String redEnvolopesMoney = data.getStringExtra("redEnvolopesMoney");
				hongbao = Double.parseDouble(redEnvolopesMoney);
				tv_hongbao_tip.setText(redEnvolopesMoney + "元");
				setTotalPrice();
				break;
			}
		}
	}

	/**
	 * zongjia1 and zongjia2 are the charged amounts for each slot, and zongjia is their sum minus
	 * hongbao. youhui1 and youhui2 are each slot's price minus its charge.
	 */
	private double zongjia, zongjia1, zongjia2;
	private double youhui, youhui1, youhui2;
	private double hongbao;
	/**
	 * The pets' charge before the bonus, sent as the order price in post.
	 */
	private double petPrice;
	private String bonus_id;
	private final List<ChoicePetInfo> petInfoList = new LinkedList<ChoicePetInfo>();
	/**
	 * Holds at most one quoted "price_id_taocanID_server_ids" key per slot, with index order
	 * matching the slots. Its toString form is sent to the time picker, the beautician list and
	 * addOrder.
	 */
	private final List<String> pet_info = new LinkedList<String>();
	private String order_id;
	private boolean isReBooking = false;

	/**
	 * youhui adds the bonus to both slots' discounts. For example, youhui1 = 30, youhui2 = 0 and
	 * hongbao = 10 show 40.00 under the first-order or regular label, and a total of 0 or less
	 * hides the line.
	 */
	private void setYouHuiPrice() {

		youhui = youhui1 + youhui2 + hongbao;
		if (isFirst) {
			tv_youhui.setText("首单优惠:" + String.format("%.2f", youhui)
					+ "元");
		} else {
			tv_youhui
					.setText("已优惠:" + String.format("%.2f", youhui) + "元");
		}
		if (youhui > 0) {
			tv_youhui.setVisibility(View.VISIBLE);
		} else {
			tv_youhui.setVisibility(View.GONE);
		}
	}

	/**
	 * For example, zongjia1 = 58, zongjia2 = 88 and hongbao = 10 give zongjia = 136.00 and
	 * petPrice = 146. A bonus larger than the sum makes zongjia negative, so "0.0元" is shown
	 * instead.
	 */
	private void setTotalPrice() {
		setYouHuiPrice();
		zongjia = zongjia1 + zongjia2 - hongbao;
		petPrice = zongjia1 + zongjia2;
		if (zongjia < 0) {
			tv_zongjia.setText("0.0元");
		} else {
			tv_zongjia
					.setText(String.format("%.2f", zongjia) + "元");
		}

	}

	/**
	 * The same precedence as in onClick applies. If a pet, the time or the address is missing, the
	 * empty row is shown; otherwise the filled row is shown once a beautician is set.
	 */
	private void showChoiceBeautician() {
		if (choicePetBean1 == null && choicePetBean2 == null || choiceTime == null
				|| choiceAddress == null) {
			resetChoiceBeautician();
		} else {
			if (choiceBeautician == null) {
				rl_beautician.setVisibility(View.VISIBLE);
				rl_beautician_info.setVisibility(View.GONE);

			} else {
				rl_beautician.setVisibility(View.GONE);
				rl_beautician_info.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 重置 */
	private void resetBeauticianData() {
		if (choiceBeautician != null) {
			choiceBeautician = null;
		}


	}
	/** 重置 */
	private void resetTimeData() {
		if (choiceTime != null) {
			choiceTime = null;
		}


	}

	/** 重置 */
	private void resetChoiceBeautician() {
		resetBeauticianData();
		rl_beautician.setVisibility(View.VISIBLE);
		rl_beautician_info.setVisibility(View.GONE);
	}

	/**
	 * Handles "action_beautician" broadcasts. A "time" extra replaces choiceTime and its text. A
	 * "beautician" extra sets the name and loads the avatar, with a loading placeholder, through
	 * ImageLoader, and then showChoiceBeautician switches to the filled row.
	 */
	public class BeauticianReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Serializable time = intent.getSerializableExtra("time");
			if(time != null ){
				choiceTime = (ChoseTime)time;
				tv_time.setText(choiceTime.print());
			}
			Serializable beautician = intent.getSerializableExtra("beautician");
			if (beautician != null) {
				choiceBeautician = (BMemberInfo)beautician;
				tv_beautician_info.setText(choiceBeautician.realname);
				ImageLoader.getInstance().displayImage(choiceBeautician.avatar,choice_beautician_icon_info,CommonUtil.getSimpleOptions(R.drawable.person_loading));
				showChoiceBeautician();
			}
		}
	}

	/**
	 * The receiver registered in initViews is unregistered here, and the field is nulled so the
	 * unregister call cannot run a second time.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBeauticianReceiver != null){
			unregisterReceiver(mBeauticianReceiver);
			mBeauticianReceiver = null;
		}

	}
}
