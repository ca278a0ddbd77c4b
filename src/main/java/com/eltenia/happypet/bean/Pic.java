/*
 * Serializable record for one picture; every field, width and height included, is a String.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class Pic implements Serializable
{
	public String aid;
	public String tid;
	public String url;
	public String cover;
	public String width;
	public String height;
}
