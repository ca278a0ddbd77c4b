/*
 * Serves as one shared order record for several kinds of order: fields cover the order itself,
 * amounts and payment, the merchant and its location, the pet, delivery, service times and
 * cancellation amounts. Every field is public and most are Strings, so no parsing or checks happen
 * here; fields left unset stay null, or 0 for the int and float ones. MyOrder, OrderData,
 * OrderDetail and OrderBean all reuse it.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * 订单详情下面的附属的东西
 */
public class OrderInfo implements Serializable {
	public String add_time;
	public String housename;
	public String did;
	public String city;
	public String order_id;
	public String order_description;
	public String rec_id;
	public String order_sn;
	public String user_id;
	public String order_status;
	public String content;
	public String price;
	public String pettype;
	/**
	 * is_jue and is_mian are ints while the other status fields are Strings, so compare them as
	 * numbers.
	 */
	public int is_jue;
	public int is_mian;

	/**
	 * Money here is kept as Strings, so parse before doing arithmetic; shipping_fee below is the
	 * only amount stored as a number.
	 */
	public String order_amount;
	public String used_money;
	public String money_paid;
	public String type_money;
	 
	public String uid;
	public String usermobile;//
	/** 头像 */
	public String avatar;
	/** 发布人 */
	public String nickname;
	public String bid;
	public String realname;
	public String mobile;//
	/** 商户名 */
	public String username;
	/** 商家所在省 */
	public String province;
	public String address;
	/** 商家所在区 */
	public String area;//
	/** 商家所在街道 */
	public String community;//
	/** 经营地址 */
	public String street_addr;
	/** 性别 */
	public String sex;
	/** 经度 */
	public String lng;//
	/** 纬度 */ 
	
	public String lat;
	/** 按照经纬度计算距离 */
	public String juli;//
	public String pet_breed;
	public String addtime;
	/** 封面 */
	public String cover;
	/** 标题 */
	public String title;
	/** 我们是狗我的订单==================================== */
	/** 我们是狗我的订单==订单创建时间 */
	public String createtime;
	/** 我们是狗我的订单==总金额 */
	public String total_price;
	/** 我们是狗我的订单==使用优惠券金额 */
	public String bonus_money;
	/** 我们是狗我的订单==使用的优惠券ID */
	public String bonus_id;
	/** 我们是狗我的订单==支付方式 1 ：余额支付 2 、手机号直接支付 */
	public String pay_type;
	/** 我们是狗我的订单==支付状态 0 未支付 1 已支付 2 已退款 （支付确认后预约成功） */
	public String pay_status;
	/** 我们是狗我的订单==评论状态 0未评论 1已评论 */
	public String comment_status;
	/**
	 * e宠商城
	 */
	public String goods_amount;
	public String pay_time;
	public String pay_id;
	/** 1顺丰，汇通 */
	
	public String shiping_name;
	/** 物流号 */
	public String shiping_sn;
	/**
	 * A float, so it reads 0 when unset and can carry rounding error when summed with cent values.
	 */
	public float shipping_fee;
	 
	public String goods_name;
	public String service_start_time;
	public String service_end_time;
	public String score;
	public String comment_score;
	public String service_time_info;
	/**
	 * 待预约i的字段
	 */
	public int gender;//used
	public String age;//used
	public int type_status;//
	/**
	 * 下面是订单取消的时候的需要的一些字段
	 */
	/** 使用会员余额 */
	public String vip_used_money;
	/** 订单总金额 */
	public String total_money;
	public int petgender;
	public String isFalse;
	/**
	 * Several time fields overlap in name, such as end_time, endtime and end, or starttime and
	 * start, or add_time and addtime; each is separate, so read the one the source filled.
	 */
	public String end_time;
	public String foster_days;
	public String end;
	public String start;
	public String birth;
	public String bonus;
	public String breed;
	public String endtime;
	public String hotline;
	public int isauth;
	public String messages;
	/**
	 * mlat and mlng form a second coordinate pair beside lat and lng, both as Strings.
	 */
	public String mlat;
	public String mlng;
	public String note;
	public String petname;
	public String postscript;
	public String starttime;
	public String type;
	public String updatetime;
}
