/*
 * Mutable holder for one item's identifiers, author details, picture string, recommendation flag
 * and integer marker. Every field starts as null or 0 and changes only through its setter, and
 * each getter returns the stored value as is.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class ActiveArrayInfo implements Serializable{
	private String tid;
	private String fid;
	private String authorid;
	private String author;
	private String userface;
	/**
	 * pics is kept as one String, and nothing here splits it into separate pictures.
	 */
	private String pics;
	private String 	myrecommend;	//是否已推荐 1是 0否
	/**
	 * new_mark is an int, unlike the String flag above, so it is 0 whenever it has not been set.
	 */
	private int new_mark; //new_mark为1时标示new标识

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}


	public void setMyrecommend(String myrecommend) {
		this.myrecommend = myrecommend;
	}

	public void setNew_mark(int new_mark) {
		this.new_mark = new_mark;
	}

	public String getTid() {
		return tid;
	}

	public String getFid() {
		return fid;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAuthor() {
		return author;
	}

	public String getUserface() {
		return userface;
	}

	public String getPics() {
		return pics;
	}


	public String getMyrecommend() {
		return myrecommend;
	}

	public int getNew_mark() {
		return new_mark;
	}

}
