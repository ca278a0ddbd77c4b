/*
 * Public-field record pairing result and msg with one ForumInfo, a total and a Post list.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;
import java.util.List;

public class MainTabData implements Serializable{
	public String result;
	public String msg;
	public ForumInfo foruminfo; //群管理
	public String total;
	public List<Post> array;
	
}
