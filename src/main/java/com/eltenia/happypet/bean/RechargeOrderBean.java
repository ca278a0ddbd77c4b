/*
 * Serializable response carrying a status, a message and one RechargeOrderInfo record.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class RechargeOrderBean implements Serializable {
	/**
	 * status Int 1 成功 0 失败 msg String 返回信息
	 */
	public String status;
	public String msg;
	public RechargeOrderInfo data;

	/**
	 * Inner non-static class with its own status field, separate from the outer one.
	 */
	public class RechargeOrderInfo implements Serializable {
		public String pid;
		public String uid;
		public String pay_sn;
		public String order_sn;
		public String used_money;
		public String order_amount;
		public String status;
		public String addtime;
	}
}
