package com.eltenia.happypet.bean;

import com.alibaba.fastjson.JSON;

/**
 * Details of an order not yet taken by a server.
 */
public class UnGetOrderDetails extends BaseEntity {

	/**
	 * Gives back a new object and leaves this one untouched. Null input or any parse failure gives
	 * null.
	 */
	public UnGetOrderDetails parse(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		// Any exception ends in null after the stack trace is printed, not only a malformed
		// string.
		try {
			return JSON.parseObject(jsonStr, UnGetOrderDetails.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
