/*
 * One goods line in an order, with is_commented as an int flag and all other fields as strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
	public String order_id;
	public String goods_id;
	public String goods_name;
	public String goods_number;
	public String goods_price;
	public String goods_weight;
	public String cat_id;
	public String cat_name;
	public String goods_thumb;
	public String goods_attr;
	public int is_commented;
	
}
