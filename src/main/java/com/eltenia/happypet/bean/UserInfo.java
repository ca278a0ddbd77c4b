/*
 * Wraps a single User record in a BaseEntity subclass.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.usercenter.bean.User;

public class UserInfo extends BaseEntity {

	public User userinfo;

}
