/*
 * One product in a goods list, with every value kept as a string.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class Good implements Serializable {
	/**
	 * price is public yet also has a getter and setter. Both routes reach the same field.
	 */
	public String price;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String shop_price;
	public String goods_id;
	public String goods_name;
	public String goods_sn;
	public String sold_number;
	public String goods_thumb;
	public String discount;
	public String market_price;
	public String goods_number;
	public String suppliers_id;
	public String brand_id;
	public String popularity;//人气
	public String comment_percent;//评论率
	public String click_count;

}
