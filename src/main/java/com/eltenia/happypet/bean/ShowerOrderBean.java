/*
 * Serializable response for a list of orders: a status, a message and a Data block with a total
 * and the order entries, each with pet and user lists nested inside.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowerOrderBean implements Serializable{
    public String status;
    public String msg;
    public Data data;
    
    public class Data implements Serializable{
		public String total;//用来标记有没有数据
		public ArrayList<OrderDetail> order_info;//用来标记有没有数据
		/**
		 * Nested inside Data, so each OrderDetail needs a Data instance to exist, and serializing
		 * one also writes its Data.
		 */
		public class OrderDetail implements Serializable{
			public String order_amount;//订单价格
			public String order_id;//订单id
			public String order_status;//订单状态（相应的状态码）
			public String service_start_time;//开始服务时间
			
			public String comment_status;//评价状态（1已评价，0未评价）
			public String used_money;//使用的余额
			public String money_paid;//花费的余额
			public String uid;//用户id
			public String updatetime;//更新时间
			public String user_status;//美容师状态(1已匹配美容师，0未匹配美容师)
			public String mobile;//手机号码
			public String street_addr;//浴室地址
			public String address;
			public ArrayList<PetInfo> pet_info;
			public ArrayList<UserInfo> user_info;
			/**
			 * A separate type from the PetInfo classes nested in the other shower beans.
			 */
			public class PetInfo implements Serializable{
				public String pet_name;//宠物名称
				public String pname;//宠物名字
			}
			public class UserInfo implements Serializable{
				public String username;
			}
		}
    }
}
