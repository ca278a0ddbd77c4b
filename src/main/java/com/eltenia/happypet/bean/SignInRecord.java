/*
 * Serializable response for sign-ins: day count, tip, result, message, total, and a list of UserQD
 * entries, each with a user id, name, reward and times.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class SignInRecord implements Serializable{
	
	public String signNum;//签到天数
	public String tip;//提示语
	public String result;
	public String msg;
	public String total;//排名
	public List<UserQD> array;
	
	public class UserQD
	{
		public String id;
		public String username;
		public String dateline;
		public String uid;
		public String reward;
		public String addtime;
	}
}
