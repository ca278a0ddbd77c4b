/*
 * Holds a member's profile and summary values: identity, contact, balance, pet names, distance,
 * auth flag, location and an average score.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyMemberInfo implements Serializable {

	//用户ID
	public String user_id;
	/**
	 * Both user_id and uid exist as separate fields; nothing here keeps them in step.
	 */
	public String uid;
	
	public String nickname;
	public String address;
	public String mobile;
	public String avatar;
	public String sum;
	public String orderCount;
	public String times;
	/** 余额 */
	public String use_balance;
	/** 宠物姓名 */
	public ArrayList<String> petname;
	public String rec_id;
	/**
	 * sex and gender are two separate ints; nothing here links them.
	 */
	public int sex;
	public int gender;
	/**我们是狗会员接口*/
	public String mid;
	public String juli;
	public int isauth;
	public String community;
	public float avg;
	public String lng;
	public String lat;
}
