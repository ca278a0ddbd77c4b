/*
 * Order check response carrying amounts and fee.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class CheckOrder extends BaseEntity {
	private static final long serialVersionUID = 1L;
	public COrder data;

	/**
	 * Every amount is a String; parse before summing or comparing.
	 */
	public class COrder implements Serializable {
		public String goods_amount;
		public String order_amount;
		public String shipping_fee;
		public String price;
	}
}
