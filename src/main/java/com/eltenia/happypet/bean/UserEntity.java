/*
 * Holds a list of User records, null until assigned.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.usercenter.bean.User;

import java.util.List;

public class UserEntity extends BaseEntity {

	public List<User> userlist;
}
