/*
 * Holds a status and msg reply whose data gives the user's balance and the latest recharge record,
 * with money, payment type and time all kept as Strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class LastRechargeDetailBean implements Serializable {
	public String status;
	public String msg;
	public LastRechargeDetail data;

	public class LastRechargeDetail implements Serializable {
		public String user_balance;
		public LastRechargeInfo recharge_info;

		public class LastRechargeInfo implements Serializable {
			public String id;
			public String uid;
			public String package_id;
			public String account;
			public String recharge_money;
			public String giving_money;
			public String pay_type;
			public String addtime;

		}
	}

}
