/*
 * Extends BaseEntity with a list of categories, each an id, name, image url and parent id.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class SecondClass extends BaseEntity{
	public List<SencondClassInfo> data;
	
	public class SencondClassInfo implements Serializable{
		public String cat_id;
		public String cat_name;
		public String img_url;
		public String parent_id;
	}
}
