/*
 * Public-field record for one ImgTag, where every field, including the point_x and point_y
 * coordinates, is a String that needs parsing before numeric use.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class ImgTag implements Serializable {
	//当不为宠物跟被宠 的时候，tag_level ，direction，point_x，point_y 都为0
	public String img_tagid;
	public String tagid;
	public String title;//跳转的地址
	public String sort;
	public String tagType;
	public String tag_level; //0表示没有对应宠物跟被宠id，1、被宠 2 宠物
	public String direction;//0表示左方向，1表示右方向
	public String point_x;
	public String point_y;
	
}
