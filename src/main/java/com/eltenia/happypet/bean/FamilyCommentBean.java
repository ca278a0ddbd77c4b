/*
 * Status plus data, where data is a plain String.
 */
package com.eltenia.happypet.bean;

public class FamilyCommentBean {
	public String status;
	public String data;
}
