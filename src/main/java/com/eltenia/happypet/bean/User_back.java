/*
 * Holds one user's profile: text fields, counts, flags, a pet list and a nested Fosterinfo.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.usercenter.bean.Daren;
import com.eltenia.happypet.usercenter.bean.Pet;

import java.io.Serializable;
import java.util.List;

public class User_back implements Serializable {

	public String area;
	public String city;
	public String province;
	public String regsuctip;// 用户注册成功弹窗提示语
	public String uid;
	public String username;
	public String picbig;
	public String portraitUri;
	/**
	 * Counts such as threadcount and niuniu are strings, unlike fanscount and followcount, so they
	 * are not parsed here.
	 */
	public String threadcount; // 主题数
	/**
	 * The int fields read 0 when unset; for follow, issign and adminid, 0 is none of the values
	 * their comments list.
	 */
	public int fanscount;// 粉丝数
	public int followcount;
	public String niuniu;// 牛币数
	public Daren dareninfo;
	public Fosterinfo fosterinfo;
	public int follow;// 1 已关注 2未关注
	public int issign;// 1 已签到 2未签到
	public int adminid;// 1:管理员 -1:禁言用户
	public String name;
	public String gender;
	public String moderatefids;
	public List<Pet> petinfo;
	public String jifentishi;
	public String userId;
	public String email;
	public String mobile;
	public String mobilehidden;
	public String sfregister;
	public String twitter;
	public String level;
	public String myqrcode;
	public String myurl;
	public String pic;
	public String userface;
	public String invitetip;// 分享文本
	public String changename;// 0 不允许改名 1允许更改

    /**
     * A non-static inner class, so each Fosterinfo holds a reference to its User_back; its foster
     * int reads 0 when unset.
     */
    public class Fosterinfo implements Serializable {

		public int foster;
	}

}
