/*
 * Holds a list of PostImgEntity behind a getter and setter, and the list stays null until set.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

public class PostImgsEntity extends BaseEntity {
	private java.util.List<PostImgEntity> array;

	public java.util.List<PostImgEntity> getArray() {
		return array;
	}

	public void setArray(java.util.List<PostImgEntity> array) {
		this.array = array;
	}

}
