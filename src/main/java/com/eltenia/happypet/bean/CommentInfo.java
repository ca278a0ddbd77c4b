/*
 * Comment entry with author and target user fields, plus score and time, all kept as strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class CommentInfo implements Serializable {
	public String author;
	public String rpid;
	public String id;
	public String tid;
	public String touid;
	public String score;
	public String pid;
	public String authorid;
	public String comment;
	public String addtime;
	public String userface;
	public String touname;
}
