package com.eltenia.happypet.social.entity;

/**
 * One tag of a TagCloudLinkView: the text it shows and the user it stands for.
 */
public class TagCloudEntity {

	private String text;
	private String uid;
	private String username;

	/**
	 * There are no setters: the tag's text and its user stay fixed once made.
	 */
	public TagCloudEntity(String text, String uid, String username) {
		this.text = text;
		this.uid = uid;
		this.username = username;
	}

	public String getText() {
		return text;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}
}
