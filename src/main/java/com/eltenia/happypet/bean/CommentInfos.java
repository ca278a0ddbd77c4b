/*
 * Comment summary with good, ok and bad counts, a percent and a list of entries.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class CommentInfos extends BaseEntity {
	public Info data;

	public class Info implements Serializable {
		public String good_count;
		public String ok_count;
		public String bad_count;
		public String percent;
		/**
		 * Inside Info, the name CommentInfo resolves to the nested Info.CommentInfo below, not to
		 * the package-level CommentInfo.
		 */
		public List<CommentInfo> info;
		public String count;

		/**
		 * Non-static and two levels deep; serializing it also writes its enclosing Info and
		 * CommentInfos.
		 */
		public class CommentInfo implements Serializable {
			public String comment_rank;
			public String user_logo;
			public String user_id;
			public String comment_id;
			public String user_name;
			public String content;
			public String add_time;
		}
	}

}
