/*
 * Serializable response for paying an order: a status, a message and a Data block with timing, VIP
 * status, money split, address and pets.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowerPayOrderBean implements Serializable{
    public String status;
    public String msg;
    public Data data;
    
    public class Data implements Serializable{
		public String start_time;//开始服务时间
		public String vipstatus;//0 不是VIP 1是VIP
		public String remainingtime;
		public String order_sn;
		public String order_id;
		public String address;
		public String mobile;
		public String username;
		public String order_amount;
		public String order_status;
		public String payment_status;
		/**
		 * vip_used_money, used_money, money_paid and bonus_money are all strings; parse them
		 * before any sum.
		 */
		public String vip_used_money;//vip卡已付的钱
		public String used_money;//余额已付的钱
		public String money_paid;//实际剩余金额
		public String bonus_money;
		public String free;
		public String addtime;
		public String bid;
		public String street_addr;
		public String bonus_id;
		public String uid;
		public String service_start_time;
		public String need_recharge;
		/**
		 * Its PetInfo entries are inner to Data and separate from the other beans' PetInfo types.
		 */
		public ArrayList<PetInfo> pet_info;
		public class PetInfo implements Serializable{
			public String pet_name;
			public String pname;
		}
    }
}
