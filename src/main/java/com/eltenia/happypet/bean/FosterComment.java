/*
 * Written fully qualified because this package has its own BaseEntity; data is a single
 * CommentList.
 */
package com.eltenia.happypet.bean;

public class FosterComment extends com.eltenia.happypet.model.BaseEntity {
	public CommentList data;
}
