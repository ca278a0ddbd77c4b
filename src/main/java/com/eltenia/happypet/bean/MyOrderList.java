/*
 * Holds an int count beside a list of orders; count is stored apart from the list's size.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class MyOrderList {
	public int count;
	public List<MyOrder> info;
}
