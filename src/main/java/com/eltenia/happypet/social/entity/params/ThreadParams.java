/*
 * Serializable holder for the settings of a post: topic, forum, title, content, location, images,
 * tags, video and attachment id strings, plus three flags for share targets. The accessors only
 * store and return values, so nothing is validated or derived here, and the caller that builds the
 * post fills in what it needs. Java serialization of an instance succeeds only if any TopicParams
 * and LocationParams it holds are serializable too; the ThreadImgParams elements already are.
 */
package com.eltenia.happypet.social.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子参数
 */
public class ThreadParams implements Serializable {
	private String tname;// 话题
	/**
	 * Primitive int, so an unset status reads as 0 rather than null.
	 */
	private int inputStatus;
	/**
	 * These share flags default to false until a setter turns them on.
	 */
	private boolean weibo;
	private boolean wx;
	private boolean qzone;
	private TopicParams tagPm;

	private String fid;
	private String tagid;
	/**
	 * tagList holds TopicParams objects while tagidlist holds ids as one string; nothing here
	 * keeps the two in step.
	 */
	private List<TopicParams> tagList;
	private String username;
	private String fname;
	private String address;
	private String title;
	/**
	 * Though named as lists, videoidlist, tagidlist and aidlist are single strings; this class
	 * stores them as given and neither joins nor splits ids.
	 */
	private String videoidlist;
	private String uid;
	private String content;
	private String threadsign;
	private LocationParams postLocation;
	private String tagidlist;
	private String aidlist;
	/**
	 * A String rather than a boolean, so it holds whatever value the caller puts in.
	 */
	private String isshare;
	private List<ThreadImgParams> threadImg;

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public int getInputStatus() {
		return inputStatus;
	}

	public void setInputStatus(int inputStatus) {
		this.inputStatus = inputStatus;
	}

	public boolean isWeibo() {
		return weibo;
	}

	public void setWeibo(boolean weibo) {
		this.weibo = weibo;
	}

	public boolean isWx() {
		return wx;
	}

	public void setWx(boolean wx) {
		this.wx = wx;
	}

	public boolean isQzone() {
		return qzone;
	}

	public void setQzone(boolean qzone) {
		this.qzone = qzone;
	}

	public TopicParams getTagPm() {
		return tagPm;
	}

	public void setTagPm(TopicParams tagPm) {
		this.tagPm = tagPm;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAidlist() {
		return aidlist;
	}

	public void setAidlist(String aidlist) {
		this.aidlist = aidlist;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public LocationParams getPostLocation() {
		return postLocation;
	}

	public void setPostLocation(LocationParams postLocation) {
		this.postLocation = postLocation;
	}

	public String getTagidlist() {
		return tagidlist;
	}

	public void setTagidlist(String tagidlist) {
		this.tagidlist = tagidlist;
	}

	public String getVideoidlist() {
		return videoidlist;
	}

	public void setVideoidlist(String videoidlist) {
		this.videoidlist = videoidlist;
	}

	public String getIsshare() {
		return isshare;
	}

	public void setIsshare(String isshare) {
		this.isshare = isshare;
	}

	public String getThreadsign() {
		return threadsign;
	}

	public void setThreadsign(String threadsign) {
		this.threadsign = threadsign;
	}

	public List<ThreadImgParams> getThreadImg() {
		return threadImg;
	}

	/**
	 * Stores the list reference itself, so later changes to the caller's list show through
	 * getThreadImg.
	 */
	public void setThreadImg(List<ThreadImgParams> threadImg) {
		this.threadImg = threadImg;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTagid() {
		return tagid;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public List<TopicParams> getTagList() {
		return tagList;
	}

	public void setTagList(List<TopicParams> tagList) {
		this.tagList = tagList;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
