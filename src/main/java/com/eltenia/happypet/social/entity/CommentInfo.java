/*
 * Public-field record for one comment, where every field, including addtime and score, is a String
 * that must be parsed before numeric use.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class CommentInfo implements Serializable {
public String id;	
public String tid;
public String pid;
public String authorid;
public String userface;
public String author;
public String addtime;
public String comment;//回复内容
public String score;
public String rpid;
public String touid;
public String touname;//@的人的名字
}
