/*
 * Holds the result of placing an order: order number, order time, listed price and paid price, all
 * as Strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * 下单成功页面
 */
public class OrderSuccessbean extends BaseEntity{
	public OrderSuccess data;
	//{"status":1,"msg":"","data":{"order_sn":"1231321","order_time":1430117556}}
	public class OrderSuccess implements Serializable{
		/** 订单号 */
		public String order_sn;
		/** 服务时间 */
		public String order_time;
		/** 服务价格 */
		public String order_price;
		/*
		 * 实际支付的钱
		 */
		public String pay_price;
	}
}
