/*
 * Models the data part of a last-order reply: a Data object with a first-time flag, a list of pet
 * entries tied to order and price records, and one address entry with coordinates. Every value,
 * including prices and coordinates, is a String, so callers parse numbers themselves.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class LastOrderInfo extends BaseEntity{
	public Data data;
	public class Data implements Serializable{
		public String is_first;
		/**
		 * Each Pet_Info is an inner class instance, so building one directly needs an enclosing
		 * Data instance.
		 */
		public List<Pet_Info> pet_info;
		public Addr_Info addr_Info;
		public class Pet_Info implements Serializable{
			public String	id	;
			public String	order_id;	//订单ID
			public String	name	;
			public String	pet_name;
			public String	price	;
			public String	uid	;
			public String	pid	;
			public String	sids	;
			public String	pname	;
			public String	addtime;
			public String	price_id;	//价格表ID	
			public String	pet_breed	;
			public String	first_price	;
		}
		public class Addr_Info  implements Serializable{
			public String	addrid;
			public String	address	;
			public String	city	;
			public String	mobile;
			public String	uid	;
			public String	province;
			public String	area	;
			public String	username	;
			public String	addtime;
			public String	is_default;
			public String	street_addr	;
			public String	lng	;
			public String	lat	;
			public String	updatetime	;
		}
		
	}
}
