/*
 * Response listing selectable facility items.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class FacilBean extends BaseEntity {

	public List<Facil> data;

	public class Facil implements Serializable {
		public String itemid;
		public String itemname;
		/**
		 * 是否选中
		 */
		public boolean isSelected;
	}
}
