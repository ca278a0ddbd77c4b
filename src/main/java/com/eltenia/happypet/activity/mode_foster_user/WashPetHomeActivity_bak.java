/*
 * Lets a user book an at-home pet wash: pick a service address, a pet kind with its price, a time
 * slot, optionally a beautician, and a phone number, then post the order and open the checkout.
 * The address comes from a cached preference, the server's history address or the address picker,
 * and its coordinates in mWashPetLocationBean must be set before slots can be fetched. Slots
 * arrive as four day lists plus a date rule and are shown in a popup whose tabs set currentDate,
 * currentWeek, currentTime and timeDay, which post turns into start and end times. The confirm
 * button is enabled only when checkButtonClickable passes after a phone, pet-kind or slot change,
 * and is disabled on any address change. A beautician arrives by broadcast or new intent, and its
 * bid is sent with the order.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_beautician.BeauticianListActivity_New;
import com.eltenia.happypet.activity.mode_foster.SpaceServerAddressActivity_bak;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_personal.RegisterActivity;
import com.eltenia.happypet.adapter.WashPetTimeAdapter;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.ServiceDate;
import com.eltenia.happypet.bean.TimeBean;
import com.eltenia.happypet.bean.WashOrderPostResultBean;
import com.eltenia.happypet.bean.WashPetHistoryAddressBean;
import com.eltenia.happypet.bean.WashPetLocationBean;
import com.eltenia.happypet.bean.WashPetTimeBean;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.CommonParameter.UserState;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.wxapi.CheckstandFosterActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 洗浴宠物
 */
