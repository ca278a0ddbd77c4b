/*
 * Extends BaseEntity with two separate lists of Master records, response and array.
 */
package com.eltenia.happypet.bean;

import java.util.List;

/**
 * 狗大师-》我的关注，我的粉丝列表数据
 */
public class MasterBean extends BaseEntity 
{
	/** 关注每个人的信息 */
	public List<Master> response;
	
	public List<Master> array;
}
