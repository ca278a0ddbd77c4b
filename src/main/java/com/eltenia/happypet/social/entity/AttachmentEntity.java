package com.eltenia.happypet.social.entity;

/** A picture taken with the camera: its file, its name and the file shown as its preview. */
public class AttachmentEntity {

	private String url;
	private String name;
	private String urlPre;

	/**
	 * There are no setters, so a changed picture needs a new entity.
	 */
	public AttachmentEntity(String url, String name, String urlPre) {
		this.url = url;
		this.name = name;
		this.urlPre = urlPre;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getUrlPre() {
		return urlPre;
	}
}
