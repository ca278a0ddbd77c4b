/*
 * Holds one album: its name, photo count, cover image path and its list of PhotoItem entries.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/*
相册类，类里面包含相册名称，照片数量，图片路径（封面），图片的经典集合*/
public class PhotoAibum implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public int count;
	public String imageFilePath;
	/**
	 * Starts as an empty list so the first two constructors leave it usable; the third replaces it
	 * with whatever list is passed, even null.
	 */
	public ArrayList<PhotoItem> bitList = new ArrayList<PhotoItem>();

	
	public PhotoAibum() {
		super();
	}
	/**
	 * count is stored as given and not derived from bitList, so the two can differ.
	 */
	public PhotoAibum(String name, int count, String imageFilePath) {
		super();
		this.name = name;
		this.count = count;
		this.imageFilePath = imageFilePath;
	}

	public PhotoAibum(String name, int count, String imageFilePath,
			ArrayList<PhotoItem> bitList) {
		super();
		this.name = name;
		this.count = count;
		this.imageFilePath = imageFilePath;
		this.bitList = bitList;
	}

}
