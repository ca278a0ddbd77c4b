/*
 * Response wrapper whose nested Foster carries the order_id of the created entry.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class AddFosterBean extends BaseEntity{
	public Foster data;

	/**
	 * Non-static inner class, so serializing it also writes its enclosing AddFosterBean.
	 */
	public class Foster implements Serializable{
		public String order_id;
	}
}
