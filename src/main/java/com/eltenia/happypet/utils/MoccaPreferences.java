/*
 * Defines every stored app setting as a typed entry in one private preference file named
 * "eltenia". Each entry is built once at class load from a key and a default, and callers read and
 * write through the SharedPreference objects rather than raw keys. String entries default to null,
 * so readers must handle a missing value. Boolean flags such as the guide and hint switches
 * default to true until something stores false.
 */
package com.eltenia.happypet.utils;

import android.content.Context;

import com.eltenia.happypet.utils.PreferenceFile.SharedPreference;

public class MoccaPreferences {

	/**
	 * Every entry below shares the private "eltenia" preference file.
	 */
	private static final PreferenceFile sPrefs = new PreferenceFile(
			"eltenia", Context.MODE_PRIVATE);

	/**
	 * Gives access to the same PreferenceFile that backs every entry below.
	 */
	public static PreferenceFile getPreferencesFile() {
		return sPrefs;
	}

	/**
	 * 登录
	 */
	public static final SharedPreference<String> CookieData = sPrefs.value(
			"cookie_data", (String) null);

	public static final SharedPreference<String> UserInfo = sPrefs.value(
			"userinfo", (String) null);

	public static final SharedPreference<Boolean> Logged = sPrefs.value(
			"Logged", false);

	public static final SharedPreference<String> UserName = sPrefs.value(
			"username", (String) null);

	public static final SharedPreference<String> PassWord = sPrefs.value(
			"password", (String) null);

	public static final SharedPreference<String> SINA_UID = sPrefs.value("uid",
			(String) null);

	public static final SharedPreference<String> SINA_ACCESS_TOKEN = sPrefs
			.value("access_token", (String) null);
	
	public static final SharedPreference<String> WEIXIN_EXPIRES_IN = sPrefs
			.value("expires_in ", (String) null);

	public static final SharedPreference<String> WEIXIN_OPENID = sPrefs
			.value("openid", (String) null);
	
	public static final SharedPreference<String> WEIXIN_ACCESS_TOKEN = sPrefs
			.value("weixin_access_token", (String) null);
	
	public static final SharedPreference<String> SINA_EXPIRES_IN = sPrefs
			.value("expires_in", (String) null);

	public static final SharedPreference<String> SINA_USER_NAME = sPrefs
			.value("sina_user_name", (String) null);
	
	public static final SharedPreference<String> WeiXin_USER_NAME = sPrefs
			.value("weixin_user_name", (String) null);
	
	public static final SharedPreference<String> WEIXIN_USERPAREMS = sPrefs
			.value("weixin_userparams", (String) null);

	public static final SharedPreference<String> QQ_CONUIN = sPrefs.value(
			"conuin", (String) null);

	public static final SharedPreference<String> QQ_CONUINSECRET = sPrefs
			.value("conuinsecret", (String) null);

	public static final SharedPreference<String> QQ_OPEN_ID = sPrefs.value(
			"qq_open_id", (String) null);

	public static final SharedPreference<String> QQ_USERPARM = sPrefs.value(
			"userparm", (String) null);

	public static final SharedPreference<String> QQ_NICKNAME = sPrefs.value(
			"qq_nick_name", (String) null);

	/**
	 * Stores the ordinal of a Constants.LOGINMODE value, defaulting to NONE. Reordering that
	 * enum's constants would change what already stored numbers mean.
	 */
	public static final SharedPreference<Integer> LOGIN_MODE = sPrefs.value(
			"login_mode", Constants.LOGINMODE.NONE.ordinal());

	public static final SharedPreference<Boolean> SINA_WEIBO_LOGIN_STATE = sPrefs.value("sina_weibo_login_state", false);
	
	public static final SharedPreference<Boolean> SINA_WEIXIN_LOGIN_STATE = sPrefs.value("sina_weibo_login_state", false);
	
	/**
	 * Defaults to true, so the voice option counts as shown until something stores false.
	 */
	public static final SharedPreference<Boolean> Iflytek = sPrefs.value("show_iflytek_voice", true);
	
	public static final SharedPreference<String> MeiTuTid = sPrefs.value("meitu_tid", (String) null);
	
	public static final SharedPreference<String> HaoYouTid = sPrefs.value("haoyou_tid", (String) null);
	
	public static final SharedPreference<Boolean> IsShowDialogHint = sPrefs.value("is_showDialog_hint", true);

	//屏幕宽高像素
	public static final SharedPreference<Integer> sScreenWidth = sPrefs.value("sScreenWidth", Constants.LOGINMODE.NONE.ordinal());
	public static final SharedPreference<Integer> sScreenHeight = sPrefs.value("sScreenHeight", Constants.LOGINMODE.NONE.ordinal());
	public static final SharedPreference<Integer> phoneWidth = sPrefs.value("phoneWidth", Constants.LOGINMODE.NONE.ordinal());
	/**
	 * Defaults to true, so the guide counts as not yet dismissed on a fresh install.
	 */
	public static final SharedPreference<Boolean> isGude = sPrefs.value("show_guid", true);
	
}
