/*
 * One serializable tier pairing an int amount with a float price.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class PriceLadder implements Serializable {
	private static final long serialVersionUID = 1L;
	public int amount;//数量
	public float price;//价格
}
