package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * One entry of the search history / suggestion lists.
 */
public class SearchAutoData implements Serializable {
	public String content;

	public String getContent() {
		return content;
	}

	/**
	 * It returns this so that building and setting can be chained in one expression.
	 */
	public SearchAutoData setContent(String content) {
		this.content = content;
		return this;
	}
}
