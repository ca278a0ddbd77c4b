/*
 * Runs a pet-boarding form that collects a date range, one of the foster's offered price
 * categories and one of the user's own pets. It then either returns filter dates to its caller,
 * opens a private-letter screen, or submits a booking order. The appointment extra picks among
 * these three modes. The static CommonParameter fields PARAM_STARTTIME, PARAM_ENDTIME and
 * PARAM_PETTYPE are shared state: they are read on entry to restore earlier choices, written as
 * the user picks, and cleared on reset or after a successful order. The extras are read in
 * initViews before onLoadDatas builds the tiles from priceList. Each pricing pass stores yingfu
 * and currentPetTypePrice, which onActivityResult and submitOrder read later.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.PrivateLetterActivity;
import com.eltenia.happypet.activity.mode_personal.RegisterActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.FosterFamilyDetailInfo;
import com.eltenia.happypet.bean.OrderSuccessbean;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.ProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 立即预定---掌上宠物App
 *
 */
public class AppointmentActivity_bak extends BaseActivity implements OnClickListener {

	/**
	 * Holds one tile per pet category that the foster offers, built by initPetType.
	 */
	private LinearLayout layout_container;
	/**
	 * The date fields show the literal placeholder "选择日期" until a date is set, and several checks
	 * compare against that exact text. tv_redEnvelopes holds either an envelope amount or a label,
	 * and its text is parsed as a number when pricing.
	 */
	private TextView tv_timeStart, tv_timeEnd, tv_orderMoney, tv_ammount, tv_summoney, tv_userphone, tv_days, tv_redEnvelopes;
	private EditText tv_themessage;
	private Button btn_next;
	/**
	 * Filled in initViews from date_occur: dates whose status is "ZM" go to ourrDates and those
	 * whose status is "TY" go to stopDates.
	 */
	private List<Date> ourrDates, stopDates;
    /** 宠物类型 */
    private final int[] petTypes = {R.drawable.appointment_bigdog_selector, R.drawable.appointment_middledog_selector,
            R.drawable.appointment_smalldog_selector, R.drawable.appointment_cat_selector, R.drawable.appointment_smallpet_selector};
    /**
     * Parallel arrays indexed like petTypes. first holds each inflated tile, second holds its
     * ImageView, whose selected state marks the chosen category.
     */
    private KeyValuePair<View[], ImageView[]> petTypeViews;
    /**
     * Parallel arrays indexed like the user's pet list. first holds each pet's border view, second
     * holds its check-mark view; both are highlighted only for the accepted pet.
     */
    private KeyValuePair<View[],ImageView[]> borderViews;
	/**
	 * Set in initViews: nextYear is two months after now and lastYear is one year before now.
	 */
	private Calendar lastYear, nextYear;
	private AlertDialog theDialog;
	/** 点击的是开始还是结束日期 */
	private int currentTextView = 1, appointmentType;
	private LinearLayout layout_pets;
	private View layout_next, layout_petInfo, layout_orderInfo;
	/**选择的宠物的位置*/
	private int currentPetIndex = -1;
 
	/**
	 * Registered in initViews and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private LoginSuccessReceiver loginSuccessRceiver;
	/**
	 * currentPetTypePrice is the formatted unit price sent with the order. redEnvelopesID stays
	 * empty until an envelope is picked. yingfu keeps the last amount due with its ￥ prefix so
	 * that onActivityResult can subtract an envelope from it.
	 */
	private String currentPetTypePrice = "0", redEnvelopesID = "", yingfu = "";
	/** 寄养家庭详情中的定价和时间 */
	private FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Info fosterManinfo;
	/**
	 * Stays null when the priceInfo extra is absent; then every category tile is shown and
	 * showPriceForPetType changes nothing.
	 */
	private ArrayList<FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Price> priceList;

