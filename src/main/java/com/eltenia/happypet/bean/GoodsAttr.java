/*
 * One goods attribute: a name and its selectable values, each carrying value, price and id as
 * strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品属性
 */
public class GoodsAttr implements Serializable {
	private static final long serialVersionUID = 1L;

	public String attr_name;
	public List<AttrValue> attr_value;
	
	public class AttrValue implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Inside AttrValue, this String hides the outer list field of the same name.
		 */
		public String  attr_value;
		public String  attr_price;
		public String  goods_attr_id;
		
	}
}
