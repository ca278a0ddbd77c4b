/*
 * Beautician profile summary.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class BMemberInfo implements Serializable {
	public String bid;
	public String comment_ratio;
	public String realname;
	public String icon;
	public String order_count;
	public String score;
	public String introduce;
	public String comment_count;
	public String avatar;
	/**
	 * commentRatios, commentRatio and comment_ratio are separate fields, as are orderCount and
	 * order_count; each is set independently and none is derived from another.
	 */
	public String commentRatios;
	public String orderCount;
	public String commentRatio;
}