	private ArrayList<FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.DateInfo> date_occur;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_appointment;
	}

	@Override
	protected void initViews() {
		super.initViews();
		loginSuccessRceiver = new LoginSuccessReceiver();
		// Listens for the "action_login_success" broadcast so the phone row can refresh after a
		// login elsewhere.
		registerReceiver(loginSuccessRceiver, new IntentFilter("action_login_success"));
		//价格、家庭信息由寄养家庭详情中传递过来
		fosterManinfo=(FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Info) getIntent().getSerializableExtra("fosterManInfo");
		// Only assigned when the extra exists, so priceList can stay null.
		if (getIntent().getSerializableExtra("priceInfo") != null) {
			priceList = (ArrayList<FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Price>) getIntent().getSerializableExtra("priceInfo");
		}
        //具体日期的占用状态和价格由日历上获得，但寄养家庭详情中传递过来
		date_occur = (ArrayList<FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.DateInfo>) getIntent().getSerializableExtra("occurDate");
		layout_orderInfo = findViewById(R.id.layout_orderInfo);
		layout_petInfo = findViewById(R.id.layout_petInfo);
		layout_container = (LinearLayout) findViewById(R.id.layout_container);
		layout_pets = (LinearLayout) findViewById(R.id.layout_pets);
		
		tv_timeStart = (TextView) findViewById(R.id.tv_timeStart);
		tv_timeEnd = (TextView) findViewById(R.id.tv_timeEnd);
		tv_orderMoney = (TextView) findViewById(R.id.tv_orderMoney);
		tv_ammount = (TextView) findViewById(R.id.tv_ammount);
		tv_summoney = (TextView) findViewById(R.id.tv_summoney);
		tv_userphone = (TextView) findViewById(R.id.tv_userphone);
		tv_themessage = (EditText) findViewById(R.id.tv_themessage);
		tv_days = (TextView) findViewById(R.id.tv_days);
		btn_next = (Button) findViewById(R.id.btn_next);
		layout_next = findViewById(R.id.layout_next);
		tv_redEnvelopes = (TextView) findViewById(R.id.tv_redEnvelopes);
		// Both date fields start selected, and each is deselected only when a stored date is
		// restored below.
		tv_timeStart.setSelected(true);
		tv_timeEnd.setSelected(true);
		// nextYear ends up two months ahead of now, not a year.
		nextYear = Calendar.getInstance();
		nextYear.add(Calendar.MONTH, +2);
		lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		// 1、2为筛选条件，其他为立即预约
		appointmentType = getIntent().getIntExtra("appointment", 1);
		// appointmentType 1 hides both order and pet sections, 2 shows only the pet section, and
		// any other value shows both and turns the screen into a booking form.
		if (appointmentType == 1) {
			layout_orderInfo.setVisibility(View.GONE);
			layout_petInfo.setVisibility(View.GONE);
			setTitle("选择筛选条件");
			btn_next.setText("确定");
		} else if (appointmentType == 2) {
			layout_orderInfo.setVisibility(View.GONE);
			layout_petInfo.setVisibility(View.VISIBLE);
			setTitle("选择筛选条件");
			btn_next.setText("确定");
		} else {
			layout_orderInfo.setVisibility(View.VISIBLE);
			layout_petInfo.setVisibility(View.VISIBLE);
			setTitle("立即预约");
			btn_next.setText("立即预约");
		}

		// 日期已经选好了，直接显示出来即可
		if (!TextUtils.isEmpty(CommonParameter.PARAM_STARTTIME)) {
			tv_timeStart.setText(CommonParameter.PARAM_STARTTIME);
			tv_timeStart.setSelected(false);
		}
		if (!TextUtils.isEmpty(CommonParameter.PARAM_ENDTIME)) {
			tv_timeEnd.setSelected(false);
			tv_timeEnd.setText(CommonParameter.PARAM_ENDTIME);
		}
		// Each date_occur entry is parsed as yyyy-MM-dd. An entry that fails to parse is logged
		// and skipped, and statuses other than "ZM" and "TY" are ignored.
		ourrDates = new ArrayList<Date>();
		stopDates = new ArrayList<Date>();
		for (FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.DateInfo id : date_occur) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if ("ZM".equals(id.status)) {
				try {
					ourrDates.add(sdf.parse(id.date));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("TY".equals(id.status)) {
				try {
					stopDates.add(sdf.parse(id.date));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		findViewById(R.id.layout_timeStart).setOnClickListener(this);
		findViewById(R.id.layout_timeEnd).setOnClickListener(this);
		findViewById(R.id.layout_bindphone).setOnClickListener(this);
		findViewById(R.id.layout_redEnvelopes).setOnClickListener(this);
		btn_next.setOnClickListener(this);
		// When fosterManinfo is null the envelope and next rows keep their layout defaults.
		if (fosterManinfo != null) {
			// A bonus of "0" replaces the envelope amount with a label and makes the row
			// unclickable. That label later fails to parse as a number, so it counts as 0.
			if ("0".equals(fosterManinfo.bonus)) {
				tv_redEnvelopes.setText("暂无红包");
				findViewById(R.id.layout_redEnvelopes).setClickable(false);
			}
			// Hides the submit row when the signed-in user's uid equals the foster's mid, so a
			// user cannot book with themselves.
			if (CommonParameter.UserState.getUserUid().equals(fosterManinfo.mid)) {
				layout_next.setVisibility(View.GONE);
			} else {
				layout_next.setVisibility(View.VISIBLE);
			}
		}
		// 已经绑定了手机号。
		if (CommonParameter.UserState.getUser() != null && !TextUtils.isEmpty(CommonParameter.UserState.getUser().mobile)) {
			tv_userphone.setText(CommonParameter.UserState.getUser().mobilehidden);
			findViewById(R.id.layout_bindphone).setClickable(false);
		} else {
			// 没有绑定手机号，或者没有登录
			if (CommonParameter.UserState.getUser() != null) {
				findViewById(R.id.layout_bindphone).setClickable(true);
			}
		}
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// initPetType must run before modifyDateSetChange, which indexes petTypeViews.second.
		initPetType();
		initMyPet();
		// 已有选好的宠物类型时，恢复选中状态
		if (!TextUtils.isEmpty(CommonParameter.PARAM_PETTYPE)) {
			modifyDateSetChange();
		}
		hideKeyBoard();
	}

	/**
	 * 修改筛选条件时的匹配
	 */
	private void modifyDateSetChange() {
		// Maps the stored code back to a tile index using the same table showPriceInfo writes: DG
		// 0, ZG 1, XG 2, M 3, C 4. An unknown code selects nothing.
		if ("DG".equals(CommonParameter.PARAM_PETTYPE)) {
			petTypeViews.second[0].setSelected(true);
			showPriceInfo(0);
		} else if ("ZG".equals(CommonParameter.PARAM_PETTYPE)) {
			showPriceInfo(1);
			petTypeViews.second[1].setSelected(true);
		} else if ("XG".equals(CommonParameter.PARAM_PETTYPE)) {
			showPriceInfo(2);
			petTypeViews.second[2].setSelected(true);
		} else if ("M".equals(CommonParameter.PARAM_PETTYPE)) {
			showPriceInfo(3);
			petTypeViews.second[3].setSelected(true);
		} else if ("C".equals(CommonParameter.PARAM_PETTYPE)) {
			showPriceInfo(4);
			petTypeViews.second[4].setSelected(true);
		}
	}

	/**
	 * 物种选择框已经选好，展示价格，显示总价，需要减去红包的钱，减去账户的钱。
	 * 
	 * @param index
	 */
	private void showPriceInfo(int index) {
		// Both dates are read from the text views, so this only makes sense once real dates
		// replace the placeholder.
		String startTime = tv_timeStart.getText().toString().trim();
		String endTime = tv_timeEnd.getText().toString().trim();
		// The day count is inclusive: a getDifferenceDay result of 2 is billed as 3 days.
		int differenceDay = CommonUtil.getDifferenceDay(startTime, endTime) + 1;
		// Each index stores its code in PARAM_PETTYPE as a side effect, then prices by the Chinese
		// category name matched against Price.name.
		switch (index) {
		case 0:
			CommonParameter.PARAM_PETTYPE = "DG";
			showPriceForPetType("大型犬", differenceDay);
			break;
		case 1:
			CommonParameter.PARAM_PETTYPE = "ZG";
			showPriceForPetType("中型犬", differenceDay);
			break;
		case 2:
			CommonParameter.PARAM_PETTYPE = "XG";
			showPriceForPetType("小型犬", differenceDay);
			break;
		case 3:
			CommonParameter.PARAM_PETTYPE = "M";
			showPriceForPetType("猫", differenceDay);
			break;
		case 4:
			CommonParameter.PARAM_PETTYPE = "C";
			showPriceForPetType("小宠", differenceDay);
			break;
		default:
			break;
		}
	}

	private void showPriceForPetType(String petType, int differenceDay) {
		// With no price list, every amount field keeps its current text.
		if (priceList == null || priceList.size() == 0) {
			return;
		}
		double redEnvelopes = 0;
		// A non-numeric envelope text such as "暂无红包" fails to parse and leaves the discount at 0.
		try {
			redEnvelopes = Double.parseDouble(tv_redEnvelopes.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every entry before the match resets the totals to ￥0.00. The matching entry fills them
		// and returns, and if nothing matches the totals stay at ￥0.00.
		for (FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Price priceinfo : priceList) {
			if (petType.equals(priceinfo.name)) {
				// When the day count is not positive the label reads one day, but the totals below
				// still multiply by differenceDay.
				if (differenceDay > 0) {
					tv_days.setText(differenceDay + "天× ￥" + priceinfo.price);
				} else {
					tv_days.setText("1天 × ￥" + priceinfo.price);
				}
				Double dgPrice = Double.valueOf(priceinfo.price);
				currentPetTypePrice = CommonUtil.formatPrice(dgPrice);
				tv_orderMoney.setText("￥" + CommonUtil.formatPrice(dgPrice * differenceDay));
				String yueAccount;// 判断余额剩余的表示余额用了多少，如果是0则没用
				// The subtotal has the envelope taken off first, then the money field of
				// fosterManinfo as a balance. The amount due never drops below 1.00. For price 50
				// over 3 days (150) with envelope 20: a balance of 100 leaves 30 due with 100
				// used; a balance of 200 gives 1.00 due with 130 used; an envelope of 200 gives
				// 1.00 due with 0 used.
				if ((dgPrice * differenceDay - redEnvelopes) <= 0) {
					yingfu = "￥" + CommonUtil.formatPrice(1.0);
					yueAccount = "0";
				} else if (dgPrice * differenceDay - redEnvelopes - (fosterManinfo == null ? 0 : Double.parseDouble(fosterManinfo.money)) <= 0) {
					yingfu = "￥" + CommonUtil.formatPrice(1.0);
					yueAccount = String.valueOf(dgPrice * differenceDay - redEnvelopes);
				} else {
					String yingfuPrice = CommonUtil.formatPrice((dgPrice * differenceDay) - (fosterManinfo == null ? 0 : Double.parseDouble(fosterManinfo.money)) - redEnvelopes);
					yingfu = "￥" + yingfuPrice;
					yueAccount = fosterManinfo == null ? "0" : fosterManinfo.money;
				}
				tv_summoney.setText(yingfu);
				// tv_ammount shows how much balance the order consumes, not the order total.
				tv_ammount.setText("￥" + CommonUtil.formatPrice(Double.parseDouble(yueAccount)));
				return;
			} else {
				tv_orderMoney.setText("￥0.00");
				tv_summoney.setText("￥0.00");

			}
		}
	}

	/**
	 * 加载我的宠物
	 */
	private void initMyPet() {
		// Rebuilds the pet row from scratch so repeated calls do not duplicate items.
		layout_pets.removeAllViews();
		// A user with no pets is told to add one, and the screen closes after 1000 ms through the
		// application handler.
		if (CommonParameter.UserState.getPetInfo() != null && CommonParameter.UserState.getPetInfo().array != null
				&& CommonParameter.UserState.getPetInfo().array.size() != 0) {
			// Both arrays are sized to the pet count, so index i matches
			// getPetInfo().array.get(i).
			borderViews = new KeyValuePair<View[], ImageView[]>(new View[CommonParameter.UserState
					.getPetInfo().array.size()], new ImageView[CommonParameter.UserState
					.getPetInfo().array.size()]);
			for (int i = 0; i < CommonParameter.UserState.getPetInfo().array.size(); i++) {
				View view = View.inflate(mContext, R.layout.item_appointment_mypet, null);
				final View layout_border = view.findViewById(R.id.layout_border);
				final ImageView iv_petIcon = (ImageView) view.findViewById(R.id.iv_petIcon);
				final ImageView iv_selector = (ImageView) view.findViewById(R.id.iv_selector);
				iv_petIcon.setScaleType(ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(CommonParameter.UserState.getPetInfo().array.get(i).icon,
						iv_petIcon, CommonUtil.getSimpleOptions(R.drawable.loading_big_peticon));
				borderViews.first[i] = layout_border;
				borderViews.second[i] = iv_selector;
				// Sizes with d the 15dip dimension in pixels: each cell is (W − d)/5, the icon (W
				// − 3d)/5, and the border 2 px larger than the icon. For W 1080 and d 45 that
				// gives a cell of 207, an icon of 189 and a border of 191.
				LayoutParams params = new LayoutParams((CommonParameter.sScreenWidth - (int) getResources().getDimension(R.dimen.dimen_15dip) * 1) / 5,
						(CommonParameter.sScreenWidth - (int) getResources().getDimension(R.dimen.dimen_15dip) * 1) / 5);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((CommonParameter.sScreenWidth - (int) getResources().getDimension(R.dimen.dimen_15dip) * 3) / 5,
						(CommonParameter.sScreenWidth - (int) getResources().getDimension(R.dimen.dimen_15dip) * 3) / 5);
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((CommonParameter.sScreenWidth - (int) getResources().getDimension(R.dimen.dimen_15dip) * 3) / 5 + 2,
						(CommonParameter.sScreenWidth - (int) getResources().getDimension(R.dimen.dimen_15dip) * 3) / 5 + 2);
				iv_petIcon.setLayoutParams(params2);
				layout_border.setLayoutParams(params3);
				layout_pets.addView(view, params);
				final int index = i;
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Every highlight is cleared first, so at most one pet is marked. A
						// rejected pet leaves none marked and resets currentPetIndex to -1.
						for (int j = 0; j < borderViews.first.length; j++) {
							borderViews.first[j].setBackgroundResource(0);
							borderViews.second[j].setBackgroundResource(0);
						}
						// 检测物种是否符合、筛选。
						if (!checkPetCanUse(index)) {
							currentPetIndex = -1;
						} else {
							currentPetIndex = index;
							borderViews.first[index].setBackgroundResource(R.drawable.bg_appoinment_mypet);
							borderViews.second[index].setBackgroundResource(R.drawable.appoiment_right);
						}
					}
				});
			}
		} else {
			showToast("您还没有宠物，请先添加您的宠物");
			HappyPetApplication.mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();

				}
			}, 1000);
		}
	}

	private boolean checkPetCanUse(final int index) {
		// Only these four kind names limit a pet. A pet whose typename and parent are both outside
		// this list is accepted for any category.
		List<String> petKinds = new ArrayList<String>();
		petKinds.add("汪星人");
		petKinds.add("喵星人");
		petKinds.add("小宠星人");
		petKinds.add("水星人");
		boolean isUse = false;
		// Whether a pet is accepted depends on PARAM_PETTYPE, so a category must be picked first.
		// With it empty, dogs, cats and small pets are refused, and "水星人" has no branch of its own
		// and falls through to acceptance.
		if (!petKinds.contains(CommonParameter.UserState.getPetInfo().array.get(index).typename)
				&& !petKinds.contains(CommonParameter.UserState.getPetInfo().array.get(index).parent)) {
			isUse = true;
		} else if (("汪星人".equals(CommonParameter.UserState.getPetInfo().array.get(index).typename)
				|| "汪星人".equals(CommonParameter.UserState.getPetInfo().array.get(index).parent))
				&& !"DG".equals(CommonParameter.PARAM_PETTYPE) && !"ZG".equals(CommonParameter.PARAM_PETTYPE)
				&& !"XG".equals(CommonParameter.PARAM_PETTYPE)) {
			showToast("您的宠物类型与寄养类型不符");
			isUse = false;
		} else if (("喵星人".equals(CommonParameter.UserState.getPetInfo().array.get(index).typename)
				|| "喵星人".equals(CommonParameter.UserState.getPetInfo().array.get(index).parent))
				&& !"M".equals(CommonParameter.PARAM_PETTYPE)) {
			showToast("您的宠物类型与寄养类型不符");
			isUse = false;
		} else if (("小宠星人".equals(CommonParameter.UserState.getPetInfo().array.get(index).typename)
				|| "小宠星人".equals(CommonParameter.UserState.getPetInfo().array.get(index).parent))
				&& !"C".equals(CommonParameter.PARAM_PETTYPE)) {
			showToast("您的宠物类型与寄养类型不符");
			isUse = false;
		} else {
			isUse = true;
		}
		return isUse;
	}

	/**
	 * 初始化宠物选择的类型：大，中,小,猫，小宠
	 */
	private void initPetType() {
		layout_container.removeAllViews();
		// Both arrays always hold all five entries, even when fewer tiles are added to the
		// container.
		petTypeViews = new KeyValuePair<View[], ImageView[]>(new View[petTypes.length], new ImageView[petTypes.length]);
		// Joins the offered category names with commas, for example "大型犬,猫,", so that later checks
		// can test membership.
		StringBuilder sb = new StringBuilder();
		if (priceList != null) {
			for (FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.Price priceinfo : priceList) {
				sb.append(priceinfo.name).append(",");
			}
		}

		// Membership uses substring contains, so any offered name containing "猫" enables the cat
		// tile.
		String petTypeNames = sb.toString();
		for (int i = 0; i < petTypes.length; i++) {
			View view = View.inflate(mContext, R.layout.item_imageview, null);
			final ImageView imageView = (ImageView) view.findViewById(R.id.iv_imageview);
			imageView.setImageResource(petTypes[i]);
			petTypeViews.first[i] = view;
			petTypeViews.second[i] = imageView;
			// Each tile cell is (W − 3d)/4 and the image inside is (W − 7d)/4. For W 1080 and d 45
			// that gives 236 and 191.
			LayoutParams params = new LayoutParams((CommonParameter.sScreenWidth - (int) getResources().getDimension(R.dimen.dimen_15dip) * 3) / 4,
					(CommonParameter.sScreenWidth - (int) getResources().getDimension(R.dimen.dimen_15dip) * 3) / 4);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((CommonParameter.sScreenWidth - (int) getResources().getDimension(R.dimen.dimen_15dip) * 7) / 4,
					(CommonParameter.sScreenWidth - (int) getResources().getDimension(R.dimen.dimen_15dip) * 7) / 4);
			imageView.setLayoutParams(params2);
			// Each index is tested only against its own category name, so each tile is added at
			// most once here.
			if (petTypeNames.contains("大型犬") && i == 0) {
				layout_container.addView(view, params);
			} else if (petTypeNames.contains("中型犬") && i == 1) {
				layout_container.addView(view, params);
			} else if (petTypeNames.contains("小型犬") && i == 2) {
				layout_container.addView(view, params);
			} else if (petTypeNames.contains("猫") && i == 3) {
				layout_container.addView(view, params);
			} else if (petTypeNames.contains("小宠") && i == 4) {
				layout_container.addView(view, params);
			}
			// 服务器没有返回物种信息，则全部显示，不影响购买流畅
			if (TextUtils.isEmpty(petTypeNames)) {
				layout_container.addView(view, params);
			}
			final int index = i;

			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tap clears every category highlight first. It then refuses to select or
					// price anything while either date still shows the placeholder.
					for (int j = 0; j < petTypeViews.first.length; j++) {
						petTypeViews.second[j].setSelected(false);
					}
					if ("选择日期".equals(tv_timeStart.getText().toString().trim()) || "选择日期".equals(tv_timeEnd.getText().toString().trim())) {
						showToast("请先选择开始和结束时间");
					} else {
						imageView.setSelected(true);
						showPriceInfo(index);
					}
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// currentTextView records which date field the calendar dialog edits: 1 for start, 2 for
		// end.
		case R.id.layout_timeStart:// 选择开始时间
			currentTextView = 1;
			showCanlendarDialog(tv_timeStart, currentTextView);
			break;
		case R.id.layout_timeEnd:// 选择结束时间
			currentTextView = 2;
			showCanlendarDialog(tv_timeEnd, currentTextView);
			break;
		case R.id.layout_redEnvelopes:// 选择红包
			// Request code 31 is the one onActivityResult checks for an envelope choice.
			Intent intent = new Intent(mContext, RedEnvelopesActivity_bak.class);
			intent.putExtra("isBack", true);
			startActivityForResult(intent, 31);
			break;
		case R.id.layout_bindphone:// 去绑定手机
			Intent intentBind = new Intent(mContext, RegisterActivity.class);
			intentBind.putExtra("isRegister", 2);
			startActivityForResult(intentBind, 2);
			break;
		case R.id.btn_next:
			String startTime = tv_timeStart.getText().toString().trim();
			String endTime = tv_timeEnd.getText().toString().trim();
			// onNextClick runs only after both dates and a category are chosen.
			if (CheckInput(startTime, endTime)) {
				onNextClick(startTime, endTime);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resuleCode, Intent data) {
		super.onActivityResult(requestCode, resuleCode, data);
		// Only a RESULT_OK from the envelope picker is handled, and only when it carries a
		// non-empty money value. The stored ID is later sent with the order.
		if (requestCode == 31 && resuleCode == Activity.RESULT_OK) {
			if (!TextUtils.isEmpty(data.getStringExtra("redEnvolopesMoney"))) {
				redEnvelopesID = data.getStringExtra("redEnvolopesID");
				String money = data.getStringExtra("redEnvolopesMoney");
				tv_redEnvelopes.setText(money);
				// The envelope value is subtracted from the last computed amount due, and the
				// result is floored at 0. For example, ￥80.00 minus 30 shows 50.0. The display
				// loses the ￥ sign and the 1.00 minimum applied in showPriceForPetType.
				if (!TextUtils.isEmpty(yingfu)) {
					double totalMoney = Double.parseDouble(yingfu.replaceAll("￥", "")) - Double.parseDouble(money);
					tv_summoney.setText(String.valueOf(totalMoney < 0 ? 0 : totalMoney));
				}
			}
		}
	}

	/**
	 * 对订单进行判断的检测
	 * 
	 * @param startTime
	 * @param endTime
	 */
	private boolean CheckInput(String startTime, String endTime) {
		// Dates count as unchosen while the text equals the placeholder, and the category counts
		// as unchosen while PARAM_PETTYPE is an empty string.
		if ("选择日期".equals(startTime) || "选择日期".equals(endTime)) {
			showToast("请选择开始和结束日期");
			return false;
		} else if ("".equals(CommonParameter.PARAM_PETTYPE)) {
			showToast("请选择宠物类型");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 点击去付款按钮，进行类型的判断，并带入参数。
	 */
	private void onNextClick(String startTime, String endTime) {
		Intent data = new Intent();
		// Mode 1 stores the dates globally for the caller and returns RESULT_OK with an empty
		// intent.
		if (appointmentType == 1) {
			CommonParameter.PARAM_STARTTIME = startTime;
			CommonParameter.PARAM_ENDTIME = endTime;
			setResult(Activity.RESULT_OK, data);
			finish();
		} else if (appointmentType == 2) {
			// Mode 2 requires an accepted pet. It forwards the caller's sex, key_touid and
			// key_username extras and takes the dates from CommonParameter rather than from the
			// text views.
			if (currentPetIndex == -1) {
				showToast("请选择要寄养的宠物");
			} else {
				data.setClass(mContext, PrivateLetterActivity.class);
				data.putExtra("sex", getIntent().getStringExtra("sex"));
				data.putExtra("key_touid", getIntent().getStringExtra("key_touid"));
				data.putExtra("key_username", getIntent().getStringExtra("key_username"));
				data.putExtra("startTime", CommonParameter.PARAM_STARTTIME);
				data.putExtra("endTime", CommonParameter.PARAM_ENDTIME);
				// Passes the whole pet object under the key "petType".
				data.putExtra("petType", CommonParameter.UserState.getPetInfo().array.get(currentPetIndex));
				startActivity(data);
				// This screen stays open behind the private-letter screen.
				return;
			}
		} else {
			// Any other mode validates, records the "otopreorder" analytics event and submits.
			if (checkSubmitOrder()) {
				// 事件统计
				MobclickAgent.onEvent(mContext, "otopreorder");
				submitOrder();
			}
		}
	}

	/**
	 * 提交订单之前的判断。
	 */
	private boolean checkSubmitOrder() {
		if (currentPetIndex == -1) {
			showToast("请选择要寄养的宠物");
		} else if ("去绑定手机号".equals(tv_userphone.getText().toString())) {
			showToast("请绑定手机号");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
		// The button stays disabled until the callback re-enables it, which blocks duplicate
		// submissions while the request is pending.
		btn_next.setClickable(false);
		// fosterManinfo must be non-null here because its mid and money are sent. The order total
		// and amount due are sent as their text with ￥ removed, and the envelope value is sent
		// only when its text is numeric; otherwise an empty string is sent.
		getMoccaApi().appointmentAddOrder(fosterManinfo.mid, CommonParameter.UserState.getUserUid(), getIntent().getStringExtra("mZoneId"), currentPetTypePrice,
				tv_orderMoney.getText().toString().replaceAll("￥", ""), tv_summoney.getText().toString().replaceAll("￥", ""),
				CommonParameter.UserState.getPetInfo().array.get(currentPetIndex == -1 ? 0 : currentPetIndex).breedid, tv_timeStart.getText().toString(), tv_timeEnd.getText().toString(), tv_themessage
						.getText().toString().trim(), CommonParameter.UserState.getPetInfo().array.get(currentPetIndex == -1 ? 0 : currentPetIndex).petname, CommonParameter.UserState.getPetInfo().array
						.get(currentPetIndex == -1 ? 0 : currentPetIndex).breed, CommonParameter.UserState.getUser().username, CommonParameter.PARAM_PETTYPE, redEnvelopesID, 
						CommonUtil.isNumeric(tv_redEnvelopes.getText().toString().trim()) ? tv_redEnvelopes.getText().toString().trim() : "",fosterManinfo.money,
						new IRequest<OrderSuccessbean>() {

				@Override
				public void request(OrderSuccessbean t) {
					btn_next.setClickable(true);
					progressHUD.dismiss();
					if (t != null) {
						if ("1".equals(t.status)) {
							Intent intent = new Intent(mContext, O2OOrderSuccessActivity_bak.class);
							intent.putExtra("orderSuccess", t.data);
							startActivity(intent);
							CommonParameter.PARAM_ENDTIME = "";
							CommonParameter.PARAM_PETTYPE = "";
							CommonParameter.PARAM_STARTTIME = "";
							finish();
						} else {
							if (!TextUtils.isEmpty(t.msg)) {
								showToast(t.msg);
							}
						}
					} else {
						showToastNetError();
					}

				}
			});
	}

	private void showCanlendarDialog(final TextView textview, final int position) {
	}

	/**
	 * 判断选择的日期是不是和已经被占用的日期有重复。
	 * 
	 * @return
	 */
	private boolean checkDateSelected(Date date, int position, String theSelectedDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		long date1 = 0, date2 = 0;
		try {
			c1.setTime(date);
			c2.setTime(sdf.parse(theSelectedDate));
			date1 = date.getTime();
			date2 = sdf.parse(theSelectedDate).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		if (date_occur != null) {
			for (FosterFamilyDetailInfo.MyFosterDetailTemporaryEntity.DateInfo id : date_occur) {
				try {
					c2.setTime(sdf.parse(id.date));
					if (c1.compareTo(c2) == 0) {
						showToast("当前日期被占用，请选择其他时间");
						return false;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		if ("选择日期".equals(theSelectedDate)) {
			return true;
		} else {
			if (position == 1) {
				if (date1 > date2) {
					showToast("开始日期不能大于结束日期");
					return false;
				}
			} else {
				if (date1 < date2) {
					showToast("结束日期不能小于开始日期");
					return false;
				}
			}
			return true;
		}
	}

	@Override
	protected String getTopBarTitleStrRes() {
		// Fixed top-bar text; initViews also sets a title according to the mode.
		return "立即预约";
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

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
	protected int getTopBarRightTextViewRes() {
		// The right top-bar action is a reset of all selections.
		return R.string.reset;
	}

	@Override
	protected OnClickListener getRightViewClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetSelect();

			}
		};
	}

	/**
	 * Restores the placeholder text, so CheckInput and the category tiles again treat the dates as
	 * unchosen. It also clears the visual selections, the shared fields and the three amount
	 * fields.
	 */
	private void resetSelect() {
		// Both date fields are recoloured with main_color.
		int color = getResources().getColor(R.color.main_color);
		tv_timeStart.setTextColor(color);
		tv_timeEnd.setTextColor(color);
		tv_timeStart.setText("选择日期");
		tv_timeEnd.setText("选择日期");
		tv_days.setText("");
		if (borderViews != null && borderViews.first != null) {
			for (int j = 0; j < borderViews.first.length; j++) {
				borderViews.first[j].setBackgroundResource(0);
				borderViews.second[j].setBackgroundResource(0);
			}
		}
		if (petTypeViews != null && petTypeViews.first != null) {
			for (int j = 0; j < petTypeViews.first.length; j++) {
				petTypeViews.second[j].setSelected(false);
			}
		}
		CommonParameter.PARAM_STARTTIME = "";
		CommonParameter.PARAM_ENDTIME = "";
		CommonParameter.PARAM_PETTYPE = "";
		tv_orderMoney.setText("￥0.00");
		tv_ammount.setText("￥0.00");
		tv_summoney.setText("￥0.00");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in initViews.
		unregisterReceiver(loginSuccessRceiver);
	}

	/**
	 * A non-static inner class, so it can reach this activity's views when a login broadcast
	 * arrives.
	 */
	public class LoginSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// After a login broadcast the masked phone is shown and the bind row is locked,
			// but only when a phone is actually bound.
			if (CommonParameter.UserState.getUser() != null && !TextUtils.isEmpty(CommonParameter.UserState.getUser().mobile)) {
				tv_userphone.setText(CommonParameter.UserState.getUser().mobilehidden);
				findViewById(R.id.layout_bindphone).setClickable(false);
			} else if (CommonParameter.UserState.getUser() != null) {
				findViewById(R.id.layout_bindphone).setClickable(true);
			}
		}
	}

}
