/*
 * Code and name pair for one item.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ContentDetails implements Serializable {

	public String itemcode;
	public String itemname;
}
