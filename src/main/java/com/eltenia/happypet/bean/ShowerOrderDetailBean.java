/*
 * Serializable response for one order's details: a status, a message and a Data block holding
 * amounts, times, address parts, share content, beautician info and pets.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowerOrderDetailBean implements Serializable{
    public String status;
    public String msg;
    public Data data;
    
    /**
     * All money, status and time values in this tree are strings; only Share.num is an int.
     */
    public class Data implements Serializable{
		public Share share;
		public String hotline;
		public String order_status;
		public String order_id;
		public String order_sn;
		public String vipstatus;
		public String vip_used_money;
		public String money_paid;
		public String use_balance;//是否使用过余额 1是0否
		public String bonus_money;
		public String order_amount;
		public String free;
		public String mobile;
		public String usermobile;//用户电话
		public String addtime;
		public String updatetime;
		public String service_start_time;
		public String endtime;
		public String user_status;
		public String comment_status;
		public String bid;
		public String remainingtime;
		public String address;
		public String province;
		public String city;
		public String area;
		public String street_addr;
		public String order_name;
		public String note;
		public String uid;
		public String username;
		public String messages;
		/**
		 * Beautician, PetInfo and Share are inner classes of Data, so each holds a reference to
		 * the Data instance that created it.
		 */
		public Beautician beautician_info;
		public ArrayList<PetInfo> pet_info;
		/**
		 * Same fields as the PetInfo in ShowerOrderBean and ShowerPayOrderBean, but a separate
		 * type, so values cannot be passed between them directly.
		 */
		public class PetInfo implements Serializable{
			public String pet_name;
			public String pname;
		}
		public class Beautician implements Serializable{
			public String bid;
			public String realname;
			public String icon;
			public String beautician_order_sum;
			public String status;
			public String commentRatio;
		}
		public class Share implements Serializable{
			public int num;
			public String desc_content;
			public String desc_title;
			public String share_img_url;
			public String share_description;
			public String share_title;
			public String share_url;
		}
    }
}
