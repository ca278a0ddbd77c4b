/*
 * Public-field record of an album with a name, count, file path, thumbnail and a PhotoItem list.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoAibum implements Serializable {
	 private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	/**
	 * count is set on its own and is never derived from bitList.size().
	 */
	public int count;
	public String imageFilePath;
	public String thumbImage;
	/**
	 * bitList starts as an empty list, so the first two constructors leave it non-null, while the
	 * four-argument constructor replaces it with whatever is passed, including null.
	 */
	public ArrayList<PhotoItem> bitList = new ArrayList<PhotoItem>();

	public PhotoAibum() {
		super();

	}

	public PhotoAibum(String name, int count, String imageFilePath) {
		super();
		this.name = name;
		this.count = count;
		this.imageFilePath = imageFilePath;
	}

	public PhotoAibum(String name, int count, String imageFilePath, ArrayList<PhotoItem> bitList) {
		super();
		this.name = name;
		this.count = count;
		this.imageFilePath = imageFilePath;
		this.bitList = bitList;
	}

}
