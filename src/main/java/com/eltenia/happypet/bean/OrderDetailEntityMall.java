package com.eltenia.happypet.bean;

/**
 * status is an int here, where most beans use a String.
 */
public class OrderDetailEntityMall{
	public String msg;
	public int status;
	
	public OrderDetail data;
	
	
}
