/*
 * Goods list page response: a count, a time window given as longs, and the Good entries.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/***
 * 商品列表页
 * 
 */
public class GoodListEntity implements Serializable {

	public String status;
	public String msg;
	public GoodList data;

	public class GoodList implements Serializable {
		public String count;
		public TimeInfo timeinfo;
		public List<Good> info;
		
		public class TimeInfo implements Serializable{
			public long start_time;
			public long end_time;
			public long time_yet;
		}
	}

}
