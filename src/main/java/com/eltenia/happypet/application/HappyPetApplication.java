/*
 * Application subclass that, once the process starts, builds the app-wide objects (API client,
 * upload and post queues, social-share controller) and starts the SDKs for maps, push, image
 * loading, video capture, instant messaging and bug reporting. onCreate first stores the instance
 * and application context in static fields, because later startup steps and static helpers such as
 * getUserInfo and getPersistentCookieStore read them. Other code reaches these objects through
 * static getters (getInstance, get, getContext) and instance getters. Static caches and flags hold
 * state shared across screens.
 */
package com.eltenia.happypet.application;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.LruCache;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.wxlib.util.SysUtil;
import com.baidu.mapapi.SDKInitializer;
import com.bugtags.library.Bugtags;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.protocol.IUploadProgress;
import com.eltenia.happypet.protocol.MoccaApi;
import com.eltenia.happypet.protocol.MoccaApiImpl;
import com.eltenia.happypet.protocol.PostQueue;
import com.eltenia.happypet.protocol.PostQueueImpl;
import com.eltenia.happypet.protocol.UploaQueueImpl;
import com.eltenia.happypet.social.utils.SharedPreferencesUtils;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IMUtils;
import com.eltenia.happypet.utils.MainSkipUtil;
import com.eltenia.happypet.utils.MoccaPreferences;
import com.loopj.android.http.PersistentCookieStore;
import com.eltenia.happypet.utils.PreferenceFile;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.view.custom_im.ChattingOperationCustom;
import com.eltenia.happypet.view.custom_im.ChattingUICustom;
import com.eltenia.happypet.view.custom_im.CustomNotification;
import com.eltenia.happypet.view.custom_im.RecentAddress;
import com.eltenia.happypet.view.custom_im.RecentAddressOperation;
import com.yixia.camera.VCamera;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.client.CookieStore;

public class HappyPetApplication extends MultiDexApplication {
	private static HappyPetApplication mIns;

	private UploaQueueImpl mUploaQueueImpl;
	private static CookieStore cookieStore;
	private MoccaApi mMoccaApi;
	public static Context context;
	private MainSkipUtil mainSkipUtil;
	private static PersistentCookieStore persistentCookieStore;
	public static int payStatus = 0;
	/**
	 * Android's LruCache counts each entry as size 1 unless sizeOf is overridden, so this holds up
	 * to 65536 entries before it evicts the least recently used one; cityList below works the same
	 * way.
	 */
	public static LruCache<String, Object> cache = new LruCache<String, Object>(65536);

	public static LruCache<String, Object> cityList = new LruCache<String, Object>(65536);

	public static HappyPetApplication getInstance() {
		return mIns;
	}

	public static boolean im_status = false;
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first because SharedPreferencesUtils.config and the static getUserInfo used
		// inside initIM both read this field.
		context = getApplicationContext();
		SharedPreferencesUtils.config(context);
		mainSkipUtil = new MainSkipUtil();
		// Must run before PreferenceFile.init, initJPush and initImageLoader, since each of them
		// passes mIns and would otherwise get null.
		mIns = this;
		mMoccaApi = new MoccaApiImpl();
		mUploaQueueImpl = new UploaQueueImpl();
		// iUploadProgress is a field initializer, so it is already built when onCreate runs; the
		// current time in milliseconds is passed along with it.
		mPostQueueImpl = new PostQueueImpl(getBaseContext(), System.currentTimeMillis(), iUploadProgress);
		// The trailing slash lets callers of getO2OPicPath append a file name directly.
		o2oPicturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/o2ophoto/";
		CommonUtil.mkFiledir(o2oPicturePath);
		PreferenceFile.init(mIns);
		SDKInitializer.initialize(getApplicationContext());
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		CommonUtil.mkFiledir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic");

