/*
 * Flattens one booking into Strings: order and pay status, place and time window with a day count,
 * contact, merchant and pet fields, unit and final price, voucher and discount.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class OrderDetailEntity implements Serializable {
	public String order_status;

	public String pay_status;
	public String status_msg;

	public String zoneid;
	public String uid;
	public String city;
	public String district;
	public String createtime;
	public String starttime;
	public String endtime;
	public String days;
	/**
	 * Named Juli with a capital J, unlike the rest; code that reads it by name must match that
	 * case.
	 */
	public String Juli;// 距离
	public String address;// 地址
	public String order_sn;
	public String head_photo;// 头像
	public String realname;// 姓名
	public String uname;
	public String mobile;
	public String petname;
	public String price;// 原单价
	public String pettype;// 单行
	public String content;// 商户服务中心描述
	public String bonus;// 代金券
	public String housename;// 房子名
	public String photo;// 租售图片
	public String mid;// 商户ID
	public String money;// 优惠金额
	public String sex;//性别
	public String total_price;//实际价格
}
