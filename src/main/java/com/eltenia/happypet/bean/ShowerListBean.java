/*
 * Extends BaseEntity with a ShowerList holding OrderInfo records and a total count string.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowerListBean extends BaseEntity {
	public ShowerList data;
	public class ShowerList implements Serializable{
	public ArrayList<OrderInfo> order_info;
	public String total;
	}
}
