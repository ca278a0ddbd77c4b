/*
 * Foster order list response whose data pairs a count, kept as a string, with OrderInfo entries.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 继养列表
 */
public class FosterOrderListEntity implements Serializable {

	public String status;
	public String msg;
	public OrderInfos data;
	
	public class OrderInfos  implements Serializable {
		public String count;
		public List<OrderInfo> list;

	}
}
