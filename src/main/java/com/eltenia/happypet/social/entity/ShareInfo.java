/*
 * Plain bean holding what a share action needs: a key, link, title, image link and description,
 * plus a separate title for WeChat Moments. All fields are Strings with no defaults, so unset ones
 * read as null.
 */
package com.eltenia.happypet.social.entity;

/**
 * 分享信息
 *
 */
public class ShareInfo {
	private String share_key;
	private String share_url;
	private String share_title;
	private String share_img_url;
	private String share_description;

	/**
	 * Kept apart from share_title so Moments can show different text; nothing here falls back to
	 * share_title when this is null.
	 */
	private String share_wxftitle; //微信朋友圈标题

	public String getShare_wxftitle() {
		return share_wxftitle;
	}

	public void setShare_wxftitle(String share_wxftitle) {
		this.share_wxftitle = share_wxftitle;
	}

	public String getShare_key() {
		return share_key;
	}

	public void setShare_key(String share_key) {
		this.share_key = share_key;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public void setShare_img_url(String share_img_url) {
		this.share_img_url = share_img_url;
	}

	public void setShare_description(String share_description) {
		this.share_description = share_description;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getShare_img_url() {
		return share_img_url;
	}

	public String getShare_description() {
		return share_description;
	}

}
