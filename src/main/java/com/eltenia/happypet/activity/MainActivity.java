/*
 * Hosts the app's four bottom tabs as fragments that are created on first use and then hidden and
 * shown rather than replaced, with a drawer that only the home tab may open. onCreate stores
 * device ids and screen size in global static fields, registers four broadcast receivers, starts a
 * one-shot location fix, and sets up sharing and self-update. Each onResume refreshes analytics
 * and push state and logs in again when the session is missing. It then sends requests for sign-in
 * status, cart count, IM registration and foster info, whose callbacks write static fields in
 * CommonParameter and ConstantsValue and announce changes by broadcast. The receivers in turn
 * toggle a single notice badge view.
 */
package com.eltenia.happypet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tencent.tmassistantsdk.selfUpdateSDK.ITMSelfUpdateSDKListener;
import com.tencent.tmassistantsdk.selfUpdateSDK.TMSelfUpdateSDK;
import com.tencent.tmassistantsdk.selfUpdateSDK.TMSelfUpdateSDKUpdateInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.eltenia.happypet.R;
import com.eltenia.happypet.api.ConstantsValue;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.IsSignBean;
import com.eltenia.happypet.bean.OTOHomeInfo;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.fragments.mode_found.FoundFragment;
import com.eltenia.happypet.fragments.mode_mall.MallFragment_New1;
import com.eltenia.happypet.fragments.mode_personal.PersonalCenterFragment;
import com.eltenia.happypet.fragments.mode_service.ServiceFragment;
import com.eltenia.happypet.social.activity.AddThreadActivity;
import com.eltenia.happypet.social.entity.MenuEntity;
import com.eltenia.happypet.social.fragment.MainFragment;
import com.eltenia.happypet.social.view.sweetsheet.DimEffect;
import com.eltenia.happypet.social.view.sweetsheet.SweetSheet;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.LoginManager;
import com.eltenia.happypet.utils.MoccaPreferences;
import com.eltenia.happypet.utils.PackageManager;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		FoundFragment.OnGuideShowInvoke, PersonalCenterFragment.OnGuideShowInvoke {
	/**
	 * Holds this activity once onCreate assigns it after setSelected, so code that runs before
	 * that point sees null here.
	 */
	private Activity mContext;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle taggle;

	private LoginSuccessReceiver loginSuccessReceiver;

	/**
	 * Starts at 0, so the first back press always falls outside SPACETIME and only shows the
	 * toast.
	 */
	private long mLastBackPressTime;

	/**
	 * One badge view shared by NoticeReceiver and ImReceiver, so whichever broadcast arrives last
	 * decides whether it shows.
	 */
	private View vNoticeMessageLabelIcon;
	/**
	 * Indexed by tab position, and the same index selects the class in mFragments and the key in
	 * mFragmentMaps.
	 */
	private View[] vBottomTabs;
	/**
	 * The order here must stay aligned with the bottom tabs built in initViews: home, group, shop,
	 * mine.
	 */
	private final Class[] mFragments = new Class[] { MainFragment.class,
			ServiceFragment.class, MallFragment_New1.class,
			PersonalCenterFragment.class };
	/**
	 * Keyed by tab position and filled only by setSelected. It is never cleared, so each tab's
	 * fragment lives as long as the activity.
	 */
	@SuppressLint("UseSparseArrays")
	private final Map<Integer, Fragment> mFragmentMaps = new HashMap<Integer, Fragment>();
	/**
	 * Holds -1 until the first successful switch. After that it is always a key already present in
	 * mFragmentMaps.
	 */
	private int mCurrentSelectedPosition = -1;

	private final int SPACETIME = 2 * 1000;
	protected String mResult = "0";
	private BaiDuLocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_container);

		// The device ids are written to global Constants before setSelected creates the first
		// fragment.
		Constants.IMSI = PackageManager.getDeviceImsi(this);
		Constants.IMEI = PackageManager.getDeviceImei(this);
		// initViews must run before initEvents and setSelected, because both read vBottomTabs and
		// mDrawerLayout, which it fills.
		initViews();
		initEvents();
		// The "selected" extra picks the starting tab and defaults to 0 (home).
		int selected = getIntent().getIntExtra("selected", 0);
		setSelected(selected);
		// mContext must be set before the receiver registration below, which calls through it.
		mContext = this;
		// selfupdateListener is a field initialiser, so it is already non-null when it is passed
		// to the SDK here.
		initYingYongBaoUpdate();
		CommonUtil.checkUpdate(this, false);
		initBaiduLocation();

		initShareParams();

		OnlineConfigAgent.getInstance().updateOnlineConfig(this);

		// This receiver, and the three registered in initViews, are unregistered in onDestroy.
		// Each registration must keep a matching unregister there.
		imReceiver = new ImReceiver();
		mContext.registerReceiver(imReceiver, new IntentFilter(
				"ACTION_RECEIVE_MESSAGE"));

	}

	/**
	 * Registers QQ, QZone, WeChat and WeChat Moments handlers with the social SDK. The Moments
	 * handler differs from the WeChat one only by setToCircle(true).
	 */
	private void initShareParams() {
		// 添加QQ支持
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();

		// 添加微信平台
		String wxAppId = "YOUR_WX_APP_ID";
		String wxAppSecret = "YOUR_WX_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(this, wxAppId, wxAppSecret);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈 参数为相同的wxAppId, wxAppSecret
		UMWXHandler wxCircleHandler = new UMWXHandler(this, wxAppId,
				wxAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	private void initBaiduLocation() {
		// onDestroy stops this manager again, which covers the case where no usable fix ever
		// arrived.
		locationManager = BaiDuLocationManager.getInstance(this);
		locationManager.startLoacation(this, new IRequest<Location>() {

			@Override
			public void request(Location t) {
				// A latitude or longitude of exactly 0 is treated as no fix. The first usable fix
				// is copied into the global Constants, and updates then stop.
				if (t != null && t.lat != 0 && t.lon != 0) {
					Constants.location_lat = t.lat;
					Constants.location_lon = t.lon;
					Constants.location_province = t.province;
					Constants.location_area = t.area;
					Constants.location_city = t.city;
					Constants.location_address = t.address;
					Constants.location_name = t.name;
					locationManager.stopLocation();
				}

			}
		});

	}

	// 应用宝自动升级
	private void initYingYongBaoUpdate() {
		TMSelfUpdateSDK sdk = TMSelfUpdateSDK.getInstance();
		try {
			// A non-numeric id string makes Long.valueOf throw NumberFormatException. The catch
			// swallows it and onCreate continues without the self-update SDK being initialised.
			sdk.initTMSelfUpdateSDK(getApplicationContext(), Long
					.valueOf("YOUR_QQ_APP_ID"), "", selfupdateListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This returns the drawer as a plain View. Callers needing drawer methods must cast it.
	 */
	public View getDrawerLayout() {
		return mDrawerLayout;
	}

	/**
	 * Keeps the screen size both in memory (CommonParameter) and in preferences
	 * (MoccaPreferences). It then registers three receivers and looks up the drawer, tab and badge
	 * views.
	 */
	private void initViews() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		CommonParameter.sScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		CommonParameter.sScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		MoccaPreferences.sScreenWidth.put(metric.widthPixels);
		MoccaPreferences.sScreenHeight.put(metric.heightPixels);

		mNoticeReceiver = new NoticeReceiver();
		registerReceiver(mNoticeReceiver, new IntentFilter(
				"key_notice_state_changed"));

		joinOutReciver = new JoinOutReciver();
		registerReceiver(joinOutReciver, new IntentFilter("join_out_group"));

		loginSuccessReceiver = new LoginSuccessReceiver();
		registerReceiver(loginSuccessReceiver, new IntentFilter(
				"action_login_success"));

		// The cast requires R.id.drawer_layout in activity_main_container to be a DrawerLayout.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerListener(taggle);

		taggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.icon,
				R.string.draw_open, R.string.draw_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}

		};

		vBottomTabs = new View[] { findViewById(R.id.bottom_tab_bar_home),
				findViewById(R.id.bottom_tab_bar_group),
				findViewById(R.id.bottom_tab_bar_shop),
				findViewById(R.id.bottom_tab_bar_mine) };

		vNoticeMessageLabelIcon = findViewById(R.id.iv_push);

	}

	private void initEvents() {
		for (int i = 0; i < vBottomTabs.length; i++) {
			// This copies the loop index into a final local, so each listener keeps its own tab
			// position.
			final int temp = i;
			vBottomTabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSelected(temp);
				}
			});
		}
	}

	/**
	 * For example, going from tab 1 to tab 2 for the first time hides the cached tab 1 fragment,
	 * creates and adds mFragments[2], records 2, and then highlights only vBottomTabs[2].
	 */
	private void setSelected(int position) {
		switch (position) {
		case 0:
			if (CommonUtil.isNetworkAvailable(this) != 0) {
				CommonUtil.refurshPets(null);
			}
			break;
		}

		// The tab 0 refresh runs before this early return, so tapping the home tab refreshes pets
		// even when it is already selected, as long as the network check returns nonzero.
		if (mCurrentSelectedPosition == position)
			return;

		try {
			// This is null on the first visit to a position, which sends control into the creation
			// branch below.
			Fragment mFragment = mFragmentMaps.get(position);
			// One transaction both hides the previous fragment and adds or shows the next, so the
			// switch is applied in a single commit.
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();

			// A value of -1 means nothing has been shown yet, so the first selection has nothing
			// to hide.
			if (mCurrentSelectedPosition != -1)
				mFragmentTransaction.hide(mFragmentMaps
						.get(mCurrentSelectedPosition));

			// Fragments are created lazily, at most once per position, and cached in
			// mFragmentMaps. Later selections only hide and show them, so each tab keeps its state
			// while the activity lives.
			if (mFragment == null) {
				// The position indexes mFragments directly, so it must be 0 to 3. The order of
				// mFragments must match vBottomTabs, or a tab would open another tab's page.
				mFragment = (Fragment) mFragments[position].newInstance();
				// Only the home fragment receives the post menu listener, and only when it is
				// created. Because that fragment is cached, postMenu runs at most once per
				// activity.
				if (mFragment instanceof MainFragment) ((MainFragment) mFragment).setOnClickSweetSheetListence(postMenu());

				// The bundle carries no extras. It is set only here, before the fragment is added
				// to the manager.
				Bundle bundle = new Bundle();

				// Only the MainFragment tab may open the drawer. Every other tab locks it closed,
				// which also shuts it if it was open.
				if ("MainFragment".equals(mFragment.getClass().getSimpleName())) {
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				} else {
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
				}
				mFragment.setArguments(bundle);

				mFragmentMaps.put(position, mFragment);
				// The fragment is added to R.id.container on top of the hidden ones. No fragment
				// is ever removed, only hidden.
				mFragmentTransaction.add(R.id.container, mFragment).commit();

			} else {
				// The drawer lock is set again on every switch, because the previous tab may have
				// left it locked or unlocked.
				if ("MainFragment".equals(mFragment.getClass().getSimpleName())) {

					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				} else {
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

				}
				mFragmentTransaction.show(mFragment);
				mFragmentTransaction.commit();

			}
			// The position is recorded only after a transaction is committed. If instantiation
			// throws, the previous position is kept, so the next tap on the same tab tries again.
			mCurrentSelectedPosition = position;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// The highlight is applied to exactly one tab, even when the early return above skipped
		// the fragment switch.
		for (int i = 0; i < vBottomTabs.length; i++) {
			if (i == position) {
				vBottomTabs[i].setSelected(true);
			} else {
				vBottomTabs[i].setSelected(false);
			}
		}
	}

	/** The home tab's "+": the post menu over the screen, as a group's page has it; an entry opens the send screen in its mode. */
	private MainFragment.OnClickSweetSheetListence postMenu() {
		// The sheet is attached to the fragment container, so it covers whichever tab is showing.
		final SweetSheet sheet = new SweetSheet((ViewGroup) findViewById(R.id.container));
		sheet.setMenuList(R.menu.social_menu_sweet);
		// Dims the content behind the open sheet with a strength of 0.5f.
		sheet.setBackgroundEffect(new DimEffect(0.5f));
		sheet.setOnMenuItemClickListener(new SweetSheet.OnMenuItemClickListener() {
			@Override
			public boolean onItemClick(int position, MenuEntity menuEntity) {
				// When isLogged returns false, nothing starts, but the tap is still consumed by
				// returning true.
				if (CommonParameter.UserState.isLogged(MainActivity.this))
					startActivity(new Intent(MainActivity.this, AddThreadActivity.class).putExtra(new String[] { "fromMain", "albu", "takephoto", "video" }[position], true));
				return true;
			}
		});
		return new MainFragment.OnClickSweetSheetListence() {
			@Override
			public void SweetClick() {
				// Each click on the home fragment's trigger opens the sheet if it is closed and
				// closes it if it is open.
				sheet.toggle();
			}
		};
	}

	/**
	 * The superclass is not called, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onGuideShowInvoke() {

	}

	/**
	 * Dismissing the guide re-enables and makes clickable every bottom tab.
	 */
	@Override
	public void onGuideDismissInvoke() {

		for (int i = 0; i < vBottomTabs.length; i++) {
			vBottomTabs[i].setClickable(true);
			vBottomTabs[i].setEnabled(true);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		default:
			break;
		}

	}

	private JoinOutReciver joinOutReciver;

	/**
	 * The four receivers match the registrations in onCreate and initViews. Location updates and
	 * the self-update listener are released here as well.
	 */
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so all four registrations must have run before the activity is destroyed.
		super.onDestroy();
		unregisterReceiver(mNoticeReceiver);
		unregisterReceiver(joinOutReciver);
		unregisterReceiver(loginSuccessReceiver);
		unregisterReceiver(imReceiver);
		locationManager.stopLocation();
		TMSelfUpdateSDK.getInstance().destroySelfUpdateSDK(selfupdateListener);
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit the app. For example, a first press at t shows the
		// toast, a second at t+1500 exits, and a second at t+2500 only shows the toast again.
		if ((System.currentTimeMillis() - mLastBackPressTime) > SPACETIME) {
			mLastBackPressTime = System.currentTimeMillis();
			XDUtils.showToast(this, "再按一次退出");
		} else {
			finish();
			// Ends the whole process, not only this activity, so every static field set here
			// starts fresh on the next launch.
			System.exit(0);
		}
	}

	private class JoinOutReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	private class LoginSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page end and pause calls pair with onPageStart and onResume in onResume, and both
		// use the package name as the page name.
		MobclickAgent.onPageEnd(getPackageName());
		MobclickAgent.onPause(this);
		
		JPushInterface.onPause(getBaseContext());

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Catching Throwable keeps a failure inside the update SDK from stopping the rest of
			// onResume.
			TMSelfUpdateSDK.getInstance().onResume(this);

		} catch (Throwable e) {
			e.printStackTrace();
		}
		MobclickAgent.onPageStart(getPackageName());
		MobclickAgent.onResume(this);
		
		JPushInterface.onResume(getBaseContext());
		
		// The guide flag is cleared 200 ms after resume rather than at once, posted on the
		// application handler.
		if (MoccaPreferences.isGude.get()) {
			HappyPetApplication.mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					MoccaPreferences.isGude.put(false);
				}
			}, 200);
		}

		// Auto-login runs when either the cached user is missing or the cookie store is empty, so
		// a user without a session cookie logs in again.
		if (CommonParameter.UserState.userInfoIsNull()
				|| HappyPetApplication.getPersistentCookieStore().getCookies()
						.size() <= 0) {
			new LoginManager(this).autoLogin();

		}
		CommonParameter.UserState.getUser();

		// These four requests run on every resume, so the values they set are refreshed each time
		// the activity returns to the foreground.
		checkUserIsSign();
		resetCartNumber();
		checkRegisterIM();

		checkIsFoster();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private NoticeReceiver mNoticeReceiver;

	private void checkIsFoster() {
		// Sends the current user's uid and copies isauth and ismember from the answer into
		// CommonParameter.
		HappyPetApplication.get()
				.getMoccaApi()
				.otoHomeInfo(CommonParameter.UserState.getUserUid(),
						new IRequest<OTOHomeInfo>() {
							@Override
							public void request(OTOHomeInfo t) {
								// A null answer, or one without data, changes nothing and sends no
								// broadcast.
								if (t != null && t.data != null) {
									LogUtil.info("寄养家庭信息："
											+ t.toString());
									// isauth is parsed as an int, so it must be a numeric string
									// whenever data is present.
									CommonParameter.isAuth = Integer
											.parseInt(t.data.isauth);
									// Either branch stores ismember into isfoster. Listeners are
									// told through "sign_status_change" once the data has been
									// applied.
									if (!"1".equals(t.data.ismember)
											&& "-1".equals(t.data.isauth)) {
										if (t.data != null) {
											CommonParameter.isfoster = t.data.ismember;
										}
									} else {
										CommonParameter.isfoster = t.data.ismember;
									}

									sendBroadcast(new Intent(
											"sign_status_change"));
								}

							}
						});
	}

	private void checkRegisterIM() {
		// Skipped once a registration has succeeded in this process, because the flag is a static
		// field that is never reset here.
		if (!ConstantsValue.registIMServerSuccess) {
			HappyPetApplication.get().getMoccaApi()
					.registerIMAcount(new IRequest<BaseEntity>() {
						@Override
						public void request(BaseEntity t) {
							// Only a non-null response with result "0" counts as success. Any
							// other outcome leaves the flag false, so registration is retried on
							// the next resume.
							ConstantsValue.registIMServerSuccess = (t == null || !"0"
									.equals(t.result)) ? false : true;
						}
					});
		}
	}

	private void resetCartNumber() {
		// With no network the request is skipped, and no count broadcast is sent for this resume.
		if (CommonUtil.checkNetState(this)) {
			HappyPetApplication.get().getMoccaApi()
					.getCartNumber(new IRequest<String>() {
						@Override
						public void request(String t) {
							// The cart count string is parsed as an int and sent to listeners as
							// "goods_number". A non-numeric body throws inside the callback.
							if (t != null) {
								Intent intent = new Intent(
										"action_delete_cart_success");
								// For example, a body of "3" is broadcast with goods_number 3.
								intent.putExtra("goods_number",
										Integer.parseInt(t));
								sendBroadcast(intent);
							}
						}
					});
		}

	}

	private void checkUserIsSign() {
		
		// 获取用户签到状态
		HappyPetApplication.getInstance().getMoccaApi().getuserissign(
				new IRequest<IsSignBean>() {
					@Override
					public void request(IsSignBean t) {
						if (t != null && t.userinfo != null) {
							CommonParameter.isSign = t.userinfo.issign;
							CommonParameter.niuniu = t.userinfo.niuniu;
							// The cached user's niuniu is overwritten only by a non-empty value.
							// The global CommonParameter.niuniu takes whatever arrives, including
							// empty.
							if (!TextUtils.isEmpty(t.userinfo.niuniu)) {
								CommonParameter.UserState.getUser().niuniu = t.userinfo.niuniu;
							}

							sendBroadcast(new Intent("sign_status_change"));
						}
					}
				});
	}

	/**
	 * The intent's contents are ignored, and the badge state comes only from the static flags in
	 * Constants.NoticeLabel. Senders therefore have to set those flags before they broadcast.
	 */
	class NoticeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The badge shows if any one of the three notice flags is set, and hides only when all
			// are clear.
			if (Constants.NoticeLabel.sHasJpushMessageNotice
					|| Constants.NoticeLabel.sHasNewMessageNotice
					|| Constants.NoticeLabel.sHasNewOrderNotice) {
				vNoticeMessageLabelIcon.setVisibility(View.VISIBLE);
			} else {
				vNoticeMessageLabelIcon.setVisibility(View.GONE);
			}
		}
	}

	private ImReceiver imReceiver;

	/**
	 * Registered in onCreate for ACTION_RECEIVE_MESSAGE, and it drives the same badge as
	 * NoticeReceiver.
	 */
	class ImReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// An IM broadcast hides the badge only when isClearIM is true. Any other message,
			// including one without the extra, shows it.
			if (intent.getBooleanExtra("isClearIM", false)) {
				vNoticeMessageLabelIcon.setVisibility(View.GONE);
			} else {
				vNoticeMessageLabelIcon.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Once update info arrives, the package download starts immediately without asking the user.
	 */
	private final ITMSelfUpdateSDKListener selfupdateListener = new ITMSelfUpdateSDKListener() {
		@Override
		public void OnCheckNeedUpdateInfo(TMSelfUpdateSDKUpdateInfo updateInfo) {
			try {
				// Any exception while starting the download is printed and dropped, so the check
				// simply ends without an update.
				TMSelfUpdateSDK.getInstance().downloadGenApk(updateInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void OnDownloadAppProgressChanged(long receiveDataLen,
				long totalDataLen) {
			// The SDK callbacks are posted to the application handler, so any UI work added in
			// these runnables runs on that handler's thread.
			HappyPetApplication.mHandler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@Override
		public void OnDownloadAppStateChanged(int stateCode, int errorCode,
				String message) {
			HappyPetApplication.mHandler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@Override
		public void OnDownloadYYBProgressChanged(String url, long t1, long t2) {
			HappyPetApplication.mHandler.post(new Runnable() {

				@Override
				public void run() {

				}
			});
		}

		@Override
		public void OnDownloadYYBStateChanged(String url, final int stateCode,
				int errorCode, String message) {
			HappyPetApplication.mHandler.post(new Runnable() {
				@Override
				public void run() {
					// State codes 2 to 5 map to messages. Any other code shows a toast with empty
					// text.
					String info = "";
					// 2..5: downloading, paused, succeeded, failed
					switch (stateCode) {

					case 2:
						info = "下载中";
						break;
					case 3:
						info = "暂停中";
						break;
					case 4:
						info = "下载成功";
						break;
					case 5:
						info = "下载失败";
						break;
					}
					Toast.makeText(MainActivity.this, info,
							Toast.LENGTH_SHORT).show();

				}
			});
		}

	};
	private String currentOrderId = "";

}
