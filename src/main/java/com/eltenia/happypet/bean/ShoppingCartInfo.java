/*
 * Serializable cart line with product ids, price, weight, count and attributes.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ShoppingCartInfo implements Serializable {
	public String goods_id;
	public String rec_id;
	public String goods_name;
	public float goods_price;
	public int goods_weight;
	public String goods_thumb;
	public int goods_number;
	public int purchase;
	public String goods_attr;//颜色尺码
	public String product_id;
	public int is_commented;
	/**
	 * Starts true, so a new cart line counts as checked until cleared.
	 */
	public boolean isChecked = true;
}
