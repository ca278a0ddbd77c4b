/*
 * Lists nearby dog-walking users and lets a logged-in user record a walk at the current position.
 * initEvents starts a Baidu location request. Its first non-null fix stops locating and writes the
 * position into static Constants fields, which both the list query and the add-walk call read as
 * longitude and latitude strings. onLoadDatas loads page 1 with size 10 into a paging
 * WalkDogAdapter, and later pages arrive through nextPage. A successful add broadcasts
 * WALK_DOG_SUCCESS, which the receiver registered in initViews answers by reloading the list.
 * After the top bar's right button is first laid out, its size and screen position drive a
 * one-time guide screen.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_guide.GuideWalkDogActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.WalkDogListBean;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.fragments.mode_personal.PersonalCenterFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.GuideUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalkDogActivity extends BaseActivity {

	/**
	 * This one string is both sent on success and used to filter the receiver.
	 */
	private final static String WALK_DOG_SUCCESS = "com.eltenia.happypet.WALKDOGSUCCESS";
	private PullToRefreshListView mPulllist;

	private BaiDuLocationManager locationmanager;

	private WalkDogAdapter walkDogAdapter;
	private WalkDogRecevicer mWalkDogRecevicer;

	private View top_bar_right_textview;
	/**
	 * rlVipViewData holds height at index 0 and width at index 1; location_rl_vip receives the
	 * on-screen x and y.
	 */
	protected int[] rlVipViewData = new int[2];
	protected int[] location_rl_vip = new int[2];
	/**
	 * Keeps showGuide from building a guide with the zero sizes these arrays start with.
	 */
	protected boolean isRlVipMeasuredFinished = false;
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_walk_dog;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initViews() {
		super.initViews();

		mWalkDogRecevicer = new WalkDogRecevicer();
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(mWalkDogRecevicer, new IntentFilter(WALK_DOG_SUCCESS));
		mPulllist = (PullToRefreshListView) findViewById(R.id.pulllistview);
		mPulllist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		top_bar_right_textview = findViewById(R.id.top_bar_right_textview);
		ViewTreeObserver rlVipViewTreeObserver = top_bar_right_textview
				.getViewTreeObserver();
		// measure the top bar button once laid out, then show the guide over it
		rlVipViewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						LogUtil.info(PersonalCenterFragment.class,
								"rl_vip add OnGlobalLayoutListener");
						// The listener removes itself on its first call, so measuring and
						// showGuide run only once. The older removal method is used below API 16,
						// where removeOnGlobalLayoutListener does not exist.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							top_bar_right_textview.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							top_bar_right_textview.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}

						rlVipViewData[0] = top_bar_right_textview
								.getMeasuredHeight();
						rlVipViewData[1] = top_bar_right_textview
								.getMeasuredWidth();

						LogUtil.info(PersonalCenterFragment.class,
								"rl_vip width = " + rlVipViewData[1]
										+ " , height = " + rlVipViewData[0]);

						top_bar_right_textview.getLocationOnScreen(location_rl_vip);
						LogUtil.info(PersonalCenterFragment.class,
								"rl_myorder location = "
										+ location_rl_vip[0] + " , "
										+ location_rl_vip[1]);
						isRlVipMeasuredFinished = true;
						showGuide();
					}
				});
	}

	protected void showGuide() {
		// The guide shows while the preference is true, and a missing preference defaults to true.
		if (SharePrefUtil
				.getBoolean(this, "guide_walkdog_is_shower", true)
				&& isRlVipMeasuredFinished) {
			JSONArray jsonArray = new JSONArray();

			// The size is passed as width, then height, read from the height-first array.
			JSONObject viewData2 = GuideUtil.viewPointForData(0,
					R.drawable.guide_liugou, R.drawable.guide_bg_oval_focus21,
					location_rl_vip, rlVipViewData[1], rlVipViewData[0]);

			Intent intent = new Intent(this, GuideWalkDogActivity.class);
			jsonArray.put(viewData2);

			intent.putExtra("guide_params", jsonArray.toString());
			startActivity(intent);

			// Zero animations make the guide activity appear over this screen without a
			// transition.
			overridePendingTransition(0, 0);
		}
	}


	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// Coordinates are read at call time, so a load that runs before the first location fix
		// uses whatever Constants already held.
		getMoccaApi().walkDogList(1, 10,
				String.valueOf(Constants.location_lon),
				String.valueOf(Constants.location_lat),
				new IRequest<WalkDogListBean>() {

					@Override
					public void request(WalkDogListBean t) {
						if (t != null) {
							// Here "0" means success, unlike the "1" status checked by the VIP
							// card screen.
							if ("0".equals(t.result)) {
								if(t.walkDogList != null && t.walkDogList.size()>0){
									onDataArrived(true);
									// A new adapter replaces the old one on every load, including
									// broadcast reloads, so paging starts again from the first
									// page.
									walkDogAdapter = new WalkDogAdapter(
											WalkDogActivity.this, t.walkDogList,
											10, R.layout.layout_walk_dog_item,
											R.layout.item_loading);
									mPulllist.getRefreshableView()
											.setAdapter(walkDogAdapter);
								}else{
									onDataArrivedEmpty();
								}
							} else {
								onDataArrived(false);
							}
						} else {
							onDataArrived(false);
						}
					}
				});
	}

	@Override
	protected OnClickListener getRightViewClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the user is not logged in, the click does nothing.
				if (CommonParameter.UserState.isLogged(mContext)) {
					getMoccaApi().addWalkDog(
							String.valueOf(Constants.location_lon),
							String.valueOf(Constants.location_lat),
							new IRequest<BaseEntity>() {

								@Override
								public void request(BaseEntity t) {
									if (t != null) {
										if ("0".equals(t.result)) {
											showSuccessToast(!TextUtils
													.isEmpty(t.msg) ? t.msg
													: "遛狗成功");
											// Received by WalkDogRecevicer, which reruns
											// onLoadDatas so the new walk shows in the list.
											sendBroadcast(new Intent(
													WALK_DOG_SUCCESS));
										} else {
											showFailToast(!TextUtils
													.isEmpty(t.msg) ? t.msg
													: "遛狗失败");
										}
									} else {
										showToastNetError();
									}
								}
							});
				}
			}
		};
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		locationmanager = BaiDuLocationManager.getInstance(mContext);
		// The callback given here is empty; the position is delivered through the listener set
		// just below.
		locationmanager.startLoacation(mContext, new IRequest<Location>() {

			@Override
			public void request(Location t) {
			}
		});
		locationmanager
				.setOnLocationListener(new BaiDuLocationManager.OnLocationListener() {

					@Override
					public void locationSuccess(BDLocation location) {
						if (location != null) {
							if (locationmanager != null) {
								// Stops after the first non-null fix, so Constants hold one fix
								// taken while the screen was open.
								locationmanager.stopLocation();
							}
							Constants.location_address = location
									.getAddrStr();
							Constants.location_province = location.getProvince();
							Constants.location_city = location.getCity();
							Constants.location_lat =location.getLatitude();
							Constants.location_lon = location.getLongitude();
							Constants.location_area = location.getDistrict();
						}
					}
				});
	}

	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {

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
		return "遛狗";
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.go_walk_dog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also stops locating when no fix ever arrived.
		if (locationmanager != null) {
			locationmanager.stopLocation();
		}
		unregisterReceiver(mWalkDogRecevicer);
	}

	class WalkDogRecevicer extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			onLoadDatas();
		}

	}

	class WalkDogAdapter extends
	XinDaoBaseAdapter<WalkDogListBean.WalkDogInfo> {

		public WalkDogAdapter(Context context,
				List<WalkDogListBean.WalkDogInfo> iniData, int pageSize,
				int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<WalkDogListBean.WalkDogInfo> iLoadNextPageData) {
			// Uses the same coordinates as onLoadDatas, so every page reflects the position read
			// at request time.
			getMoccaApi().walkDogList(start, size,
					String.valueOf(Constants.location_lon),
					String.valueOf(Constants.location_lat),
					new IRequest<WalkDogListBean>() {

						@Override
						public void request(WalkDogListBean t) {
							// A null response, a missing list and an empty list all pass null, so
							// the adapter cannot tell a failure from the end of the data.
							if(t != null && t.walkDogList != null && t.walkDogList.size()>0){
								iLoadNextPageData.loadNextPageData(t.walkDogList);
							}else{
								iLoadNextPageData.loadNextPageData(null);
							}
						}
					});
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent, final WalkDogListBean.WalkDogInfo value) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.username = (TextView) convertView
						.findViewById(R.id.username);
				holder.distance = (TextView) convertView
						.findViewById(R.id.distance);
				holder.lasttime = (TextView) convertView
						.findViewById(R.id.lasttime);
				holder.userface = (ImageView) convertView
						.findViewById(R.id.userface);
				holder.gender = (ImageView) convertView
						.findViewById(R.id.gender);
			}
			if (value.userinfo != null) {
				holder.username.setText(value.userinfo.username);
				ImageLoader.getInstance().displayImage(
						value.userinfo.userface, holder.userface);
				// Gender "1" gets one drawable, "0" or "2" the other; any other value leaves the
				// background unchanged.
				if ("1".equals(value.userinfo.gender)) {
					holder.gender
							.setBackgroundResource(R.drawable.foster_user_order_boy_sex);
				} else if ("0".equals(value.userinfo.gender)
						|| "2".equals(value.userinfo.gender)) {
					holder.gender
							.setBackgroundResource(R.drawable.foster_user_order_girl_sex);
				}
			}
			holder.distance.setText(value.distance);
			holder.lasttime.setText(value.lasttime);
			// The listener is set again on each bind so the opened profile uses the uid of the
			// row's current value.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							OtherActivity.class);
					intent.putExtra("uid", value.uid);
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds one row's subviews so they are looked up once with findViewById.
	 */
	class ViewHolder {
		ImageView userface;
		TextView username;
		ImageView gender;
		TextView distance;
		TextView lasttime;
	}
}
