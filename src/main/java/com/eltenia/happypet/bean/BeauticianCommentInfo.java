/*
 * One page of beautician comments: count as a string plus the comment entries.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeauticianCommentInfo implements Serializable {
	public ArrayList<CommentInfoList> list;
	public String count;
	
	/**
	 * Non-static inner class, so each entry belongs to an enclosing BeauticianCommentInfo, which
	 * is serialized along with it. It carries both uname and username, and both icon and avatar.
	 */
	public class CommentInfoList implements Serializable {
		public String icon;
		public String uname;
		public String score;
		public String comment;
		public String commentid;
		public String createtime;
		public String avatar;
		public String uid;
		public String username;
	}
}
