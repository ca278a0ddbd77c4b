/*
 * App-wide mutable state kept in public static fields that any class can read and write directly:
 * a shared cookie store, login and registration flags, stored credentials, unread-message flags
 * and counts, fixed string values and saved image URIs.
 */
package com.eltenia.happypet.api;

import android.net.Uri;

import org.apache.http.client.CookieStore;

/**
 * 
 * 程序中的常量
 */
public class ConstantsValue {

	public static boolean islongclick = false;

	/** cookie */
	public static CookieStore cookieStore;
	public static boolean ISUPLOADSUCCESS = false;

	public static String REGISTERNAME = "";
	public static String REGISTERPSW = "";
	/**退出成功**/
	public static String LOGOUT_SUCCESS = "logout_success";
	/**登录环信是否成功**/
	public static boolean regisIMSuccess;
	public static boolean registIMServerSuccess;

	/**加入活动成功**/
	public static String JOIN_ACTIVITY_SUCCESS="join_activity_success";
	/**私信**/
	public static boolean HAS_LETTER=false;
	/**回复和@我**/
	public static boolean HAS_MESSAGE=false;
	/**
	 * Starts at zero and is only changed by code outside this class.
	 */
	public static int REDPOINT_MESSAGETOTALCOUNT = 0;
	/**保存的图片***/

	public static Uri uri;
	public static  Uri uri2;
}
