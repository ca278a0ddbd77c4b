/*
 * One points goods entry with an int exchange id.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class InteralList implements Serializable {
	public String goods_name;
	public String goods_thumb;
	public String exchange_integral;
	public int ex_id;
	
}