public class WashPetHomeActivity_bak extends BaseActivity implements
		OnClickListener {

	/**
	 * Shared Intent reused for the address, pet-kind and checkout launches, including inside the
	 * order-post callback; each use replaces it with a new Intent before starting.
	 */
	private Intent intent;
	private RelativeLayout mRecommendationLayout;
	private GridView mPopWindwoGridView;
	private TextView mRecommendationText;
	private ImageView mRecommendationHeadImage;
	private ImageView mRecommendationImage;
	private TextView mSureBtn;
	private EditText mPhoneText;
	private EditText mBeizhuText;
	private TextView mTimeText;
	private TextView mPetKindText;
	private TextView mAddressText;
	private TextView mPriceText;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult has branches for the
	 * address and pet-kind codes only.
	 */
	private static final int REQUEST_ADDRESS_CODE = 17;
	private static final int REQUEST_TIME_CODE = 18;
	private static final int REQUEST_PETKIND_CODE = 19;
	private static final int REQUEST_RECOMMENDATION = 20;
	/**
	 * Root of the inflated time-picker layout; showPopWindow finds the popup's anchor view in it,
	 * so it must be inflated before the first show.
	 */
	View view;
	private PopupWindow mPopupWindow;
	private WashPetTimeAdapter mWashPetTimeAdapter;
	/**
	 * One tab layout per day in the order today, tomorrow, afterday, largeafterday; tab i owns
	 * titles 2i (date label) and 2i+1 (weekday), which changeData relies on to colour the pair.
	 */
	private LinearLayout[] mTitlesLayout;
	private TextView[] mTitles;
	/**
	 * Holds the chosen address and its coordinates as strings; it is filled from the cached
	 * preference, the history request or a picker result, and its lat/lng gate the time request
	 * and go into the order.
	 */
	private WashPetLocationBean mWashPetLocationBean = null;

	/**
	 * Chosen beautician id; an empty string means none, and it is sent as-is with the order.
	 */
	private String bidId = "";
	private TextView tv_discount;
	private BeauticianReceiver beauticianReceiver;
	/**
	 * Slot lists per day, replaced by showPopWindow on each successful time response and picked
	 * from by changeData by tab position.
	 */
	public ArrayList<TimeBean> Today;
	public ArrayList<TimeBean> Tomorrow;
	public ArrayList<TimeBean> AfterDay;
	private ArrayList<TimeBean> LargeAfterDay;
	/**
	 * Slot last tapped in the grid; its sid is passed to the beautician list, so that row does
	 * nothing until a slot has been tapped.
	 */
	private TimeBean bean;
	/**
	 * Keys for the four day tabs; their order in showPopWindow's list must match tab positions 0
	 * to 3, and the chosen key is sent as timeType.
	 */
	private static final String S_AfterDay = "AfterDay";
	private static final String S_Tomorrow = "Tomorrow";
	private static final String S_TODAY = "Today";
	private static final String S_LargeAfterDay = "LargeAfterDay";
	private String timeDay = S_TODAY;
	/**
	 * Date of the selected tab as year-month-day without zero padding, and its weekday label; both
	 * are prefixed to the time label, and currentDate is sent with the order.
	 */
	private String currentDate = "";
	private String currentWeek = "";
	/**
	 * Slot as "start~end", or "全天~" for a full day; post splits it on "~" only when the time label
	 * has no 全天.
	 */
	private String currentTime = "~";
	/**
	 * Date rule from the last time response; its Today.time (yyyy-MM-dd) anchors every tab date
	 * and its Today.Week the weekday labels.
	 */
	private ServiceDate DateRule;
	private static final String WASH_PET_HISTORY_ADDRESS = "washhistoryaddress";

	@Override
	protected int getContentViewResId() {
		return R.layout.washpethomelayout;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Kept in a field so onDestroy can unregister it; from API 33 it is registered as not
		// exported, so broadcasts from other apps do not reach it.
		beauticianReceiver = new BeauticianReceiver();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(beauticianReceiver, new IntentFilter("action_beautician"), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(beauticianReceiver, new IntentFilter("action_beautician"));
		}
		((TextView) findViewById(R.id.tv_Convention)).setText(Html.fromHtml(getResources().getString(R.string.washpet_convention)));
		mRecommendationLayout = (RelativeLayout) findViewById(R.id.rl_recommendation);
		mRecommendationText = (TextView) findViewById(R.id.tv_recommendation);
		mSureBtn = (TextView) findViewById(R.id.sure_btn);
		mRecommendationImage = (ImageView) findViewById(R.id.iv_recommendation_icon);
		mRecommendationHeadImage = (ImageView) findViewById(R.id.recommendation_head_icon);
		mPhoneText = (EditText) findViewById(R.id.et_phone);
		mBeizhuText = (EditText) findViewById(R.id.et_beizhu);
		mTimeText = (TextView) findViewById(R.id.tv_time);
		mPetKindText = (TextView) findViewById(R.id.tv_petkind);
		mAddressText = (TextView) findViewById(R.id.tv_address);
		mPriceText = (TextView) findViewById(R.id.price_btn);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mSureBtn.setOnClickListener(this);
		findViewById(R.id.tv_Convention).setOnClickListener(this);
		// The confirm button starts disabled; only the phone watcher, a pet-kind result or a slot
		// pick enable it, each after checkButtonClickable passes.
		this.mSureBtn.setClickable(false);
		mSureBtn.setEnabled(false);
		findViewById(R.id.rl_address).setOnClickListener(this);
		findViewById(R.id.rl_time).setOnClickListener(this);
		findViewById(R.id.rl_petkind).setOnClickListener(this);
		mRecommendationLayout.setOnClickListener(this);
		mRecommendationLayout.setVisibility(View.GONE);
		//地址如果有缓存load到本地
		if(!SharePrefUtil.getString(mContext,WASH_PET_HISTORY_ADDRESS,"").equals("")){
			String result=SharePrefUtil.getString(mContext,WASH_PET_HISTORY_ADDRESS,"请选择服务地点");
			mWashPetLocationBean = new WashPetLocationBean().parse(result);
			// A cached address whose text is the string "null" shows a placeholder; otherwise the
			// label is street name, a space and the detail address, the same shape the history and
			// picker paths use.
			mAddressText.setText(mWashPetLocationBean.getAddress().equals("null")?"请选择服务点":mWashPetLocationBean.getStreet_addr()+" "+mWashPetLocationBean.getAddress());
		}else {
			// With no cache an empty bean is used, so later code can call its getters without a
			// null check.
			mWashPetLocationBean=new WashPetLocationBean();

		}
		// The beautician row is shown only while the time label is non-empty; the placeholder set
		// after an address result counts as non-empty.
		mTimeText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length() != 0) {
					mRecommendationLayout.setVisibility(View.VISIBLE);
				} else{
					mRecommendationLayout.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mPhoneText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Clearing the phone always disables confirming; typing enables it only when every
				// other field is filled, and otherwise leaves the button as it was.
				if (arg0.length() == 0) {
					mSureBtn.setClickable(false);
					mSureBtn.setEnabled(false);
					mSureBtn.setBackgroundResource(R.drawable.washpet_not_sure);
				} else {
					if (checkButtonClickable()) {
						mSureBtn.setEnabled(true);
						mSureBtn.setClickable(true);
						mSureBtn.setBackgroundResource(R.drawable.washpet_yes_sure);
					}
				}
			}
		});
		mAddressText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any address change disables confirming, including the history and picker
				// updates, so phone, pet kind or time must change again to enable it.
				mSureBtn.setClickable(false);
				mSureBtn.setEnabled(false);
				mSureBtn.setBackgroundResource(R.drawable.washpet_not_sure);
			}
		});
	}

	/**
	 * True only when address, time, pet kind and phone are non-empty and differ from their
	 * placeholders; the pet-kind text is compared untrimmed.
	 */
	private boolean checkButtonClickable() {
		return !"".equals(mAddressText.getText().toString().trim())
				&& !"请选择服务地点".equals(mAddressText.getText().toString().trim())
				&& !"".equals(mTimeText.getText().toString().trim())
				&& !"请选择服务时间段".equals(mTimeText.getText().toString().trim())
				&& !"".equals(mPetKindText.getText().toString())
				&& !"请选择宠物品种".equals(mPetKindText.getText().toString())
				&& !"".equals(mPhoneText.getText().toString().trim());
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// The history address needs the user's uid, so guests keep the cached or empty address.
		if(UserState.isLogged(mContext)){
			getHistoryAddress();
		}
	}

	/**
	 * Fetches the user's last wash address; on status "1" with data it overwrites the label, every
	 * location field and, if present, the phone with the cursor at its end. Other statuses show
	 * the server message and a null response is ignored. Relies on initEvents having created
	 * mWashPetLocationBean.
	 */
	private void getHistoryAddress() {
		getMoccaApi().getWashPetHistoryAddress(UserState.getUserUid(), new IRequest<WashPetHistoryAddressBean>() {
			@Override
			public void request(WashPetHistoryAddressBean t) {
				LogUtil.info("request");
				if (t != null) {
					if ("1".equals(t.status)) {
						if (t.data!=null){
							mAddressText.setText(t.data.street_addr + " " + t.data.address);
							mWashPetLocationBean.setAddress(t.data.address);
							mWashPetLocationBean.setProvice(t.data.province);
							mWashPetLocationBean.setCity(t.data.city);
							mWashPetLocationBean.setArea(t.data.area);
							mWashPetLocationBean.setStreet_addr(t.data.street_addr);
							mWashPetLocationBean.setLat(t.data.lat);
							mWashPetLocationBean.setLng(t.data.lng);
							if (!TextUtils.isEmpty(t.data.mobile)){
								mPhoneText.setText(t.data.mobile);
								mPhoneText.setSelection(t.data.mobile.length());
							}
						}
					} else {
						showToast(t.msg);
					}
				}
			}
		});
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
	protected String getTopBarTitleStrRes() {
		return "上门洗澡";
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.string_price_notice;
	}

	@Override
	protected OnClickListener getRightViewClickListener() {

		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the price notice page in the in-app web view under its own title.
				Intent intent = new Intent(WashPetHomeActivity_bak.this, ProgressBarWebViewActivity.class);
		    	intent.putExtra("key_top_bar_title",  "价格说明");
		    	intent.putExtra("url", "http://www.petservice.example/touch/price_notice.htm");
		    	startActivity(intent);
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_address:
			Location location = null;
			if (mWashPetLocationBean != null) {
				// Missing or unparsable coordinates are caught and left at 0, e.g. a null lat
				// makes parseDouble throw and lat stays 0, so the picker gets a location at 0,0
				// instead of failing.
				double lat = 0, lng = 0;
				try {
					lat = Double.parseDouble(mWashPetLocationBean.getLat());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					lng = Double.parseDouble(mWashPetLocationBean.getLng());
				} catch (Exception e) {
					e.printStackTrace();
				}
				location = new Location(lat, lng,
						mWashPetLocationBean.getProvice(),
						mWashPetLocationBean.getCity(),
						mWashPetLocationBean.getArea(),
						mWashPetLocationBean.getAddress(),
						mWashPetLocationBean.getStreet_addr());
			}
			intent = new Intent(WashPetHomeActivity_bak.this,
					SpaceServerAddressActivity_bak.class);
			// The picker receives the current label and this class's simple name as "type".
			intent.putExtra("name", this.mAddressText.getText().toString());
			if (location != null) {
				intent.putExtra("location", location);
			}
			intent.putExtra("type", WashPetHomeActivity_bak.class.getSimpleName());
			startActivityForResult(intent, REQUEST_ADDRESS_CODE);
			break;
		case R.id.tv_Convention:
			Intent intent05 = new Intent();
			intent05.setClass(this, ProgressBarWebViewActivity.class);
			intent05.putExtra("key_top_bar_title", "用户服务协议");
			intent05.putExtra("url",
					"http://www.petservice.example/touch/user_agreement.htm");
			startActivity(intent05);
			break;
		case R.id.rl_petkind:
			intent = new Intent(WashPetHomeActivity_bak.this,
					WashPetChoiceTypeActivity_bak.class);
			startActivityForResult(intent, REQUEST_PETKIND_CODE);
			break;
		case R.id.rl_time:
			hideKeyBoard();
			// Slots are fetched by coordinates, so without both a toast asks for an address first.
			if (mWashPetLocationBean.getLat() == null
					|| mWashPetLocationBean.getLng() == null) {
				showToast("请先选择服务地点");
			} else {
				getTimeData();
			}
			break;
		case R.id.sure_btn:
			// inputVerify may show several toasts; on success the button is made unclickable to
			// block repeat orders until the callback restores it on failure.
			if (inputVerify()) {
				post();
				mSureBtn.setClickable(false);
			}
			break;
		case R.id.rl_recommendation:
			if (bean != null) {
				Intent intent = new Intent(mContext, BeauticianListActivity_New.class);
				intent.putExtra("lng", mWashPetLocationBean.getLng());
				intent.putExtra("lat", mWashPetLocationBean.getLat());
				intent.putExtra("timesID",bean.sid);
				
				intent.putExtra("timeType", timeDay);
				LogUtil.info(bean.sid+">>>>>>"+timeDay);
				startActivityForResult(intent, REQUEST_RECOMMENDATION);
				
			}
			break;
		// Popup day tabs: changeData recomputes currentDate and currentWeek for the tab and shows
		// its slots, then timeDay records the tab for the beautician list and the next opening.
		case R.id.today:
			changeData(0,true);
			timeDay = S_TODAY;
			break;
		case R.id.tomorrow:
			changeData(1,true);
			timeDay = S_Tomorrow;
			break;
		case R.id.afterday:
			changeData(2,true);
			timeDay = S_AfterDay;
			break;
		case R.id.largeafterday:
			changeData(3,true);
			timeDay = S_LargeAfterDay;
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the order behind a progress dialog. Price is the label without ￥. A full-day slot
	 * sends currentDate as both start and end with flag "1"; otherwise currentTime "09:00~11:00"
	 * gives start currentDate+" 09:00", end currentDate+" 11:00" and an empty flag. On status "1"
	 * it opens the checkout with order id and uid, sets the global jump flags and finishes;
	 * failures show a message and make the button clickable again.
	 */
	private void post() {
		final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...",
				true, true, null);
		getMoccaApi().washPetOrderPost(UserState.getUserUid(),
				mPriceText.getText().toString().replaceAll("￥", ""),
				mWashPetLocationBean.getAddress(),
				mWashPetLocationBean.getProvice(),
				mWashPetLocationBean.getCity(), mWashPetLocationBean.getArea(),
				mWashPetLocationBean.getStreet_addr(),
				mPetKindText.getText().toString(),
				mTimeText.getText().toString().contains("全天") ? currentDate
						: currentDate + " " + currentTime.split("~")[0],
				mTimeText.getText().toString().contains("全天") ? currentDate
						: currentDate + " " + currentTime.split("~")[1],
				mTimeText.getText().toString().contains("全天")?"1":"",
				bidId,
				mWashPetLocationBean.getLat(), mWashPetLocationBean.getLng(),
				mBeizhuText.getText().toString(), mPhoneText.getText()
						.toString(), new IRequest<WashOrderPostResultBean>() {
					@Override
					public void request(WashOrderPostResultBean t) {
						progressHUD.dismiss();
						if (t != null) {
							if ("1".equals(t.status)) {
								intent = new Intent(mContext,
										CheckstandFosterActivity.class);
								intent.putExtra("id",t.data.order_id);
								intent.putExtra("mid",t.data.uid);
								Constants.JUMP_TOLIST = true;
								Constants.COMEFROM = 1;
								startActivity(intent);
								finish();
							} else {
								showToast(t.msg.equals("") ? "数据加载失败" : t.msg);
								mSureBtn.setClickable(true);
							}
						} else {
							showToastNetError();
							mSureBtn.setClickable(true);
						}
					}
				});

	}

	/**
	 * Removes dashes from the phone and moves the cursor to the end, then runs every check, each
	 * failure showing its own toast. The phone must be exactly eleven digits after trimming, so a
	 * number typed with dashes passes once they are gone. A logged-in user with no bound mobile is
	 * sent to RegisterActivity with mode 2 and the typed number, and nothing is posted.
	 */
	private boolean inputVerify() {
		boolean result = true;
		if (mPhoneText.getText() != null && mPhoneText.getText().length() > 0) {
			mPhoneText.setText(mPhoneText.getText().toString().replace("-", ""));
			mPhoneText.setSelection(mPhoneText.getText().toString().length());
		}
		Pattern p = Pattern.compile("^\\d{11}$");// 手机号须为11位数字
		if (this.mAddressText.getText().toString().equals("")) {
			result = false;
			showToast("请选择服务地址");
		}
		if (this.mTimeText.getText().toString().equals("")) {
			result = false;
			showToast("请选择预定时间");
		}
		if (this.mPetKindText.getText().toString().equals("")) {
			result = false;
			showToast("请填选择物品种");
		}
		if (this.mPhoneText.getText().toString().equals("")) {
			result = false;
			showToast("请填写手机号码");
		}
		if (!p.matcher(mPhoneText.getText().toString().trim()).matches()) {
			result = false;
			showToast("手机格式不正确");
		}
		if(UserState.getUser()!=null) {
			if (TextUtils.isEmpty(UserState.getUser().mobilehidden)) {
				Intent intent=new Intent(mContext, RegisterActivity.class);
				intent.putExtra("isRegister",2);
				intent.putExtra("inputText",mPhoneText.getText().toString().trim());
				startActivity(intent);
				result = false;
			}
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BMemberInfo bMemberInfo = (BMemberInfo) intent
				.getSerializableExtra("value");
		// A beautician from a new intent is shown as from the broadcast: name, avatar in place of
		// the placeholder icon, and bidId set.
		if (bMemberInfo != null) {
			mRecommendationText.setText(bMemberInfo.realname);
			mRecommendationHeadImage.setVisibility(View.VISIBLE);
			mRecommendationImage.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(bMemberInfo.avatar,
					mRecommendationHeadImage,CommonUtil.getSimpleOptions(R.drawable.person_loading));
			bidId = bMemberInfo.bid;
		}
	}

	/**
	 * Requests the four days of slots for the chosen coordinates; on status "1" the lists and date
	 * rule go to showPopWindow, otherwise a server message or default toast appears.
	 */
	private void getTimeData() {
		LogUtil.info(mWashPetLocationBean.getLat() + ">>>"
				+ mWashPetLocationBean.getLng());
		getMoccaApi().getWashPetAllTime(mWashPetLocationBean.getLat(),
				mWashPetLocationBean.getLng(),
				new IRequest<WashPetTimeBean>() {
					@Override
					public void request(WashPetTimeBean t) {
						if (t != null) {
							if ("1".equals(t.status)) {
								showPopWindow(t.data.Today, t.data.Tomorrow,
										t.data.AfterDay, t.data.LargeAfterDay,t.data.dateRule);
							} else {
								showToast(TextUtils.isEmpty(t.msg) ? "获取时间失败"
										: t.msg);
							}
						} else {
							showToastNetError();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hideKeyBoard();
		// Results with no data are ignored.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				if (requestCode == REQUEST_ADDRESS_CODE) {//处理服务地点
					// Every address result replaces the time label with the placeholder, which
					// checkButtonClickable rejects, so a new slot must be picked.
					mTimeText.setText("请选择服务时间段");
					Location location = (Location) data
							.getSerializableExtra("location");
					if (location != null) {
						// A location with no name or with a zero coordinate is rejected with a
						// toast, and mWashPetLocationBean keeps its previous fields.
						if (TextUtils.isEmpty(location.name)
								|| location.lon == 0.0 || location.lat == 0.0) {
							showFailToast("请选择地址");
						} else {
							mWashPetLocationBean
									.setLng(String.valueOf(location.lon));
							mWashPetLocationBean
									.setLat(String.valueOf(location.lat));
							mWashPetLocationBean.setProvice(location.province);
							mWashPetLocationBean.setCity(location.city);
							mWashPetLocationBean.setArea(location.area);
							mWashPetLocationBean.setStreet_addr(location.name);
							mWashPetLocationBean.setAddress(location.address);
							// The beautician and time are cleared only when the picked street name
							// is not already in the label, so re-picking the same place keeps the
							// beautician.
							if(!mAddressText.getText().toString().contains(location.name)){
								resetBeautician();
								mTimeText.setText("");
								mTimeText.setHint("请选择服务时间段");
							}
							// Setting the label fires the address watcher, which disables
							// confirming.
							mAddressText.setText(location.name+" "+location.address);
						}
					}
				} else if (requestCode == REQUEST_PETKIND_CODE) {//处理品种
					// The picker returns name, price and an optional promotion text; the promotion
					// line is shown only when that text is non-empty.
					String name = data.getStringExtra("name");
					String price = data.getStringExtra("price");
					String psInfo = data.getStringExtra("ps");
					if(!TextUtils.isEmpty(psInfo)){
						tv_discount.setVisibility(View.VISIBLE);
					}else {
						tv_discount.setVisibility(View.GONE);
					}
					tv_discount.setText(psInfo);
					mPetKindText.setText(name);
					mPriceText.setTextColor(getResources().getColor(R.color.main_color));
					// The price extra must be a numeric string; it is formatted behind a ￥ sign
					// that post strips again.
					mPriceText.setText("￥" + CommonUtil.formatPrice(Double.parseDouble(price)));
					if (checkButtonClickable()) {
						mSureBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.washpet_yes_sure));
						mSureBtn.setClickable(true);
						mSureBtn.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Clears the chosen beautician and restores the placeholder row; called on a slot pick and
	 * when the address moves to another street.
	 */
	private void resetBeautician(){
		bidId = "";
		mRecommendationText.setText(getResources().getString(R.string.washpethome_beautifican));
		mRecommendationImage.setVisibility(View.VISIBLE);
		mRecommendationHeadImage.setVisibility(View.GONE);
	}

	private void initPopWindow() {
		// Built once on the first showPopWindow, after DateRule is stored, because
		// initPopWindowTitle reads it. The window is focusable so it takes input, and dismissing
		// it hides the guide overlay that showPopWindow shows.
		view = getLayoutInflater().inflate(R.layout.washpettimepick, null);
		mPopupWindow = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_bg));
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				findViewById(R.id.framelayout_guide).setVisibility(View.GONE);
			}
		});

		mTitles = new TextView[] {
				(TextView) view.findViewById(R.id.today_title),
				(TextView) view.findViewById(R.id.today_secondtitle),
				(TextView) view.findViewById(R.id.tomorrow_title),
				(TextView) view.findViewById(R.id.tomorrow_secondtitle),
				(TextView) view.findViewById(R.id.afterday_title),
				(TextView) view.findViewById(R.id.afterday_secondtitle),
				(TextView) view.findViewById(R.id.largeafterday_title),
				(TextView) view.findViewById(R.id.largeafterday_secondtitle) };
		mTitlesLayout = new LinearLayout[] {
				(LinearLayout) view.findViewById(R.id.today),
				(LinearLayout) view.findViewById(R.id.tomorrow),
				(LinearLayout) view.findViewById(R.id.afterday),
				(LinearLayout) view.findViewById(R.id.largeafterday) };
		// Tab clicks reach this activity's onClick, in its today, tomorrow, afterday and
		// largeafterday cases.
		for (int i = 0; i < mTitlesLayout.length; i++) {
			mTitlesLayout[i].setOnClickListener(this);
		}
		mPopWindwoGridView = (GridView) view.findViewById(R.id.gridview);
		mPopWindwoGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (mPopupWindow != null) {
					bean = (TimeBean) arg0.getItemAtPosition(position);
					// Only slots whose disable field is "2" can be picked; taps on others do
					// nothing and keep the popup open.
					if (bean.disable.equals("2")){
						// A full-day slot has no end, so currentTime becomes "全天~" and the label
						// ends in 全天; other slots end in "start~end".
						if (bean.starttime.equals("全天")) {
							currentTime = bean.starttime + "~";
							mTimeText.setText(currentDate+currentWeek+bean.starttime);
						} else {
							currentTime = bean.starttime + "~" + bean.endtime;
							mTimeText.setText(currentDate + currentWeek + bean.starttime + "~" + bean.endtime);
						}
						// Puts the tab highlight back to "today"; the next opening shows the
						// tab of timeDay again. isChangeDate is false, so currentDate, which was
						// just shown in mTimeText, is not overwritten.
						changeData(0,false);
						mPopupWindow.dismiss();
						//选择预约时间，重置美容师
						resetBeautician();
						if (checkButtonClickable()) {
							mSureBtn.setClickable(true);
							mSureBtn.setEnabled(true);
							mSureBtn.setBackgroundResource(R.drawable.washpet_yes_sure);
						}
					}
				}
			}
		});
		mWashPetTimeAdapter = new WashPetTimeAdapter(mContext);
		mPopWindwoGridView.setAdapter(mWashPetTimeAdapter);
		// Titles are filled only here, so later openings keep the labels from the first date rule.
		initPopWindowTitle();
	}

	/**
	 * Shows the slots of tab position 0 (today) to 3 and highlights it, recomputing currentDate
	 * first only when isChangeDate is true; another position shows an empty list. The selected tab
	 * gets a white background and its two titles the background colour, the rest the reverse;
	 * position 2 colours titles 4 and 5.
	 */
	private void changeData(int position,boolean isChangeDate){
		if (isChangeDate) {
			updateDateForPosition(position);
		}
		ArrayList<TimeBean>currentSelect= new ArrayList<TimeBean>();
		if (position == 0) {
			currentSelect = Today;
		}else if (position == 1)
			currentSelect = Tomorrow;
		else if (position == 2)
			currentSelect = AfterDay;
		else if (position == 3)
			currentSelect = LargeAfterDay;
		mWashPetTimeAdapter.refresh(currentSelect);

		for (int i = 0; i < mTitlesLayout.length; i++) {
			if (i==position) {
				mTitlesLayout[position].setBackgroundColor(getResources().getColor(R.color.white));
			}else {
				mTitlesLayout[i].setBackgroundColor(getResources().getColor(R.color.main_background));
			}
		}

		for (int i = 0; i<mTitles.length; i++) {
			if (i==position*2 || i== position*2 +1 ){
				mTitles[i].setTextColor(getResources().getColor(R.color.main_background));
			} else {
				mTitles[i].setTextColor(getResources().getColor(R.color.white));
			}
		}
	}

	private void updateDateForPosition(int position){
		// If the rule's date fails to parse, the calendar stays at the device's current time.
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		Date today = null;
		try {
			today = format.parse(DateRule.Today.time);
			c.setTime(today);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int waitDay = c.get(Calendar.DATE);// 当前日期
		int startDay = c.get(Calendar.DAY_OF_WEEK);
		int lastDay = c.getActualMaximum(Calendar.DATE);
		// Days past the month's end roll into the next month. MONTH is zero-based, so
		// (MONTH+1)%12+1 is the following month numbered 1 to 12; December's 11 gives 1 and the
		// year advances. Example: day 30 of a 31-day month at position 3 gives 33 − 31 = day 2 of
		// the next month.
		if (waitDay + position > lastDay){
			int nextMonth = (c.get(Calendar.MONTH) + 1) % 12 + 1;
			// 十二月跨月时进入下一年
			int year = nextMonth == 1 ? c.get(Calendar.YEAR) + 1 : c.get(Calendar.YEAR);
			currentDate = year + "-"+ nextMonth + "-" + (waitDay +position - lastDay) ;
		}else {
			currentDate = c.get(Calendar.YEAR) + "-"+ (c.get(Calendar.MONTH) + 1) + "-" + (waitDay + position) ;
		}
		LogUtil.info("currentDate : "+currentDate);
		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); getDayOfWeek wraps the sum, so Friday 6
		// plus 3 gives 9, read as Monday.
		currentWeek = getDayOfWeek(startDay + position);
	}
	
	/**
	 * Stores the new slot lists and date rule, builds the popup on first use, shows it at the
	 * bottom of the screen and shows the guide overlay behind it until dismissal.
	 */
	private void showPopWindow(ArrayList<TimeBean> today,
			ArrayList<TimeBean> Tomorrow,ArrayList<TimeBean> AfterDay,ArrayList<TimeBean> LargeAfterDay,ServiceDate dateRule) {
		this.Today = today;
		this.Tomorrow = Tomorrow;
		this.AfterDay = AfterDay;
		this.LargeAfterDay = LargeAfterDay;
		this.DateRule = dateRule;
		if (mPopupWindow == null) {
			initPopWindow();
		}
		mPopupWindow.showAtLocation((View) view.findViewById(R.id.parent),
				Gravity.BOTTOM, 0, 0);
		findViewById(R.id.framelayout_guide).setVisibility(View.VISIBLE);
		// Shows the tab of the day that currentDate and timeDay hold, so a slot picked on it is
		// booked for that day, and closing the popup keeps the chosen day.
		changeData(Arrays.asList(S_TODAY, S_Tomorrow, S_AfterDay, S_LargeAfterDay).indexOf(timeDay), false);
	}

	/**
	 * Weekday labels start from the rule's Week text mapped to Calendar's 1 (周日) to 7 (周六);
	 * unmatched text keeps the device's weekday. Dates come from the rule's Today.time, or the
	 * device date if it fails to parse. Odd titles get weekdays, even titles dates, with index 0
	 * fixed to 今天; the closing changeData(0, true) selects today and sets currentDate.
	 */
	private void initPopWindowTitle() {
		Calendar c = Calendar.getInstance();
		int startDay = c.get(Calendar.DAY_OF_WEEK);
		if ("(周一)".equals(DateRule.Today.Week)){
			startDay = 2;
		}else if ("(周二)".equals(DateRule.Today.Week)) {
			startDay = 3;
		}else if ("(周三)".equals(DateRule.Today.Week)) {
			startDay = 4;
		}else if ("(周四)".equals(DateRule.Today.Week)) {
			startDay = 5;
		}else if ("(周五)".equals(DateRule.Today.Week)) {
			startDay = 6;
		}else if ("(周六)".equals(DateRule.Today.Week)) {
			startDay = 7;
		}else if ("(周日)".equals(DateRule.Today.Week)) {
			startDay = 1;
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			Date today = format.parse(DateRule.Today.time);
			calendar.setTime(today);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTitles[1].setText(getDayOfWeek(startDay));
		mTitles[3].setText(getDayOfWeek(startDay + 1));
		mTitles[5].setText(getDayOfWeek(startDay + 2));
		mTitles[7].setText(getDayOfWeek(startDay + 3));
		mTitles[0].setText("今天");
		mTitles[2].setText(getDayOfMonth(calendar, 1));
		mTitles[4].setText(getDayOfMonth(calendar, 2));
		mTitles[6].setText(getDayOfMonth(calendar, 3));
		changeData(0,true);
	}
	
	/**
	 * Returns "M月D号" for the day offDay after c, using the same month wrap as
	 * updateDateForPosition. Only the month is wrapped; the year is not shown.
	 */
	private String getDayOfMonth(Calendar c,int offDay) {
		int waitDay = c.get(Calendar.DATE);// 当前日期
		int lastDay = c.getActualMaximum(Calendar.DATE);
		// Example: day 30 of a 30-day month with offDay 2 gives 32 − 30 = day 2 of the next month.
		if (waitDay+offDay > lastDay) {
			// 跨月，十二月之后为一月
			return ((c.get(Calendar.MONTH) + 1) % 12 + 1) + "月"
				+ (waitDay + offDay - lastDay) + "号";
		}
		return (c.get(Calendar.MONTH) + 1) + "月" + (waitDay + offDay) + "号";
	}

	/**
	 * Maps a Calendar day number, possibly past 7, to a weekday label modulo 7; 7 and 14 fall to
	 * the default, Saturday, and 8 maps to Sunday.
	 */
	private String getDayOfWeek(int constans) {
		String result = "";
		switch (constans % 7) {
		case Calendar.SUNDAY:
			result = "(周日)";
			break;
		case Calendar.MONDAY:
			result = "(周一)";
			break;
		case Calendar.TUESDAY:
			result = "(周二)";
			break;
		case Calendar.WEDNESDAY:
			result = "(周三)";
			break;
		case Calendar.THURSDAY:
			result = "(周四)";
			break;
		case Calendar.FRIDAY:
			result = "(周五)";
			break;
		default:
			// 周六取模后为0
			result = "(周六)";
			break;
		}
		return result;
	}

	/**
	 * Receives beautician picks sent with action "action_beautician"; a missing or non-BMemberInfo
	 * "value" extra is ignored, otherwise bidId and the recommendation row are updated as in
	 * onNewIntent.
	 */
	public class BeauticianReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Object extra = intent.getSerializableExtra("value");
			if (!(extra instanceof BMemberInfo)) {
				return;
			}
			BMemberInfo value = (BMemberInfo) extra;
			bidId = value.bid;
			mRecommendationText.setText(value.realname);
			mRecommendationHeadImage.setVisibility(View.VISIBLE);
			mRecommendationImage.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(value.avatar,mRecommendationHeadImage,
					CommonUtil.getSimpleOptions(R.drawable.person_loading));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initViews so it does not outlive the activity.
		if (beauticianReceiver != null)
			unregisterReceiver((beauticianReceiver));
	}
}
