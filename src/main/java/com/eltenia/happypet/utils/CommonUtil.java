/*
 * Static helpers with no state of their own apart from the history key. Calls such as checkNull,
 * dip2px and formatTime come from the inherited BaseUtils. Several helpers work through shared app
 * state: HappyPetApplication's API for the pets and the update check, CommonParameter.UserState
 * for the user and the pets, SharePrefUtil for the address history, and Constants and
 * CommonParameter for the screen size. Server replies arrive through IRequest callbacks, which may
 * come after the calling screen has gone.
 */
package com.eltenia.happypet.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialSkipUtil;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.bean.UpdateInfo;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.view.XinDaoDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App helpers: the pet-circle helpers (social.utils.BaseUtils: dip2px, emoji, image options,
 * network, popups ...) plus prices, dates, login jumps, files, the screen, banner jumps, dialogs,
 * the update check, the user's pets and shares.
 */
public class CommonUtil extends com.eltenia.happypet.social.utils.BaseUtils {

	/**
	 * This SharePrefUtil key holds the whole address history list as one stored object.
	 */
	private static final String KEY_LOCATION_HISTORY = "selected_address_history";

	/** 保留两位小数 */
	public static String transitionToFloat(float f) {
		// Locale.US keeps the decimal point a ".". For example, 3.456f gives "3.46".
		return String.format(Locale.US, "%.2f", f);
	}

	public static String transitionToFloat(String s) {
		// Text that is not a number throws. Unlike formatStarNum(String), nothing is caught here.
		return transitionToFloat(Float.parseFloat(s));
	}

