/*
 * Serializable response holding a status, a message and a list of RechargeInfo records.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargeDetailBean implements Serializable{

	/**
	 * Every amount and time here is a String, so callers must parse them before doing arithmetic.
	 */
	public class RechargeInfo implements Serializable{
		public String id;
		public String account;//帐户
		public String package_id;/*不为0表示参加活动了*/
		public String uid;
		public String recharge_money;/*充值金额*/
		public String pay_type;
		public String giving_money;/*赠送的金额*/
		public String cost_money;/*使用的金额*/
		public String addtime;/*充值时间*/
	}
	
	public String msg;
	public String status;
	public ArrayList<RechargeInfo> data;
}
