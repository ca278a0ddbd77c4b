package com.eltenia.happypet.bean;

import java.io.Serializable;

public class TagInfo implements Serializable {

	public String uid;
	/**
	 * Type codes 1, 2 and 4 are single flags in the existing note; it is kept as a string, so
	 * compare text, not bits.
	 */
	public String type;// 1:列表新增  2:抽奖  4:边栏小图标
	public String username;
	public String tagname;
	public String tagid;//话题id
	public String takepartin;//参与人数
	public String actid;//话题活动id（相宠大赛是0）
	/**
	 * "0" means not expired and "1" expired; any other value is neither.
	 */
	public String expiration;//是否过期 0：未过期 1：已过期
	public String displayorder;
	/**
	 * Status codes differ from type codes: 4 here means a lottery topic, as does type 2.
	 */
	public String status;//0 普通话题 1 相宠首页话题 4抽奖 2大赛
	public String message;
	/**
	 * The only non-string field; it is not part of the server fields listed around it and defaults
	 * to false.
	 */
	public boolean isTitle;
	public String coverpath;
	public String coverpath_2;// 话题图片
	public String coverwidth;
	public String coverheight;
	public String starttimefrom;
	public String starttimeto;
	public String dateline;
	public String views;// 关注数
	public String sharetimes;

	public String subject;
	public String tag;
	public String linktid;
	public String typename;// 类型名，如相宠^_^


}
