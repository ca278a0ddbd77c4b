/*
 * Holds two ImageInfo lists as public fields and a HomeBanner list behind a getter and setter.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBannerEntity extends  BaseEntity implements Serializable {
	public ArrayList<ImageInfo> img_info;//微信友商城首页图片展示
	public ArrayList<ImageInfo> img_new_info;//友商城6.0首页图片展示，更多的内容
	/**
	 * ImageInfo is a non-static inner class, so each instance is tied to an enclosing
	 * HomeBannerEntity.
	 */
	public class ImageInfo implements Serializable{
		public String img;
		public String name;
	}
	private List<HomeBanner> array;
	public List<HomeBanner> getArray() {
		return array;
	}
	public void setArray(List<HomeBanner> array) {
		this.array = array;
	}



}
