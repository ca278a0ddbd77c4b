/*
 * Describes one related user: the relation status, expert, detail and follow sub-objects, identity
 * fields, pets and follow flags, using the same shared types as Master.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.usercenter.bean.Pet;

import java.io.Serializable;
import java.util.List;

public class Person implements Serializable{
	/**
	 * 关注时代表与登陆人的关系, 被关注时代表与被查看人的关系
	 */
	public String status;
	public DarenInfo dareninfo;
	public DetailInfo detailinfo;
	public FollowInfo followinfo;
	public String uid;
	public String userface;
	public String username;
	public String fusername;
	public List<Pet> petinfo;
	/**
	 * 0表示没有相互关注，4表示相互关注
	 */
	public String mutual;
	/**
	 * 粉丝-》是否是相互关注，0表示关注的用户对自己的关系，0表示单方关注，4表示相互关注
	 */
	public int follower;
	/**
	 * Sits beside mutual and follower; like mutual it is a String, while follower is an int.
	 */
	public String followuid;
	public String dateline;
	public String bkname;
}
