/*
 * Describes one followed or following user: identity, avatar, note name and time sit alongside
 * expert, follow and detail sub-objects and a list of Pet records.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.usercenter.bean.Pet;

import java.io.Serializable;
import java.util.List;

/**
 * 狗大师返回关注的大神或粉丝的 群组列表中的关注,
 * 粉丝,失主,帖子,评论等
 */
public class Master implements Serializable {
	/** 关系，比如“+1，功勋狗狗” */
	public String status;
	/** 达人信息 */
	public DarenInfo dareninfo;
	/** 失去的狗狗数组 */
	public List<Pet> petinfo;
	/** 粉丝信息 */
	public FollowInfo followinfo;
	public DetailInfo detailinfo;
	/** 0表示没有相互关注，4表示相互关注 */
	public String mutual;
	/**
	 * An int, while mutual is a String, so each must be compared with its own type.
	 */
	public int follower;
	/** mutual和follower对应,0粉丝，1是关注 */
	public String followuid;
	public String bkname;
	/** 用户用户名 */
	public String username;
	/** 用户ID */
	public String uid;
	/** 用户头像路径 */
	public String userface;
	/** 时间 */
	public String dateline;
}
