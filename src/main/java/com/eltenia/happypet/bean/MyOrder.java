/*
 * Pairs one order's header record with the cart items it contains.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrder implements Serializable {

	public List<ShoppingCartInfo> goods_info;
	public OrderInfo order_info;
}
