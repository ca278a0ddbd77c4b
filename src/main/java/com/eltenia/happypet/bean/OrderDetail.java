/*
 * Groups an order record, its list of goods and its shipping info for one order.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetail implements Serializable {
	

	public OrderInfo order_info;
	
    public ArrayList<GoodsInfo> goods_info;
    public ShippingInfo shipping_info;
}
