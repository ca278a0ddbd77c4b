/*
 * Public-field record of one recommendation of a post: who recommended it, their nickname and
 * avatar, and two time strings.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class RecommendPerson implements Serializable {

	public String recommenduid; // 推荐人id
	public String username; // 推荐人昵称
	public String userface; // 用户头像
	public String dateline; // 推荐时间
	public String tid; // 推荐贴子id
	public String addtime; // 推荐时间（顶置）

}