		XDUtils.getHotLine();
		initJPush();
		initImageLoader();
		setVideo();
		initIM();
		registerBinder();
		Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);
	}

	public static final String APP_KEY="YOUR_OPENIM_APP_KEY";
	/**
	 * IMKit SDK提供 IM功能 入口
	 */
	public static YWIMKit mIMKit;

	/**
	 * Runs in every process of the app, but only the main one logs in and registers contact
	 * callbacks.
	 */
	public void initIM(){
		//必须首先执行这部分代码, 如果在":TCMSSevice"进程中,无需进行云旺（OpenIM）和app业务的初始化,以节省内存;
		SysUtil.setApplication(this);
		if(!SysUtil.isTCMSServiceProcess(this)){
			YWAPI.init(this,APP_KEY);
			mIMKit = (YWIMKit) YWAPI.getIMKitInstance();
			mIMKit.setAppName("乐宠");
			mIMKit.setResId(R.drawable.icon);
			// The user saved under "user_info" takes priority; UserUtils is consulted only when
			// that lookup returns null, and each lookup reads the stored object again.
			if(getUserInfo()!=null){
				IMUtils.loginIM(getUserInfo().baichuan_user_id,getUserInfo().baichuan_password);
			}else if(UserUtils.getUserInfo(getApplicationContext())!=null){
				IMUtils.loginIM(UserUtils.getUserInfo(getApplicationContext()).baichuan_user_id,UserUtils.getUserInfo(getApplicationContext()).baichuan_password);
			}
			IYWContactService contactService = mIMKit.getIMCore().getContactService();
			contactService.setContactProfileCallback(new IYWContactProfileCallback() {
				@Override
				public IYWContact onFetchContactInfo(String s) {
					return null;
				}

				@Override
				public Intent onShowProfileActivity(String s) {
					Intent it = null;
					// Contacts whose id contains "尾巴圈" open no profile screen; any other id opens
					// OtherActivity with the id passed as "uid".
					if(s.contains("尾巴圈")){
						return null;
					}
					it = new Intent(getApplicationContext(), OtherActivity.class);
					it.putExtra("uid",s);
					return it;
				}


			});
		}
	}

	/**
	 * 注册类级别的aop拦截
	 */
	private void registerBinder() {
		AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, RecentAddress.class);
		AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, RecentAddressOperation.class);
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustom.class);
		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustom.class);
		AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, CustomNotification.class);
	}


	/**
	 * Matches this process's pid against the running processes and returns that process's name, or
	 * null when no entry matches.
	 */
	public static String getCurProcessName(final Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	private void initJPush() {

		JPushInterface.setDebugMode(false); 	// 关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
		// 自定义消息栏样式
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mIns);
		builder.statusBarDrawable = R.drawable.icon;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
		builder.notificationDefaults = Notification.DEFAULT_LIGHTS;  //设置为闪灯
		// The customized builder is registered under id 1; pushes that name this builder id get
		// the icon, auto-cancel and light settings.
		JPushInterface.setPushNotificationBuilder(1, builder);
		// 设置标签
		Set<String> set = new HashSet<String>();
		set.add("");
		JPushInterface.setTags(mIns, set, null);
	}

	protected void initImageLoader() {
		// The same placeholder is shown while loading, for an empty URI and on failure;
		// IN_SAMPLE_INT decodes at a size reduced by an integer factor, and images are cached both
		// in memory and on disk.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageForEmptyUri(R.drawable.picture_loading)
				.showImageOnFail(R.drawable.picture_loading)
				.showImageOnLoading(R.drawable.picture_loading)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisk(true)
				.build();

		// 20971520 bytes is 20 MiB of memory cache and 104857600 bytes is 100 MiB of disk cache
		// capped at 500 files; LIFO loads the most recently requested images first, and the
		// downloader uses a 20000 ms connect timeout and a 60000 ms read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.memoryCacheSize(20971520).memoryCacheSizePercentage(20)
				.memoryCacheExtraOptions(768, 1280)
				.denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(defaultOptions)
				.diskCacheFileCount(500).diskCacheSize(104857600)
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(10)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.imageDownloader(new BaseImageDownloader(mIns,20000,60000)).build();
		ImageLoader.getInstance().init(config);
	}

	private PostQueue mPostQueueImpl;

	/**
	 * Returns null until onCreate has run.
	 */
	public PostQueue getPostQueue() {
		return mPostQueueImpl;
	}

	private String o2oPicturePath;
	private UMSocialService mController;

	public String getO2OPicPath() {
		return o2oPicturePath;
	}

	/**
	 * Returns the same instance as getInstance.
	 */
	public static HappyPetApplication get() {
		return mIns;
	}

	public UploaQueueImpl getUploaQueueImpl() {
		return mUploaQueueImpl;
	}

	public MoccaApi getMoccaApi() {
		return mMoccaApi;
	}

	public UMSocialService getUMController() {
		return mController;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only the image memory cache is dropped; images on disk stay and can be reloaded from
		// there.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	/**
	 * Handed to the post queue in onCreate; every callback is empty, so progress events reported
	 * through it have no effect here.
	 */
	private final IUploadProgress iUploadProgress = new IUploadProgress() {
		@Override
		public void start(int current, int total) {
		}

		@Override
		public void progress(final int progress) {
		}

		@Override
		public void pause() {
		}

		@Override
		public void cancel() {
		}

		@Override
		public void success() {

		}

		@Override
		public void error(final String msg) {
		}
	};

	/**
	 * 获取BitmapUtils实例
	 *
	 * @return BitmapUtils 实例
	 */
	public static BitmapUtils getBitmapUtils(int defaultImageId) {
		// Each call builds a new BitmapUtils with memory and disk caching turned off, so nothing
		// is shared between callers; RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and
		// defaultImageId serves as both the loading image and the failure image.
		BitmapUtils bitmapUtils = new BitmapUtils(getInstance());
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultAutoRotation(true);
		bitmapUtils.configMemoryCacheEnabled(false);
		bitmapUtils.configDiskCacheEnabled(false);
		bitmapUtils.configDefaultLoadFailedImage(defaultImageId);
		bitmapUtils.configDefaultLoadingImage(defaultImageId);
		return bitmapUtils;
	}
	public static Context getContext(){
		return context;
	}

	/**
	 * Created when the class is first loaded; handleMessage only passes the message to the base
	 * Handler.
	 */
	public static final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Created lazily on the first call from the static context, so it depends on onCreate having
	 * set that field; later calls return the same store.
	 */
	public static PersistentCookieStore getPersistentCookieStore() {
		if (persistentCookieStore == null)
			persistentCookieStore = new PersistentCookieStore(context);
		return persistentCookieStore;
	}

	public static Boolean getLoginStatus() {
		return MoccaPreferences.Logged.get();
	}

	/**
	 * Deserializes the object stored under "user_info" and can return null, which initIM checks
	 * before logging in.
	 */
	public static User getUserInfo() {
		return (User)SharePrefUtil.getObj(context, "user_info");
	}

	private void setVideo() {
		// The directory is created before VCamera is told to use it as its cache path, and the
		// path is set before VCamera.initialize runs.
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/VCamera/";
		File f = new File(filePath);
		if (!f.exists())
			f.mkdirs();
		VCamera.setVideoCachePath(filePath);
		VCamera.setDebugMode(true);
		VCamera.initialize(this);
	}

}
