package com.eltenia.happypet.social.entity.params;

import com.eltenia.happypet.social.entity.ThreadInfoEntity;

/**
 * Progress of a post that SendThreadService sends, for the circle (fid) or tag (tagId) screen it
 * goes to. pro is the percentage (-1: sending failed), process its text ("%40"); success is 1
 * once the server took the post, and entity then holds its answer.
 */
public class ThreadSendStatusPm {
	private String fid;
	private String tagId;
	/**
	 * From 0 to 100 while sending, and -1 on failure, so check for -1 before showing it as
	 * progress.
	 */
	private int pro;
	/**
	 * The same value as text with the sign in front: pro 40 gives "%40".
	 */
	private String process;
	/**
	 * 0 until the server takes the post. Only then is entity set.
	 */
	private int success;
	private ThreadInfoEntity entity;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getPro() {
		return pro;
	}

	public void setPro(int pro) {
		this.pro = pro;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public ThreadInfoEntity getEntity() {
		return entity;
	}

	public void setEntity(ThreadInfoEntity entity) {
		this.entity = entity;
	}
}
