/*
 * Wraps one inner ImgInfo record made of four image-related strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * @ClassName: YDEntity
 * @Description: TODO(大礼包配图)
 * 
 */
public class YDEntity extends BaseEntity  implements Serializable{
	
	public class ImgInfo implements Serializable{
		public String coverpath;
		public String type;
		public String link;
		public String new_mark;
	}

	/**
	 * Holds one ImgInfo object, not a collection.
	 */
	public ImgInfo array;

}
