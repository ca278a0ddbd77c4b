/*
 * One home-page banner: title, type, enable flag, cover, link and marker fields, all strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * 首页Banner
 */
public class HomeBanner implements Serializable {
	public String title;
	public String type;
	public String enable;
	public String coverpath;
	public String link;
	public String id;// 话题ID，如果有则按话题显示
	public String new_mark;// 是否NEW标志（以后多种标志，都使用此属性）
	public String pre_title;//前标题
	public String otherinfo;
	public String tagType;

}
