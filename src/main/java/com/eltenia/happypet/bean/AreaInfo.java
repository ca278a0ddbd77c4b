/*
 * Tree node for area selection.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省市区的三级联动实体
 */
public class AreaInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public int parentid;
	/**
	 * Starts as an empty list, so leaf nodes hold no children rather than null; parentid carries
	 * the id of the node above.
	 */
	public ArrayList<AreaInfo> list = new ArrayList<>();
}
