/*
 * Category list response whose entries add a selection flag to the server fields.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsOne extends BaseEntity implements Serializable {

	public List<Cat> data;

	public class Cat {
		/**
		 * Starts as false on creation.
		 */
		public boolean isChecked;
		public String cat_id;
		public String cat_name;
		public String parent_id;
		public String img_url;
	}
}
