/*
 * Holds a status, a message and an inner ShareData whose public string fields carry a share title,
 * text, icon and URLs, a key, a hotline and an online time.
 */
package com.eltenia.happypet.social.entity.params;

/**
 * 分享实体
 */
public class ShareInfoEntity {
	public String status;
	public String msg;
	public ShareData data;

	public class ShareData {
		public String share_send_desc;
		public String on_line_time;
		public String share_send_icon;
		public String share_send_title;
		public String sina_share_key;
		public String hotline;
		public String share_send_url;
		public String share_url;
	}
}
