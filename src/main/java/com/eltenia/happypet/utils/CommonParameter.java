package com.eltenia.happypet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.usercenter.bean.User;

/**
 * Values shared by every screen: screen size, the current user's flags and the signed-in user.
 */
public class CommonParameter {

	// 屏幕宽高像素
	public static int sScreenWidth;
	public static int sScreenHeight;
	public static int phoneWidth;

	/** 当前选择的宠物类型 (C, DG, ZG, XG, M ...) */
	public static String PARAM_PETTYPE;
	public static String PARAM_STARTTIME;
	public static String PARAM_ENDTIME;

	/** 是否寄养家庭 ("1" 是) */
	public static String isfoster;
	/** 实名认证状态 */
	public static int isAuth;
	/** 签到状态 ("0" 未签到) */
	public static String isSign;
	/** 乐宠币 */
	public static String niuniu;
	public static boolean isLoadImg = true;
	public static boolean isCheckstandCanBack;

	/**
	 * The signed-in user. The login flag lives in MoccaPreferences.Logged; the user is kept in
	 * SharePrefUtil under "user_info" (and its uid under "user_id"), so it is read back after a
	 * restart. Both need PreferenceFile.init() to have handed over the application context.
	 */
	public static class UserState {
		private static final String KEY_USER = "user_info";
		private static final String KEY_UID = "user_id";

		private static User sUser;
		private static PetInfo sPetInfo;

		public static boolean isLogged() {
			// The login flag is kept apart from the stored user and is read from preferences on
			// every call.
			return MoccaPreferences.Logged.get();
		}

		/** Like isLogged(), but opens the login screen when nobody is signed in. */
		public static boolean isLogged(Context context) {
			if (isLogged())
				return true;
			Intent intent = new Intent();
			intent.setClassName(context, "com.eltenia.happypet.activity.mode_personal.LoginActivity");
			// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return false;
		}

		public static User getUser() {
			Context context = PreferenceFile.getContext();
			// The user is read from preferences once. With no context yet, null is returned
			// without caching, so a later call tries again.
			if (sUser == null && context != null)
				sUser = (User) SharePrefUtil.getObj(context, KEY_USER);
			return sUser;
		}

		/** Keeps the user in memory and in preferences; null forgets both. */
		public static void setUser(User user) {
			// Memory is updated even when there is no context to store into.
			sUser = user;
			Context context = PreferenceFile.getContext();
			if (context == null)
				return;
			SharePrefUtil.saveObj(context, KEY_USER, user);
			if (user == null)
				SharePrefUtil.saveObj(context, KEY_UID, null);
			else
				SharePrefUtil.saveString(context, KEY_UID, user.uid);
		}

		/** 登录成功: raises the login flag and keeps the user. */
		public static void login(User user) {
			MoccaPreferences.Logged.put(true);
			setUser(user);
		}

		/** 退出登录: drops the login flag, the user and the pets, from memory and preferences. */
		public static void logout() {
			MoccaPreferences.Logged.put(false);
			setUser(null);
			// Pets are held only in memory, so nothing about them is cleared in preferences.
			sPetInfo = null;
		}

		public static boolean userInfoIsNull() {
			return getUser() == null;
		}

		public static String getUserUid() {
			User user = getUser();
			// With no user this is "", so callers can put it straight into a request.
			return user == null ? "" : user.uid;
		}

		public static PetInfo getPetInfo() {
			return sPetInfo;
		}

		public static void setPetInfo(PetInfo petInfo) {
			sPetInfo = petInfo;
		}
	}
}
