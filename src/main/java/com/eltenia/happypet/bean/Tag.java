package com.eltenia.happypet.bean;

import java.io.Serializable;

public class Tag implements Serializable {


	public String attention;
	/**
	 * The field comments may not match the field names; attention, views and takepartin are all
	 * kept as text.
	 */
	public String views;//关注数
	public String takepartin;//浏览数
	public String tagid;//
	public String tagname;//
	public String isattention;//是否关注
	public String coverpath;//第一张大图片
	public String coverpath_2;//第二张大图片
	public String description;//描述
	/**
	 * Status values per the existing note: 0, 1 and 2 mark different topic kinds; it is compared
	 * as a string.
	 */
	public String status;//0 普通  1相宠  2 活动 
	public String groupid;//
	public String group;//

}
