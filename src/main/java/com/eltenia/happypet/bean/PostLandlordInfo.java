package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * The opening post of a thread: its author, forum and reply count.
 */
public class PostLandlordInfo implements Serializable {
	public String author;
	public String fid;
	/**
	 * replies is a primitive, so a missing count reads as 0.
	 */
	public int replies;
}
