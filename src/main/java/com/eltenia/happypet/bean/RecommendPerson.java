/*
 * Serializable record of one recommender: uid, name, avatar, times and thread id.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class RecommendPerson implements Serializable{
	public String recommenduid;
	public String username;
	public String userface;
	public String dateline;
	public String addtime;
	public String tid;
}
