/*
 * Holds payment details: a usable bonus count, the total price and a Bonus object, plus order
 * number, amounts, remaining time, foster days and start and end times.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * 支付和支付后调用接口的bean
 */
public class OrderPayDetails extends BaseEntity{
	public OrderPayDetailsData data;
//	{"status":"1.0","msg":"支付信息","data":{"can_used_bonus_num":0,"prices":"30.00","bonus":{"bonus_sum":0,"bonus_state":0}}}
	public class OrderPayDetailsData implements Serializable{
		/** 一共多少红包 */
		public String can_used_bonus_num;
		/** 订单总额 */
		public String prices;
		public Bonus bonus;
		
//		可以使用的红包page
		public String order_sn;//      订单编号
		public String order_amount;//  订单金额
		public String used_money;
		public String remainingtime;
		public String foster_days;
		public String addtime;
		public String endtime;
	
		
		
		/**
		 * Nested inside OrderPayDetailsData, so creating a Bonus directly needs an
		 * OrderPayDetailsData instance.
		 */
		public class Bonus implements Serializable{
			/** 发放的红包钱 */
			public String bonus_sum;
			/** 发放状态 */
			public String bonus_state;
		}
	}
}
