/*
 * Serializable pair of one image string and its list of TagParams, with plain getters and setters
 * that store the given list reference with no copy or check.
 */
package com.eltenia.happypet.social.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子图片参数
 */
public class ThreadImgParams implements Serializable {
	private String img;
	private List<TagParams> taginfo;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<TagParams> getTaginfo() {
		return taginfo;
	}

	public void setTaginfo(List<TagParams> taginfo) {
		this.taginfo = taginfo;
	}
}
