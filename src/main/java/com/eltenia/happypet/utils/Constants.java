/*
 * Holds app-wide statics: location, screen size, device ids and screen-to-screen flags that code
 * sets while running, plus constant Intent and Bundle keys and lookup tables of order-status texts
 * and pictures. The mutable fields have no synchronization or persistence, so they hold only what
 * has been set in the current process and go back to their defaults when it restarts. Nested
 * classes group related statics under one name.
 */
package com.eltenia.happypet.utils;

import com.eltenia.happypet.R;

/**
 * App-wide keys and the values screens share while the app runs (location, flags, share texts).
 */
public class Constants {

	/** 登录方式; its ordinal is what MoccaPreferences.LOGIN_MODE keeps. */
	public enum LOGINMODE {
		/**
		 * Ordinals are what gets stored: NONE 0, NORMAL 1, QQ 2, SINA 3, WeiXin 4, so inserting or
		 * reordering constants changes what stored values mean, while appending keeps them.
		 */
		NONE, NORMAL, QQ, SINA, WeiXin
	}

	// 当前定位
	public static double location_lat;
	/**
	 * Both coordinates stay 0.0 until a location is written.
	 */
	public static double location_lon;
	/**
	 * These start as "" rather than null, so string calls on them work before any location is set.
	 */
	public static String location_province = "";
	public static String location_city = "";
	public static String location_city_backup = "";
	public static String location_area = "";
	public static String location_address = "";
	public static String location_addr = "";
	public static String location_addrid = "";
	public static String location_name = "";
	/** 服务城市 */
	public static String serviceCity = "";

	// 洗护选择的服务地址
	public static double WASH_PET_CHOICE_ADDRESS_LAT;
	/**
	 * Separate from location_lat and location_lon; writing one pair leaves the other unchanged.
	 */
	public static double WASH_PET_CHOICE_ADDRESS_LON;

	/**
	 * Same names as CommonParameter's screen fields, but nothing here links them, so each must be
	 * set on its own.
	 */
	public static int sScreenWidth;
	public static int sScreenHeight;

	/**
	 * Null until assigned.
	 */
	public static String IMEI;
	public static String IMSI;

	/**
	 * Booleans start false and ints 0 until a screen sets them.
	 */
	public static boolean isShowSF;
	public static boolean qqIsIntall;
	public static boolean weixinIsIntall;
	public static boolean ISMYGROUP;
	public static boolean isEditSpaceInfo;
	public static boolean isHaveSpaceInfo;
	public static boolean isFosterStatus;
	public static boolean JUMP_TOLIST;
	public static int COMEFROM;
	public static String REC_ID;
	public static float ALLPRICE;
	public static int SHOWER_PAY_FROM;

	public static final String APP = "app";
	/**
	 * Senders and receivers of this broadcast must use exactly this action string.
	 */
	public static final String ACTION_WEIBA_COUNT_CHANGED = "com.eltenia.happypet.action.weiba_count_changed";

	// Intent / Bundle keys
	public static final String PARAM_COMEFROM = "comefrom";
	/**
	 * Keys shared by the code that puts and the code that gets extras; changing a value breaks
	 * that pairing.
	 */
	public static final String PARAM_ORDERID = "order_id";
	public static final String PARAM_RECID = "rec_id";
	public static final String PARAM_MID = "mid";
	public static final String PARAM_ORDERSTATUS = "order_status";
	public static final String PARAM_ORDERSTATUSMESSAGE = "order_status_message";
	public static final String KEY_GOODS_ID = "goods_id";
	public static final String KEY_SELECT_PICTURE_MODE = "key_select_picture_mode";
	public static final String KEY_CAMERA_PICTURE_PATH = "key_camera_picture_path";
	public static final String KEY_LAYER_INFO = "key_layer_info";
	public static final String KEY_LANDLORD_INFO = "key_landlord_info";
	public static final String KEY_COMMENT_INFO = "key_comment_info";
	public static final String KEY_PRODUCT_DETAIL_INFO = "key_product_detail_info";
	public static final String KEY_PRODUCT_INTRO_INFO = "key_product_intro_info";
	public static final String KEY_PRODUCT_COMMENTINFOS = "key_product_commentinfos";
	public static final String WASH_PET_ORDER_ID = "wash_pet_order_id";
	public static final String WASH_PET_IS_REBOOKING = "wash_pet_is_rebooking";

	/** 寄养订单状态, indexed by order_status (0..9) */
	public static final String[] orderStatus = { "待接单", "待支付", "已接单", "服务中", "已关闭", "待确认",
			"接单取消", "申请退款", "申请退款", "已完成" };
	/**
	 * The same array object as orderStatus, not a copy, so an element written through either name
	 * shows in both. Both tables are indexed by order_status: status 3 gives orderStatus[3] and
	 * orderStatusPic[3], and a value outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] orderStatusB = orderStatus;
	/** 寄养订单进度图, indexed by order_status like orderStatus */
	public static final int[] orderStatusPic = { R.drawable.c2c_order_status_0, R.drawable.c2c_order_status_1,
			R.drawable.c2c_order_status_2, R.drawable.c2c_order_status_3, R.drawable.c2c_order_status_4,
			R.drawable.c2c_order_status_5, R.drawable.c2c_order_status_6, R.drawable.c2c_order_status_7,
			R.drawable.c2c_order_status_8, R.drawable.c2c_order_status_9 };

	/**
	 * Compile-time int constants, inlined into the code that uses them.
	 */
	public static class ORDER_TYPE {
		public static final int WASH_ORDER = 0;
		public static final int FOSTER_ORDER = 1;
	}

	/**
	 * Codes 0 to 2 for the screen a payment was started from.
	 */
	public static class SHOWER_FROM {
		public static final int NEW_ORDER = 0;
		public static final int ORDER_LIST = 1;
		public static final int ORDER_DETAIL = 2;
	}

	/**
	 * Flags shared by every screen, false until set.
	 */
	public static class NoticeLabel {
		public static boolean sHasNewMessageNotice;
		public static boolean sHasNewOrderNotice;
		public static boolean sHasJpushMessageNotice;
	}

	/**
	 * Share texts and links, null until assigned.
	 */
	public static class INVITE_FRIEND {
		public static String INVITE_SHARE_TITLE;
		public static String INVITE_SHARE_CONTENT;
		public static String INVITE_SHARE_URL;
		public static String INVITE_SHARE_SEND_URL;
		public static String INVITE_PIC_URL;
		public static String INVITE_SHARE_SHARE_KEY;
	}

	/**
	 * Null until assigned.
	 */
	public static class SERVICE {
		public static String SERVICE_HOT_LINE;
		public static String SERVICE_TIME;
	}

	public static class MAINTABFRAGMENT {
		/**
		 * Bundle key for passing arguments to the main tab fragments.
		 */
		public static final String KEY_BUNDLE = "key_bundle";
	}
}
