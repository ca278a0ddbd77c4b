/*
 * Image decoration response with a version and two string lists.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class ImageFilterEntity extends BaseEntity {
	
	public ImageFilter response;
	public class ImageFilter{
		public String version;
		public List<String> qipaolist;
		public List<String> tiezhilist;
	}

}
