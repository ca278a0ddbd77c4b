/*
 * Identity details plus a list of PhotoInfo entries.
 */
package com.eltenia.happypet.bean;

import java.util.ArrayList;

public class AuthInfo {
	public String realname;  //真实姓名
	public String mobile;   //电话
	public ArrayList<PhotoInfo> photo;  //照片信息
	}
