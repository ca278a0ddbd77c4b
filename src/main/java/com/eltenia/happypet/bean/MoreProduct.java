package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * Mall product summary. The prices keep the currency sign, as in "¥50.00", so strip it before
 * parsing.
 */
public class MoreProduct implements Serializable {
	/**
	 * Fixed version id so that saved instances still read back while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	//{"goods_id":"41","suppliers_id":"0","goods_name":"测试商城body和name （1开始） 哪尼 嗨 嗨 嗨 哎 夺 哪","goods_number":"2","goods_thumb":"data/afficheimg/20150612070050224.jpg","market_price":"¥50.00","shop_price":"¥50.00"}
	/** id */
	public String goods_id;
	/** 商家id */
	public String suppliers_id;
	/** 商品名称 */
	public String goods_name;
	/** 商品数量 */
	public String goods_number;
	/** 商品缩略图 */
	public String goods_thumb;
	/** 市场价 */
	public String market_price;
	/** 价格 */
	public String shop_price;
}
