package com.eltenia.happypet.leepetmall.entity.msgPm;

public class ContactServicePm {

	/**
	 * 订单id
	 */
	public String order_id;
	/**
	 * 实付金额
	 */
	public String order_price;
	/**
	 * 下单时间
	 */
	public String order_time;

	/** 商品链接 */
	public String link;
	public String order_thumb;

	/** 商品id */
	public String goods_id;
	/** 是否是商品 */
	public boolean isGoods = true;
	/** 图片 */
	public String uri;
	/** 商品名称 */
	public String goodsName;
	/** 价格 */
	public String price;

}
