package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class HomeBanner implements Serializable{
	public String title;//至顶贴吧 
	public String coverpath;//"banner/1457515711.jpg"封面地址
	public String link;
	/**
	 * Compare with "1" as text; null means the value was not sent.
	 */
	public String enable;//否显示  1显示   0不显示
	public String type; //活动类型 1至顶贴吧 2 专题 3 推广网页 4 商品类
	public String id;//tid pid
	public String tagType;
	public String local;
	public String new_mark;//新鲜事标识

}
