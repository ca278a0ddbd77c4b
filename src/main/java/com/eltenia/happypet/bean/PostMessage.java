/*
 * Serializable draft of a post: title, body, source id, tag info, and picture, video and cover
 * paths.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @category 发贴信息
 */
public class PostMessage implements Serializable
{
	public String title;
	public String content;
	public String fromId;
	public TagInfo tagInfo;
	public ArrayList<String> picList;// 图片列表
	public String videoPath;// 视频地址
	public String coverPath;// 封面地址
}
