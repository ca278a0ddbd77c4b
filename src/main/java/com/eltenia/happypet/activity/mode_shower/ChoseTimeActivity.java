/*
 * Lets the user pick a service date and time slot and returns the choice. initConfigs reads
 * choseTimeType (default 1), an optional BMemberInfo and pet_info. onLoadDatas then loads the
 * schedule by location when the type is 1 and by beautician otherwise. hsvAddView builds one date
 * cell per TimeRange, and the grid shows that day's TimeStatus slots. Tapping a date reloads the
 * grid and clears the chosen time; tapping a selectable slot stores its start time and sid in
 * choseTime_forBack. rl_ok returns the choice only once a time is set.
 */
package com.eltenia.happypet.activity.mode_shower;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.ChoseTimeAdapter;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.ChoseTime;
import com.eltenia.happypet.bean.MTimeAdmin;
import com.eltenia.happypet.bean.MTimeAdminSingle;
import com.eltenia.happypet.bean.NewServerAddressBean;
import com.eltenia.happypet.bean.TimeStatus;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.DateTimeTools;
import com.eltenia.happypet.utils.IRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * @类描述：选择时间页面
 */
public class ChoseTimeActivity extends BaseActivity implements View.OnClickListener {
	/** 日期及时间 */
	private HorizontalScrollView hsv_date;
	private LinearLayout ll_date;
	private GridView gv_time; // 时间
	private RelativeLayout rl_ok;
	/** 宠物信息 */
	private String pet_info;
	/** 传入页面的Bean对象 */
	private BMemberInfo mBMemberInfo;
	private NewServerAddressBean mServerAddressInfo;
	/**
	 * saveMonth and saveWeek hold the same date cell's two labels at the same index, so a date tap
	 * can gray every other cell.
	 */
	private ArrayList<TextView> saveMonth;
	private ArrayList<TextView> saveWeek;
	/**
	 * Null until hsvAddView runs with at least one date. It is then refilled by date taps and slot
	 * taps, and read by rl_ok.
	 */
	private ChoseTime choseTime_forBack;
	/**
	 * A value of 1 means the nearby search by location. Any other value queries one beautician's
	 * schedule, and 2 also shows busy or free labels on the dates.
	 */
	private int choseTimeType;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_chosetime;
	}

	@Override
	protected void initConfigs() {
		Intent intent = getIntent();
		choseTimeType = intent.getIntExtra("choseTimeType",1);
		
		Serializable serializableExtra = intent.getSerializableExtra("binfo");
		// The other-type branches read mBMemberInfo.bid, so those launches need "binfo".
		if (serializableExtra != null)
			mBMemberInfo = (BMemberInfo) serializableExtra;
		pet_info = intent.getStringExtra("pet_info");
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "服务时间";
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
		gv_time = (GridView) findViewById(R.id.gv_time);
		hsv_date = (HorizontalScrollView) findViewById(R.id.hsv_date);
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		rl_ok = (RelativeLayout) findViewById(R.id.rl_ok);
	}

	@Override
	protected void initEvents() {
		gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				TimeStatus choseTime = (TimeStatus) parent.getAdapter().getItem(position);
				// Loops over visible children only. getChildAt indexes visible rows, so each index
				// is offset by the first visible position to get the adapter position.
				for (int i = 0; i < parent.getChildCount(); i++) {
					int pos = parent.getFirstVisiblePosition() + i;
					TimeStatus choseTime_new = (TimeStatus) parent.getAdapter().getItem(pos);
					// A disable value of "2" marks a selectable slot. Only the tapped one is
					// highlighted and its starttime and sid are copied.
					if (pos == position&&"2".equals(choseTime.disable)) {
						// 点击后应该是："已选中状态"
						parent.getChildAt(i).findViewById(R.id.rl_time).setBackgroundResource(R.drawable.data_shape);
						TextView tv_time = (TextView) parent.getChildAt(i).findViewById(R.id.tv_time);
						tv_time.setTextColor(getResources().getColor(R.color.white));
						choseTime_forBack.time = choseTime.starttime;
						choseTime_forBack.sid = choseTime.sid;
					} else if(pos != position&&"2".equals(choseTime_new.disable)){
						// 点击后这个控件之外可选中的其他控件应该是："可选中状态"
						parent.getChildAt(i).findViewById(R.id.rl_time).setBackgroundResource(R.drawable.nordata_shape);
						TextView tv_time = (TextView) parent.getChildAt(i).findViewById(R.id.tv_time);
						tv_time.setTextColor(getResources().getColor(R.color.black));
						//不可选中状态：点击后该控件什么都不干
					}
				}
			}
		});
		rl_ok.setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
		if (1==choseTimeType){//附近美容师
			// The location search uses the logged-in user's uid and the coordinates held in
			// Constants.
			getMoccaApi().getTimeList(pet_info,CommonParameter.UserState.getUserUid(),
					Constants.WASH_PET_CHOICE_ADDRESS_LAT,Constants.WASH_PET_CHOICE_ADDRESS_LON,
					new IRequest<MTimeAdmin>() {
						@Override
						public void request(MTimeAdmin t) {
							if (t != null) {
								if (t.data != null) {
									List<MTimeAdmin.MRSData.TimeRange> timeRange = t.data.timeRange;
									// hsvAddView runs before the grid gets its adapter, so
									// choseTime_forBack already exists when a slot can first be
									// tapped.
									hsvAddView(timeRange);
									List<TimeStatus> identification = t.data.BeauticianTimeList.Identification;
									gv_time.setAdapter(new ChoseTimeAdapter(identification,getApplicationContext()));
									onDataArrived(true);
								} else {
									showToast(t.msg);
								}
							} else {
								onDataArrived(false);
							}

						}
					});
			
		}else{//预约美容师
			// An empty date asks for the default range; date taps later pass a real day.
			getMoccaApi().beauticianTime(pet_info, mBMemberInfo.bid, "",
					new IRequest<MTimeAdmin>() {
						@Override
						public void request(MTimeAdmin t) {
							if (t != null) {
								if (t.data != null) {
									List<MTimeAdmin.MRSData.TimeRange> timeRange = t.data.timeRange;
									hsvAddView(timeRange);
									List<TimeStatus> identification = t.data.BeauticianTimeList.Identification;
									gv_time.setAdapter(new ChoseTimeAdapter(identification,getApplicationContext()));
									onDataArrived(true);
								} else {
									showToast(t.msg);
								}
							} else {
								onDataArrived(false);
							}

						}
					});
			
		}
	

	}

	/** 日期列表 */
	public void hsvAddView(List<MTimeAdmin.MRSData.TimeRange> list) {
		// New lists on each call, so only cells built by this call are grayed by date taps.
		saveWeek = new ArrayList<TextView>();
		saveMonth = new ArrayList<TextView>();
		for (int i = 0; i < list.size(); i++) {
			final MTimeAdmin.MRSData.TimeRange timeRange = list.get(i);
			View view = View.inflate(mContext, R.layout.item_chosed_data, null);
			final TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
			final TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
			TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
			RelativeLayout rl_all = (RelativeLayout) view.findViewById(R.id.rl_all);
			// Calendar.MONTH is zero-based, hence the + 1: a time with month "03" gives 2 and is
			// shown as "3月".
			Calendar calendar = DateTimeTools.str2Calendar(list.get(i).time,"yyyy-MM-dd");
			tv_month.setText((1 + calendar.get(Calendar.MONTH)) + "月"+ calendar.get(Calendar.DAY_OF_MONTH) + "日");
			// The first range is shown as today, highlighted, and seeds the result with its date
			// and the day label "今天".
			if (i == 0) {
				tv_month.setTextColor(getResources().getColor(R.color.main_background));
				tv_week.setTextColor(getResources().getColor(R.color.main_background));
				choseTime_forBack = new ChoseTime();
				choseTime_forBack.month = list.get(i).time;
				tv_week.setText("今天");
				choseTime_forBack.day = tv_week.getText().toString(); 
			} else {
				tv_week.setText(list.get(i).Week);
			}
			if (2==choseTimeType){
				// A State of "1" is labeled busy "(忙)"; any other value is labeled free "(闲)".
				if ("1".equals(list.get(i).State))
					tv_state.setText("(忙)");
				else
					tv_state.setText("(闲)");			
			}else{
				tv_state.setVisibility(View.GONE);
			}
			saveWeek.add(tv_week);
			saveMonth.add(tv_month);
			rl_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// timeRange is final per loop pass, so each cell's listener keeps its own
					// date.
					final MTimeAdmin.MRSData.TimeRange timeRangenew = timeRange;
					choseTime_forBack.month = timeRangenew.time;
					// Clearing the time forces a new slot pick on the new date before rl_ok
					// accepts.
					choseTime_forBack.time = ""; 
					tv_week.setTextColor(getResources().getColor(R.color.main_background));
					tv_month.setTextColor(getResources().getColor(R.color.main_background));
					choseTime_forBack.day = tv_week.getText().toString();
					for (int i = 0; i < saveMonth.size(); i++) {
						// equals on a TextView compares identity, so only the tapped cell keeps
						// the highlight color.
						if (!tv_month.equals(saveMonth.get(i))) {
							saveMonth.get(i).setTextColor(getResources().getColor(R.color.gray_666));
							saveWeek.get(i).setTextColor(getResources().getColor(R.color.gray_666));
						}
					}
					//附近或者 预约
					if (1!=choseTimeType){
						getMoccaApi().beauticianTime(pet_info,mBMemberInfo.bid,timeRangenew.time, new IRequest<MTimeAdmin>() {
							@Override
							public void request(MTimeAdmin t) {
								if (t != null) {
									if (t.data != null) {
										// 时间集合
										List<TimeStatus> identification = t.data.BeauticianTimeList.Identification;
										gv_time.setAdapter(new ChoseTimeAdapter(identification,getApplicationContext()));
									} else {
										showToast(t.msg);
									}
								} else {
									showToast("网络访问异常!");
								}
							}
						});
						
					}else{//附近
						// The single-day location query returns the slot list directly as
						// BeauticianTimeList, not nested under Identification.
						getMoccaApi().singleTime(pet_info, timeRangenew.time,
								Constants.WASH_PET_CHOICE_ADDRESS_LAT,Constants.WASH_PET_CHOICE_ADDRESS_LON,
								new IRequest<MTimeAdminSingle>() {
									@Override
									public void request(MTimeAdminSingle t) {
										if (t != null) {
											if (t.data != null) {
												// 时间集合
												List<TimeStatus> identification = t.data.BeauticianTimeList;
												gv_time.setAdapter(new ChoseTimeAdapter(identification,getApplicationContext()));
											} else {
												showToast(t.msg);
											}
										} else {
											showToast("网络访问异常!");
										}
									}
								});
						
					}

				}
			});
			ll_date.addView(view);
		}

	}

	/** 选择时间点 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ok:
			// Both a date (seeded or tapped) and a slot time must be set; otherwise a toast asks
			// for a time.
			if (choseTime_forBack != null && !TextUtils.isEmpty(choseTime_forBack.time)) {
				// The broadcast carries the beautician too, which stays null when no "binfo" was
				// passed.
				Intent intent = new Intent("action_beautician");
				intent.putExtra("time", choseTime_forBack);
				intent.putExtra("beautician", mBMemberInfo);
				sendBroadcast(intent);
				// The result intent carries only the time choice.
				intent = new Intent();
				intent.putExtra("time", choseTime_forBack);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Toast.makeText(mContext, "请选择时间点", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

}
