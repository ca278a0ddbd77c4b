/*
 * Holds one page of posts with a total count and the forum info they belong to.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区首页 -》群组 -》标签下帖子数据
 */
public class MainTabData implements Serializable {
	public String result;
	public String msg;
	public String total;
	public ForumInfo foruminfo;
	public List<Post> array;
}
