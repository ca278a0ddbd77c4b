/*
 * Plain holder for one carousel page, its image address and its text; both fields stay null until
 * set.
 */
package com.eltenia.happypet.viewlibrary.com.stevenhu.android.phone.bean;

/**
 * 轮播图的一页: 图片地址和说明。
 */
public class ADInfo {

	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