	public static String formatPrice(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	/** 评分, one decimal */
	public static String formatStarNum(float f) {
		return String.format(Locale.US, "%.1f", f);
	}

	public static String formatStarNum(String s) {
		// Null, empty or non-numeric text all give "0.0".
		try {
			return formatStarNum(Float.parseFloat(s));
		} catch (Exception e) {
			return "0.0";
		}
	}

	/** 折扣: price over original price, in tenths (e.g. 80 of 100 gives "8.0"). */
	public static String formatDaZhe(String price, String marketPrice) {
		// Text that is not a number throws. A marketPrice of "0" divides a float by zero and
		// formats as "Infinity".
		return String.format(Locale.US, "%.1f", Float.parseFloat(price) * 10 / Float.parseFloat(marketPrice));
	}

	/** True when the money left to pay is zero or less (a number the server sent as text). */
	public static boolean isCovered(String money) {
		try {
			// For example, "0.00" and "-1" give true, "12.5" gives false, and text that cannot be
			// parsed gives false.
			return Double.parseDouble(money) <= 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** A request value as it is sent to the order API (Base64 of its UTF-8 text). */
	public static String decode(String s) {
		try {
			// String.valueOf turns null into the text "null", which is then encoded. NO_WRAP keeps
			// the result on one line. On an exception the input is returned unchanged.
			return Base64.encodeToString(String.valueOf(s).getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			return s;
		}
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	/** Opens the login screen; after signing in it goes on to the named screen. */
	public static void loginAutoJump(Context context, String toActivity) {
		loginAutoJump(context, toActivity, null);
	}

	/** Like loginAutoJump(Context, String), handing the extras of intent to that screen. */
	public static void loginAutoJump(Context context, String toActivity, Intent intent) {
		Intent login = new Intent();
		// The login screen is named by its class name string. It receives the target name under
		// "toActivity" and, when there are any, the caller's extras as one Bundle under "bundle".
		login.setClassName(context, "com.eltenia.happypet.activity.mode_personal.LoginActivity");
		login.putExtra("toActivity", toActivity);
		if (intent != null && intent.getExtras() != null)
			login.putExtra("bundle", intent.getExtras());
		// A context that is not an Activity cannot start an activity without
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity))
			login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(login);
	}

	public static boolean checkNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and the absence of any active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void mkFiledir(String path) {
		File f = new File(path);
		// mkdirs also creates missing parent folders. Its result is not checked.
		if (!f.exists())
			f.mkdirs();
	}

	/** 拨打电话 after the user confirms message. */
	public static void callNumber(final Context context, String message, final String number) {
		new android.app.AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("拨打", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						// ACTION_CALL dials straight away without the dialer's own confirmation,
						// and it needs the CALL_PHONE permission.
						context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 删除发帖时生成的缩略图 */
	public static void deleteThumbPic() {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/thumbnail");
		// listFiles returns null when the folder is missing or is not a folder. Only entries
		// directly inside it are deleted, and a non-empty subfolder stays.
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}

	/** Compares two "yyyy-MM-dd" dates: negative, 0 or positive as the first is before, on or after. */
	public static int compairDate(String date1, String date2) {
		// The result is only ever -1, 0 or 1. A date that cannot be parsed counts as time 0.
		return Long.signum(parseDay(date1) - parseDay(date2));
	}

	/** Days from start to end ("yyyy-MM-dd"). */
	public static int getDifferenceDay(String start, String end) {
		// The difference in milliseconds is divided by one day and truncated. For example,
		// 172800000 ms gives 2, and a negative result means end is before start.
		return (int) ((parseDay(end) - parseDay(start)) / 86400000L);
	}

	public static int getDifferenceTime(String start, String end) {
		return getDifferenceDay(start, end);
	}

	private static long parseDay(String s) {
		try {
			// The date is read in the default time zone, with a new formatter on each call. Null
			// or unparsable text gives 0.
			return new SimpleDateFormat("yyyy-MM-dd").parse(s.trim()).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** True when no screen of this app is in front. */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is asked for. An empty answer counts as "in front", giving false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName top = tasks.get(0).topActivity;
			return top == null || !top.getPackageName().equals(context.getPackageName());
		}
		return false;
	}

	/** True when the front screen is an instance of clazz. */
	public static boolean isInputActivityInTaskTop(Context context, Class<?> clazz) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& clazz.getName().equals(tasks.get(0).topActivity.getClassName());
	}

	/** Stores the screen size in Constants and CommonParameter. */
	public static void initScreenWith(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The chained assignment writes the same pixel size into both holders.
		Constants.sScreenWidth = CommonParameter.sScreenWidth = dm.widthPixels;
		Constants.sScreenHeight = CommonParameter.sScreenHeight = dm.heightPixels;
	}

	public static boolean isTablet(Context context) {
		// Both the large and the extra-large screen size classes count as a tablet.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void fullScreen(Activity activity, boolean enable) {
		if (enable)
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static boolean isNumeric(String s) {
		// At least one ASCII digit is needed, and nothing else is allowed. Null, empty text, a
		// sign or a decimal point give false.
		return s != null && s.matches("[0-9]+");
	}

	/** 宠物信息: age, sex, type and whether vaccinated (免疫) and neutered (绝育). */
	public static String getPetInfos(String age, String gender, String type, String isMian, String isJue) {
		StringBuilder sb = new StringBuilder();
		// Only "1" counts as male, vaccinated or neutered. Any other value, including null, gives
		// the other word.
		sb.append(checkNull(age)).append(" ").append("1".equals(gender) ? "公" : "母").append(" ").append(checkNull(type));
		sb.append(" ").append("1".equals(isMian) ? "已免疫" : "未免疫").append(" ").append("1".equals(isJue) ? "已绝育" : "未绝育");
		return sb.toString();
	}

	/** The last chosen addresses, newest first, kept for the address picker. */
	@SuppressWarnings("unchecked")
	public static void saveLocationHistory(Context context, Location location) {
		// The stored object is null when nothing has been saved yet.
		ArrayList<Location> list = (ArrayList<Location>) SharePrefUtil.getObj(context, KEY_LOCATION_HISTORY);
		if (list == null)
			list = new ArrayList<Location>();
		// The newest address goes to the front. The same address chosen twice is stored twice, and
		// the list is not trimmed here.
		list.add(0, location);
		SharePrefUtil.saveObj(context, KEY_LOCATION_HISTORY, list);
	}

	public static void clearLocationHistory(Context context) {
		// Saving null under the key clears the history.
		SharePrefUtil.saveObj(context, KEY_LOCATION_HISTORY, null);
	}

	public static void saveImage(String path, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// The picture is always written as JPEG at quality 90, whatever the file name's
			// extension. Failures are only printed; the caller gets no result.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Width, height and rotation degrees of a picture file. */
	public static int[] getPictureExifInfo(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int o = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only plain rotations are mapped. Flipped and transposed orientations, and a missing
			// tag, count as 0 degrees.
			int degree = o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			// A missing size tag gives 0. Any failure to read the file gives {0, 0, 0}.
			return new int[] { exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0),
					exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0), degree };
		} catch (Exception e) {
			return new int[] { 0, 0, 0 };
		}
	}

	// 时间格式 (seconds as text unless the name says milliseconds)
	public static String formatTimeForListCommon(String seconds) {
		return formatTime(seconds);
	}

	public static String formatTimeForZuixin(String seconds) {
		return formatTime(seconds);
	}

	public static String formatTimeForMessageReply(String seconds) {
		return formatTimeNew(seconds);
	}

	public static String formatTimeForQiandao(String seconds) {
		return formatTimeForDetailCommon(seconds);
	}

	/** Milliseconds as text, shown as a date. */
	public static String formatTimeForMallMain(String millis) {
		// The text is trimmed first. Null or non-numeric text throws.
		return format("yyyy-MM-dd", Long.parseLong(millis.trim()));
	}

	public static String formatTimeForSystemMessage(long millis) {
		return format("yyyy-MM-dd", millis);
	}

	public static String formatTimeForSystemMessageNew(long millis) {
		return format("MM-dd HH:mm", millis);
	}

	public static String formatTime2Date(long millis) {
		return format("yyyy-MM-dd HH:mm:ss", millis);
	}

	public static String formatTime2HHMM(long millis) {
		return format("HH:mm", millis);
	}

	private static String format(String pattern, long millis) {
		// A new formatter is made on each call, and it uses the default time zone.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** Opens what a banner (or a tile, message or link made into one) points at, through MainSkipUtil. */
	public static void bannerSkip(Context context, HomeBanner banner) {
		if (banner == null) {
			return;
		}
		// The banner's fields are copied one for one into the entity that SocialSkipUtil reads.
		SkipEntity skip = new SkipEntity();
		skip.type = banner.type;
		skip.link = banner.link;
		skip.title = banner.title;
		skip.id = banner.id;
		skip.coverpath = banner.coverpath;
		skip.new_mark = banner.new_mark;
		skip.enable = banner.enable;
		new SocialSkipUtil(context).socialSkip(null, skip);
	}

	/** Reloads the signed-in user's pets into the user state; request (may be null) gets the list. */
	public static void refurshPets(final IRequest<PetInfo> request) {
		// When no one is signed in, nothing is sent and request is never called.
		if (!CommonParameter.UserState.isLogged()) {
			return;
		}
		// Only the first 10 pets are fetched, page 1 with size 10.
		HappyPetApplication.get().getMoccaApi().getMyPetList(CommonParameter.UserState.getUserUid(), 1, 10,
				new IRequest<PetInfo>() {
					@Override
					public void request(PetInfo info) {
						// A null reply leaves the stored pets and the user untouched, but it is
						// still passed to request.
						if (info != null) {
							CommonParameter.UserState.setPetInfo(info);
							User user = CommonParameter.UserState.getUser();
							// The user object is written back through setUser after its petinfo
							// changes, so the stored user matches setPetInfo.
							if (user != null) {
								user.petinfo = info.array;
								CommonParameter.UserState.setUser(user);
							}
						}
						if (request != null) {
							request.request(info);
						}
					}
				});
	}

	/** The confirm/cancel dialog: title (null keeps "提示"), message, the buttons' texts and what they do. */
	public static void showDialog(Activity activity, String title, String content, String positive, String negative,
			XinDaoDialog.OnClickListener onPositive, XinDaoDialog.OnClickListener onNegative) {
		XinDaoDialog dialog = new XinDaoDialog(activity);
		dialog.setDialogTitle(title);
		dialog.setDialogContent(content);
		dialog.setPostitveButton(positive, onPositive);
		dialog.setNegativeButton(negative, onNegative);
		dialog.show();
	}

	/** A message the user only acknowledges (e.g. the reward of a share). */
	public static void showDialog2(Context context, String content) {
		new AlertDialog.Builder(context).setMessage(content).setPositiveButton("知道了", null).show();
	}

	/**
	 * Asks the server for a newer version; when there is one, offers to download it (a forced one
	 * can't be put off). showLatest: say so when this version is the latest (the settings screen).
	 */
	public static void checkUpdate(final Activity activity, final boolean showLatest) {
		HappyPetApplication.get().getMoccaApi().checkUpdate(String.valueOf(getVersionCode(activity)),
				new IRequest<UpdateInfo>() {
					@Override
					public void request(final UpdateInfo info) {
						// If the screen finished while the request was in flight, no toast or
						// dialog is shown.
						if (activity.isFinishing()) {
							return;
						}
						// An update is offered only when needup is "1" and a download url is
						// present.
						if (info == null || !"1".equals(info.needup) || TextUtils.isEmpty(info.url)) {
							if (showLatest) {
								// A null reply is reported as a failed check. Any other reply that
								// offers no update is reported as the latest version.
								Toast.makeText(activity, info == null ? "检查更新失败" : "已是最新版本", Toast.LENGTH_SHORT).show();
							}
							return;
						}
						StringBuilder notes = new StringBuilder(checkNull(info.content));
						if (info.newContent != null) {
							for (String line : info.newContent) {
								// Lines are joined with newlines, with no leading blank. For
								// example, content "A" and newContent ["B","C"] give "A\nB\nC",
								// while an empty content gives "B\nC".
								notes.append(notes.length() > 0 ? "\n" : "").append(line);
							}
						}
						// A forced update makes the dialog non-cancelable and leaves out the later
						// button.
						boolean force = "1".equals(info.force);
						AlertDialog.Builder builder = new AlertDialog.Builder(activity)
								.setTitle(TextUtils.isEmpty(info.newTitle) ? "发现新版本 " + checkNull(info.version) : info.newTitle)
								.setMessage(notes).setCancelable(!force)
								.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The url is opened with ACTION_VIEW, so whichever app
										// handles that link performs the download.
										activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
									}
								});
						if (!force) {
							builder.setNegativeButton("以后再说", null);
						}
						builder.show();
					}
				});
	}

	/** Posting needs a pet: offers to add one (the add-pet screen). */
	public static void showAddPetDialog(final Context context) {
		// The add-pet screen is started by its class name string and carries no extras.
		new AlertDialog.Builder(context).setMessage("发帖前请先添加您的宠物")
				.setPositiveButton("去添加", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClassName(context, "com.eltenia.happypet.activity.mode_personal.AddPetActivity");
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 分享到微信朋友圈: title and content, the picture picUrl (else the drawable imageRes, 0 for none), opening url. */
	public static void shareToWXFriend(Activity activity, int imageRes, String title, String content, String picUrl,
			String url, SnsPostListener listener) {
		share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new CircleShareContent(), imageRes, title, content, picUrl, url, listener);
	}

	/** 分享给微信好友, as shareToWXFriend. */
	public static void shareToWX(Activity activity, int imageRes, String title, String content, String picUrl,
			String url, SnsPostListener listener) {
		share(activity, SHARE_MEDIA.WEIXIN, new WeiXinShareContent(), imageRes, title, content, picUrl, url, listener);
	}

	/** 分享到新浪微博: the text is the content followed by url. */
	public static void shareToSina(Activity activity, int imageRes, String title, String content, String url,
			String picUrl, SnsPostListener listener) {
		// Unlike the two WeChat methods, url comes before picUrl in this method's parameters, so
		// arguments must be passed in this order.
		share(activity, SHARE_MEDIA.SINA, null, imageRes, title, content, picUrl, url, listener);
	}

	private static void share(Activity activity, SHARE_MEDIA platform, BaseShareContent media, int imageRes,
			String title, String content, String picUrl, String url, SnsPostListener listener) {
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		// picUrl takes priority over imageRes. With neither given, the image is null.
		UMImage image = !TextUtils.isEmpty(picUrl) ? new UMImage(activity, picUrl)
				: imageRes != 0 ? new UMImage(activity, imageRes) : null;
		// With no media object, which is the Sina path, title is not used. The text is the
		// content, then a space and url when url is present.
		if (media == null) {
			controller.setShareContent(checkNull(content) + (TextUtils.isEmpty(url) ? "" : " " + url));
			controller.setShareMedia(image);
		} else {
			media.setTitle(title);
			media.setShareContent(content);
			media.setTargetUrl(url);
			media.setShareImage(image);
			controller.setShareMedia(media);
		}
		// The library's own share toast is turned off, so any feedback comes from the listener.
		controller.getConfig().closeToast();
		controller.postShare(activity, platform, listener);
	}
}
