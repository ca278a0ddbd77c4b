/*
 * Serializable bean with an expert flag and an expert display name.
 */
package com.eltenia.happypet.usercenter.bean;

import java.io.Serializable;

public class Daren implements Serializable{
	/**
	 * 0：不是达人
		1：家有萌宠（签过家有萌宠精灵)
	 */
	public int daren;
	/**
	 * 家有萌宠认证名称
	 */
	public String darennickname;
}
