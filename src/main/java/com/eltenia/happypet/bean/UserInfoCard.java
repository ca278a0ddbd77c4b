/*
 * Holds one user's contact card: hotline, icon, name, address and three region fields, all stored
 * as strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class UserInfoCard implements Serializable {
	
	public String hotline;
	public String uid;// 用户id
	public String icon;
	public String username;
	public String address;
	public String resideprovince;
	public String residecity;
	public String residedist;

}
