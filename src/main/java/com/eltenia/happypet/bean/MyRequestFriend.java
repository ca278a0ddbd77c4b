/*
 * Lists invited friends, each with uid, name, avatar, invite count, reward, inviter uid and two
 * time fields.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class MyRequestFriend extends BaseEntity{
	public List<FriendInfo> array;
	public class FriendInfo implements Serializable{
		public String uid;

		public String dateline;
		public String invitenum;
		public String reward;
		public String userface;//头像
		public String addtime;
		public String fromuid;

		public String username;// 用户名
	}
}
