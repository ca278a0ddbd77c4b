/*
 * Public-field record of one picture: width, height, cover, tid, aid and url, all as Strings.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class Pic implements Serializable {
	public String width;
	public String height;
	public String cover;
	public String tid;
	public String aid;
	public String url;
}
