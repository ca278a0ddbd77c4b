/*
 * Holds tag identity, names, icons, a description, follower and participant counts, a follow flag
 * and two user lists. The two lists hold the inner classes Moderator and Hot_User, which expose
 * only public fields. The outer values go through getters and setters that store and return
 * references with no checks or copying.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DataInfo implements Serializable {
	private String tagid;
	private String share_icon;
	private String tag_name;
	private String cover;//封面
	private String forum_icon;//小组封面
	private String tag_desc;//活动的描述
	/**
	 * follow_num and partake_num are Strings, so any arithmetic on them needs parsing first.
	 */
	private String follow_num;
	private String partake_num;
	private int isfollow;//是否关注 0 未关注
	private ArrayList<Hot_User> forum_hot_user;
	private ArrayList<Moderator> moderator_list;
	public ArrayList<Moderator> getModerator_list() {
		return moderator_list;
	}

	public void setModerator_list(ArrayList<Moderator> moderator_list) {
		this.moderator_list = moderator_list;
	}

	/**
	 * Moderator is a non-static inner class, so each instance holds a reference to an enclosing
	 * DataInfo and can only be constructed through one.
	 */
	public class Moderator implements Serializable {
		public String uid;
		public String username;
	}
	public ArrayList<Hot_User> getForum_hot_user() {
		return forum_hot_user;
	}

	public void setForum_hot_user(ArrayList<Hot_User> forum_hot_user) {
		this.forum_hot_user = forum_hot_user;
	}

	/**
	 * Hot_User is also a non-static inner class, with public uid, username and userface fields and
	 * no accessors.
	 */
	public class Hot_User implements Serializable {
		public String uid;
		public String username;
		public String userface;
	}


	public String getShare_icon() {
		return share_icon;
	}

	public void setShare_icon(String share_icon) {
		this.share_icon = share_icon;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setForum_icon(String forum_icon) {
		this.forum_icon = forum_icon;
	}

	public void setTag_desc(String tag_desc) {
		this.tag_desc = tag_desc;
	}

	public void setFollow_num(String follow_num) {
		this.follow_num = follow_num;
	}

	public void setPartake_num(String partake_num) {
		this.partake_num = partake_num;
	}

	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}

	public String getTagid() {
		return tagid;
	}

	public String getTag_name() {
		return tag_name;
	}

	public String getCover() {
		return cover;
	}

	public String getForum_icon() {
		return forum_icon;
	}

	public String getTag_desc() {
		return tag_desc;
	}

	public String getFollow_num() {
		return follow_num;
	}

	public String getPartake_num() {
		return partake_num;
	}

	public int getIsfollow() {
		return isfollow;
	}
}
