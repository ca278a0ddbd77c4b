/*
 * Banner response extending BaseEntity. The banner array sits behind a getter and setter, while
 * img_info is a public list of image and name pairs.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBannerEntity extends BaseEntity implements Serializable {

	private List<HomeBanner> array;

	public List<HomeBanner> getArray() {
		return array;
	}

	public void setArray(List<HomeBanner> array) {
		this.array = array;
	}

	public ArrayList<ImageInfo> img_info;

	public class ImageInfo implements Serializable {
		public String img;
		public String name;
	}

}
