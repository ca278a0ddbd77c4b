/*
 * Standalone comment entry with photos and one reply.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class CommentList {
	public String comment;
	public String score;

	public String uid;
	public String status;
	public String uname;
	public String icon;
	public String commentid;
	public String createtime;
	public String order_pet;
	public String order_days;
	/**
	 * Non-static inner classes that do not implement Serializable.
	 */
	public class Photo {
		public String path;
		public String thumb;
	}
	public class Reply {
		public String author;
		public String content;
		public String add_time;
	}
	public Reply reply;

	public List<Photo> photo;
}
