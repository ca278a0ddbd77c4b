/*
 * Foster family list entry.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class FosterFamily implements Serializable {
	public String title;

	public String pettype;

	/** 家庭总评 */
	public String sum;

	/** 距离 */
	public String juli;

	/** 地区 */
	public String city;

	/** 每日价格 */
	public String price;

	/** 平均评分 */
	public String avg;

	public String zoneid;

	public String district;

	/**
	 * photo is one String, not a list.
	 */
	public String photo;

}
