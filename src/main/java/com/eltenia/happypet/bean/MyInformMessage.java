package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * One system notice: systype ("thread", "user", "shaitu", ...) and systypeid name what it points at.
 */
public class MyInformMessage implements Serializable {
	public String id;
	public String author;
	/** The sender's uid; "0" when there is no user profile to open. */
	public String authorid;
	public String userface;
	public String note;
	public String systype;
	public String systypeid;
	/**
	 * dateline is a primitive, so a missing value reads as 0.
	 */
	public long dateline;
	public String new_mark;
	public String tagType;
	public String otherinfo;

	public String getAuthor() {
		return author;
	}

	public String getSystype() {
		return systype;
	}

	public String getSystypeid() {
		return systypeid;
	}
}
