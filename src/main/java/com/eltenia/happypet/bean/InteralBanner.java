/*
 * Points-page banner whose id is an int while the other fields are strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class InteralBanner implements Serializable {
	public String title;
	public String coverpath;
	public String link;
	public String type;
	public String enable;
	public int id;
}
