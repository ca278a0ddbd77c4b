package com.eltenia.happypet.social.entity.message;

/**
 * Posted when a sticker has been picked: path is the sticker's local image file.
 */
public class TagsPaper {
	/**
	 * Null until set. The receiver loads the sticker from this path.
	 */
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
