/*
 * Comment response whose data offers both commentlist and list, with the same element type.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonBean extends BaseEntity {
	public Data data;

	public class Data implements Serializable {
		public String count;
		public ArrayList<Common> commentlist;
		/**
		 * photo is a single String here, not a list as in CommentList.
		 */
		public class Common implements Serializable {
			public String comment;
			public String createtime;
			public String photo;
			public String score;
			public String commentid;
			public String uid;
			public String uname;
			public String avatar;
			public String zoneid;
		}
		/**
		 * list and commentlist are filled independently, and neither is copied from the other.
		 */
		public ArrayList<Common> list;
	}
}
