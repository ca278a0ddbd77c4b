/*
 * Holds one product attribute combination with its price, stock number and sku fields. hasAttrId
 * checks whether an id appears among the '|'-separated entries of goods_attr.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class AboutAttr implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after recompiling with compatible fields.
	 */
	private static final long serialVersionUID = 1L;
	public String goods_attr;
	public String goods_id;
	public String product_id;
	public String product_number;
	public String product_price;
	public String product_sn;
	public String is_activity;

	/** Whether one of the '|'-separated ids in goods_attr equals attrId exactly. */
	public boolean hasAttrId(String attrId) {
		// The pipe is escaped because split takes a regex. goods_attr must be non-null. Example:
		// "3|12|7" with attrId "12" returns true, but "1" returns false, because each part must
		// match whole; a null attrId always returns false.
		for (String part : goods_attr.split("\\|")) {
			if (part.equals(attrId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "AboutAttr [goods_attr=" + goods_attr + ", goods_id="
				+ goods_id + ", product_id=" + product_id + ", product_number="
				+ product_number + ", product_price=" + product_price
				+ ", product_sn=" + product_sn + ", is_activity=" + is_activity
				+ "]";
	}

}
