/*
 * Carries two group lists with their totals as Strings; both lists share the MyGroup shape of
 * type, id, name, icon and member count.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class LeftMenuBean extends BaseEntity implements Serializable{
	public String mygrouptotal;
	public String rectotal;
	public List<MyGroup> mygrouparray;
	public List<MyGroup> recarray;
	public class MyGroup implements Serializable{
		public String type;
		public String fid;
		public String name;
		public String ico;
		public String membernum;
		
	}
}
