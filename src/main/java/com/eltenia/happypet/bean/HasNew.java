/*
 * New-content flags for pictures, follows and takeable foster orders, all kept as strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class HasNew implements Serializable {
	public String result;
	public String msg;
	public String pic_new;
	public String follow_new;
	public String isnew;// 是否有可接取的寄养订单
}
