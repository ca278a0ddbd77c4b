/*
 * Runs the launch screen: it prefetches home-feed data, sets up analytics, push and social-sharing
 * SDKs, then decides after timed delays whether to open the guide page, show a remote splash
 * banner, or go straight to the main page. onCreate starts the data prefetch and SDK setup, and
 * onResume starts the timer that picks the route. Several delayed runnables and image-loader
 * callbacks can race toward a page switch. The shared isAutoSkip flag lets a banner tap or the
 * skip button cancel pending timers, and the isFinishing check in enterMainPage keeps only the
 * first switch.
 */
package com.eltenia.happypet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_personal.LoginActivity;
import com.eltenia.happypet.activity.mode_personal.OpenMemberActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.activity.mode_shop.MyShopGoodsListActivity;
import com.eltenia.happypet.activity.mode_shop.ProductDetailActivity;
import com.eltenia.happypet.leepetmall.activity.MallFilterActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.YDEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.social.entity.HomeBannerEntity;
import com.eltenia.happypet.social.entity.MainTabData;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;

import java.io.File;

/**
 * Handles taps on both the banner image and the skip button through the single onClick switch
 * below.
 */
public class SplashActivity extends Activity implements View.OnClickListener {
	private ImageView iv_splash_banner, iv_splash_skip, iv_splash_img;
	private Handler handler;
	/**
	 * Every delayed runnable checks this before navigating. It is reset to true on each onResume,
	 * and a banner tap clears it so a timer cannot replace the page the tap opened.
	 */
	private boolean isAutoSkip = true;
	private String typeString;
	private String valuString;
	private boolean isBannerClick = false;
	private HomeBanner mHomeBanner;
	/**
	 * True only until the first onResume finishes. Any later resume, for example returning from a
	 * banner target, goes straight to the main page instead of restarting the splash timers.
	 */
	private boolean isFirst = true;
	private SharedPreferences sp;

	/**
	 * Static so that other screens can reuse the QQ and WeChat handlers created in
	 * initShareParams.
	 */
	public static UMQQSsoHandler qqSsoHandler;
	public static UMWXHandler wxHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("MyLog", "splash entertime==" + System.currentTimeMillis());
		long lastTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		Log.v("peet", "onCreate");
		mHomeBanner = new HomeBanner();
		setContentView(R.layout.activity_splash);
		// The "userconfig" preferences hold the per-version first-launch flag read in onResume and
		// loadMianUI.
		sp = this.getSharedPreferences("userconfig", Context.MODE_PRIVATE);
		handler = new Handler();
		iv_splash_banner = (ImageView) findViewById(R.id.iv_splash_banner);
		iv_splash_skip = (ImageView) findViewById(R.id.iv_splash_skip);
		iv_splash_img = (ImageView) findViewById(R.id.iv_splash_img);

		// Started before the SDK setup so the network requests overlap with it.
		onLoadData();

