/*
 * A reply whose data is a plain String note, not a nested object.
 */
package com.eltenia.happypet.bean;

public class O2oComment {
	public String status;// 1 OTO服务是否开启.0：开启；1：未开启
	public String data;// 备注说明
	public String msg;// 错误信息
}
