/*
 * Extends BaseEntity with one OrderInfo record in data.
 */
package com.eltenia.happypet.bean;

public class ShowerDetailBean extends BaseEntity{

	public OrderInfo data;
}
