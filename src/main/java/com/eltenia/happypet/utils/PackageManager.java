package com.eltenia.happypet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.telephony.TelephonyManager;

/**
 * 应用与设备信息: version, channel meta-data and the phone's IMEI/IMSI.
 */
public class PackageManager {

	/**
	 * Only hands the call on to CommonUtil.getVersionName.
	 */
	public static String getVersionName(Activity activity) {
		return CommonUtil.getVersionName(activity);
	}

	/** The manifest meta-data name of the application; defValue when it is missing. */
	public static String getMetaDataValue(Context context, String name, String defValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					android.content.pm.PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data at all, so that case
			// also yields defValue.
			Object value = info.metaData == null ? null : info.metaData.get(name);
			// Values that are not strings, such as numbers, come back through toString().
			return value == null ? defValue : value.toString();
		} catch (Exception e) {
			return defValue;
		}
	}

	/** The subscriber id of the SIM; "" when the phone doesn't give it. */
	public static String getDeviceImsi(Context context) {
		try {
			// getSubscriberId can throw SecurityException without the phone permission; the catch
			// turns that into "".
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/** The device id of the phone; "" when the phone doesn't give it. */
	public static String getDeviceImei(Context context) {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}
}
