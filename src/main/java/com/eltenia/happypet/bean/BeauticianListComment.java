/*
 * Beautician comment list response with nested comment, photo and reply types.
 */
package com.eltenia.happypet.bean;

import java.util.List;

/**
 * Written fully qualified because this package has its own BaseEntity, which a simple name would
 * resolve to instead.
 */
public class BeauticianListComment extends com.eltenia.happypet.model.BaseEntity {
	public Data data;

	/**
	 * All nested classes here are non-static and do not implement Serializable.
	 */
	public class Data {
		public String count;

		public List<CommentList> list;

		public class CommentList {
			/** 评论id */
			public String commentid;
			/** 评论者id */
			public String uid;
			public String icon;
			/** 评论者用户名 */
			public String uname;
			/** 状态 */
			public String status;
			/** 评论者评星 */
			public String score;
			/**
			 * Unlike most fields in CommentList, order_pet carries no descriptive comment.
			 */
			public String order_pet;
			/** 评论内容 */
			public String comment;
			/** 订单天数 */
			public String order_days;
			/** 评论时间 */
			public String createtime;
			/** 晒图 */
			public List<Photo> photo;
			/** 回复 */
			public Reply reply;

			/**
			 * A comment holds at most one reply object, not a list.
			 */
			public class Reply {
				/** 回复时间 */
				public String add_time;
				/** 发布者 */
				public String author;
				/** 回复内容 */
				public String content;
			}

			public class Photo {
				/** 原图 */
				public String path;
				/** 缩略图 */
				public String thumb;
			}
		}
	}
}
