/*
 * Response of a status, a message and one ShareData with share title, icon, urls and related
 * strings; neither class is Serializable.
 */
package com.eltenia.happypet.bean;

public class ShareInfo {
	public String msg ;
	public String status ;
	public ShareData data;
	
	public class ShareData
	{
		public String share_send_title;
		public String hotline;
		public String share_send_icon;
		public String share_send_url;
		public String sina_share_key;
		public String share_send_desc;
		public String share_url;
		public String on_line_time;
	}
}
