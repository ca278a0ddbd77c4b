package com.eltenia.happypet.social.entity;

/**
 * One image of a post, as the threadshowimg answer lists it.
 */
public class PostImgEntity {

	/**
	 * Null until set, for example when the answer gives no url.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
