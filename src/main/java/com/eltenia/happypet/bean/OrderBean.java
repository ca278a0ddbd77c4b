package com.eltenia.happypet.bean;

/**
 * 订单生成bean
 */
public class OrderBean extends BaseEntity{
	//status  msg
	public OrderInfo data;
	
}
