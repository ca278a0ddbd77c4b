/*
 * Cart response whose data holds the rec_id of the affected entry.
 */
package com.eltenia.happypet.bean;

public class CartResponse extends BaseEntity {

	public Res data;

	public class Res {
		public String rec_id;
	}
}
