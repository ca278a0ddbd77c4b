/*
 * Serializable response holding two lists of the same RecommendCicle type, each entry a status, a
 * tag id and a tag name.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendCicleData implements Serializable{
	public String result;
	public String msg;
	public List<RecommendCicle> array1;//array1 标签 array2 圈子
	public List<RecommendCicle> array2;
	
	public class RecommendCicle implements Serializable
	{
		public String status;
		public String tagid;
		public String tagname;
	}
}
