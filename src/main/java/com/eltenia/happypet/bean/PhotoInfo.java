/*
 * Holds one image's thumbnail, path, id and cover flag.
 */
package com.eltenia.happypet.bean;

public class PhotoInfo {
	public String thumb;
	/**
	 * The no-arg constructor keeps "0"; the two-argument one overwrites it with whatever is
	 * passed, null included.
	 */
	public String isCover="0";//图片是否是封面，“0”：不是封面，“1”是封面

	
	public PhotoInfo() {
		super();
	}

	public PhotoInfo(String thumb, String isCover) {
		super();
		this.thumb = thumb;
		this.isCover = isCover;
	}

	public String path;	//图片路径
	public String id;
	
}