		MobclickAgent.setDebugMode(false);// 调试模式，用debug签名打包时，设为true
		MobclickAgent.openActivityDurationTrack(false);// 禁止默认的页面统计方式，这样将不会再自动统计Activity。
		OnlineConfigAgent.getInstance().updateOnlineConfig(getApplicationContext());
		initMTAConfig();
		initShareParams();
		// Runs on every launch, so the temporary avatar file never outlives one session of the
		// app.
		deleteFiles();
		iv_splash_banner.setOnClickListener(this);
		iv_splash_skip.setOnClickListener(this);
		Log.d("MyLog",
				"splash periodtime=="
						+ (System.currentTimeMillis() - lastTime));
		long time = System.currentTimeMillis();

	}

	private void onLoadData() {
		/** 当没有网络的时候，加载3秒，不读取缓存数据跳转页面 */
		if (CommonUtil.isNetworkAvailable(getApplicationContext()) != 0) {
			// Results are stored in BaseUtils.mainDataCache under "BannerData" and "ThreadLast".
			// Responses that are null or of another type are dropped without an error.
			new ThreadModel(getApplicationContext()).getHomeBanner("index",
					new ResponseHandler().setClazz(HomeBannerEntity.class)
							.setiRequest(new IRequest<Object>() {

								@Override
								public void request(Object response) {
									if (response != null
											&& response instanceof HomeBannerEntity) {
										HomeBannerEntity data = (HomeBannerEntity) response;
										BaseUtils.mainDataCache.put(
												"BannerData", data);
									}

								}
							}));
			new ThreadModel(getApplicationContext()).getRecommendPost("1", "10",
					new ResponseHandler().setClazz(MainTabData.class)
							.setiRequest(new IRequest<Object>() {

								@Override
								public void request(Object response) {
									if (response != null
											&& response instanceof MainTabData) {
										MainTabData data = (MainTabData) response;
										BaseUtils.mainDataCache.put(
												"ThreadLast", data);
									}
								}
							}));

			// Online there is no timer here, so navigation is driven only by the one onResume
			// posts.
			isAutoSkip = true;
		} else {
			// Offline fallback. At 3000 ms it enters the main page unless a banner tap has cleared
			// isAutoSkip. The onResume timer fires at 2000 ms, so whichever path reaches
			// enterMainPage first wins.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isAutoSkip) {
						enterMainPage();
					}
					isFirst = false;
				}
			}, 3000);
		}

	}

	/**
	 * Fetches the splash banner description. It navigates to the main page itself in every outcome
	 * except a successful image load followed by a banner tap.
	 */
	private void getYDImage() {
		HappyPetApplication
				.getInstance()
				.getMoccaApi()
				.getYDImg(
						new com.eltenia.happypet.utils.IRequest<YDEntity>() {

							@Override
							public void request(YDEntity ydEntity) {
								// The banner is shown only when a cover path is present. Without
								// one, the splash goes straight to the main page.
								if (ydEntity != null && ydEntity.array != null
										&& !TextUtils.isEmpty(ydEntity.array.coverpath)) {
									// Copies the target into mHomeBanner, because onClick routes
									// by mHomeBanner.type and link.
									typeString = ydEntity.array.type;
									valuString = ydEntity.array.link;
									mHomeBanner.coverpath = ydEntity.array.coverpath;
									mHomeBanner.type = ydEntity.array.type;
									mHomeBanner.link = ydEntity.array.link;
									mHomeBanner.new_mark = ydEntity.array.new_mark;
									ImageLoader.getInstance().displayImage(ydEntity.array.coverpath,
											iv_splash_banner, new ImageLoadingListener() {
												@Override
												public void onLoadingStarted(String s,
														View view) {
												}

												@Override
												public void onLoadingFailed(String s,
														View view,
														FailReason failReason) {
													// A banner that fails to load is skipped rather than
													// leaving the user on a blank splash.
													enterMainPage();
												}

												@Override
												public void onLoadingComplete(String s,
														View view, Bitmap bitmap) {
													// The skip button appears only once the banner image
													// is actually showing.
													iv_splash_skip
															.setVisibility(View.VISIBLE);
													// The banner stays for 2000 ms after loading. A tap
													// before then clears isAutoSkip and cancels this
													// jump.
													handler.postDelayed(new Runnable() {
														@Override
														public void run() {
															if (isAutoSkip) {
																enterMainPage();
															}
														}
													}, 2000);
												}

												@Override
												public void onLoadingCancelled(
														String s, View view) {
												}
											});
								} else {
									enterMainPage();
								}

							}
						});
	}

	/**
	 * 删除多余文件
	 */
	private void deleteFiles() {
		// Builds the path under the external storage root. The delete result is ignored.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/happypet/usericon/temp.jpg");
		if (file.exists()) {
			file.delete();
		}
	}

	private void initShareParams() {
		// 添加QQ支持
		qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		// Records whether each client app is installed in Constants so that sharing code elsewhere
		// can read it.
		Constants.qqIsIntall = qqSsoHandler.isClientInstalled();
		// 添加QQ空间SSO授权支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// 添加微信平台
		wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		Constants.weixinIsIntall = wxHandler.isClientInstalled();
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * Starts Tencent MTA statistics. An MtaSDkException is only printed, so startup continues
	 * without it.
	 */
	private void initMTAConfig() {
		try {
			// 腾讯MTA网营分析
			StatService.startStatService(this, null, "2.0.0");
		} catch (MtaSDkException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("SplashActivity", "onResume");
		MobclickAgent.onPageStart(getPackageName());
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);

		// MTA网营分析
		StatService.onResume(this);
		// Re-armed on every resume, so returning from a page a banner tap opened allows
		// auto-navigation again.
		isAutoSkip = true;
		if (!isFirst) {
			enterMainPage();
		} else {
			// Worked timing: on the first launch of a version code the flag defaults to true, so
			// loadMianUI runs at 2000 ms and the guide opens about 2000 ms later. Otherwise the
			// banner fetch starts at 2000 ms.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The key includes the version code, so each app update shows the guide again
					// until something stores false under the new key.
					boolean isfirst = sp.getBoolean(
							"isfirst" + CommonUtil.getVersionCode(SplashActivity.this), true);
					if (isAutoSkip && isfirst) {
						loadMianUI();
					} else {
						getYDImage();
					}
				}
			}, 2000);
		}
		// Cleared after the branch above is chosen, so only the first resume posts this timer.
		isFirst = false;
	}

	/**
	 * The isFinishing check makes repeated calls harmless. When the skip button and a timer both
	 * fire, the second call does nothing.
	 */
	private void enterMainPage() {
		if (!isFinishing()) {
			Intent intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void enterGuiderPage() {
		if (!isFinishing()) {
			Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v("SplashActivity", "onPause");
		MobclickAgent.onPageEnd(getPackageName());
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * Re-reads the same flag. It opens the guide after 2000 ms when the flag is true and the main
	 * page after 3000 ms otherwise, each only while isAutoSkip holds.
	 */
	private void loadMianUI() {
		/** 是否第一次进入程序 */
		boolean isfirst = sp.getBoolean("isfirst" + CommonUtil.getVersionCode(this), true);
		Log.v("peet", "loadMainUI" + isfirst);
		if (isfirst) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isAutoSkip) {
						enterGuiderPage();
					}
				}
			}, 2000);
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isAutoSkip) {
						enterMainPage();
					}
				}
			}, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_splash_banner:
			// Stops the pending 2000 ms banner timer from also opening the main page. The branches
			// below either keep it off or restore it.
			isAutoSkip = false;
			isBannerClick = true;
			String type = mHomeBanner.type;
			Intent intent = null;
			// Each target accepts both a word code and a numeric code. For example, "4" and "web"
			// both open the web view with mHomeBanner.link as the URL.
			if ("web".equals(type) || "4".equals(type)) {
				intent = new Intent(this, ProgressBarWebViewActivity.class);
				intent.putExtra("url", mHomeBanner.link);
				intent.putExtra("key_top_bar_title", mHomeBanner.title);
				startActivity(intent);

			} else if ("thread".equals(type) || "7".equals(type) || "appthread".equals(type)) {
				intent = new Intent(this, PostDetailActivity.class);
				intent.putExtra("tid", mHomeBanner.link);
				intent.putExtra("type", mHomeBanner.new_mark);
				startActivity(intent);

			} else if ("8".equals(type) || "tagdetail".equals(type)) {
				intent = new Intent(this, ActiveDetailActivity.class);
				intent.putExtra("tagtype", "topicTag");
				intent.putExtra("tagid", mHomeBanner.link);
				startActivity(intent);

			} else if ("9".equals(type) || "group".equals(type)) {
				intent = new Intent(this, ActiveDetailActivity.class);
				intent.putExtra("tagtype", "forumTag");
				intent.putExtra("tagid", mHomeBanner.link);
				startActivity(intent);

			} else if ("user".equals(type) || "10".equals(type) || "ucenter".equals(type)) {
				intent = new Intent(this, OtherActivity.class);
				intent.putExtra("uid", mHomeBanner.link);
				intent.putExtra("name", mHomeBanner.title);
				startActivity(intent);
			} else if ("appdown".equals(type)) {
				// 请求浏览器处理
				Uri uri = Uri.parse("https://market.android.com/details?id=com.eltenia.happypet");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else if ("keyword".equals(type) || "5".equals(type)) {
				intent = new Intent(this, MallFilterActivity.class);
				intent.putExtra("keyword", mHomeBanner.link);
				startActivity(intent);
			} else if ("goodslist".equals(type) || "3".equals(type)) {
				intent = new Intent(this, MyShopGoodsListActivity.class);
				intent.putExtra("cat_id", mHomeBanner.link);
				intent.putExtra("cat_name", mHomeBanner.title);
				startActivity(intent);
			} else if ("goodsdetail".equals(type) || "1".equals(type)) {
				intent = new Intent(this, ProductDetailActivity.class);
				intent.putExtra(Constants.KEY_GOODS_ID, mHomeBanner.link);
				startActivity(intent);
			} else if ("recharge".equals(type) || "12".equals(type)) {
				if (CommonParameter.UserState.isLogged()) {
					intent = new Intent(this, OpenMemberActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					// When the user is not logged in, the login screen opens and the member page's
					// class name is passed to loginAutoJump.
					CommonUtil.loginAutoJump(this, OpenMemberActivity.class.getCanonicalName());
				}
			} else if ("topiclist".equals(type) || "11".equals(type)) {
				intent = new Intent(this, MyShopGoodsListActivity.class);
				intent.putExtra("topic_id", mHomeBanner.link);
				intent.putExtra("topic_title", mHomeBanner.title);
				startActivity(intent);
			} else if ("goodsbrand".equals(type) || "2".equals(type)) {
				intent = new Intent(this, MyShopGoodsListActivity.class);
				intent.putExtra("brand_id", mHomeBanner.link);
				intent.putExtra("brand_title", mHomeBanner.title);
				startActivity(intent);
			} else if ("fosterfamily".equals(type) || "6".equals(type)) {
				// 寄养家庭类型不做跳转，也不恢复自动跳转
			} else {
				// Unknown types open nothing, so auto-skip is restored and the pending timer still
				// moves to the main page.
				isAutoSkip = true;
			}
			break;
		case R.id.iv_splash_skip:
			// isAutoSkip is cleared after the switch so that no timer posted earlier navigates
			// again.
			enterMainPage();
			isAutoSkip = false;
			break;
		default:
			break;
		}
	}
}
