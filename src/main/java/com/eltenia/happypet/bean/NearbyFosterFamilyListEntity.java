/*
 * Holds nearby foster families: data gives a count and a list of FosterFamily entries.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Title NearbyFosterFamilyListEntity.java
 * @Package com.eltenia.happypet.bean
 * @Description 附近寄养家庭列表实体类
 */
public class NearbyFosterFamilyListEntity implements Serializable{
	
	public String msg;//错误信息
	public String status;//1不为空，0为空
	public MyFosterTemporaryEntity data;
	
	public class MyFosterTemporaryEntity implements Serializable{
		/**
		 * A String kept apart from the list, so it is not derived from list.size().
		 */
		public String count;
		public List<FosterFamily> list;
	}
}
