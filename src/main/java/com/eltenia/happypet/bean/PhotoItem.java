/*
 * Holds one image file path with a public select flag that callers read and flip directly, with no
 * checks.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class PhotoItem implements Serializable{
	private static final long serialVersionUID = 8682674788506891598L;
	public boolean select;
	public String imageFilePath;
	
	public PhotoItem(boolean select, String imageFilePath)
	{
	   this.select=select;
	   this.imageFilePath = imageFilePath;
	}
}
