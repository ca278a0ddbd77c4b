/*
 * Response holding a flat string list plus a Response with forum, user and thread string lists;
 * unlike most beans here, it is not Serializable.
 */
package com.eltenia.happypet.bean;

import java.util.ArrayList;

public class SearchAutoHotData {
	/**
	 * @explain 自动补全与热词
	 * 
	 */
	public String status;
	public ArrayList<String> data;

	public String result;
	public String msg;// 成功
	public Response response;

	public class Response {
		public ArrayList<String> forum;// 帖子
		public ArrayList<String> user;// 用户
		public ArrayList<String> thread;// 其他
	}

}
