/*
 * Public-field record of one picture or video entry: type, aid, image strings, width and height as
 * Strings, and a list of ImgTag entries.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;
import java.util.List;

public class ImgPic implements Serializable {
	public String type; //0 图片 1 视频
	public String aid;	
	public String coverImg;//默认图片地址
	public String image;
	public String width;
	public String height;

	public String content;  //发帖的时候，图片的数据并不是原图了，而是裁剪过后的图片，所以要修改发帖的数据
	public String contentbig;

	public List<ImgTag> imgTagArr;       // 图片上的标签
	
}
