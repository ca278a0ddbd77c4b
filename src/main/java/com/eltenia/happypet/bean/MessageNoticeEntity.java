/*
 * Carries unread counters in response as Strings: private messages, system notices, post replies
 * and mentions.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * 我的消息通知。包括未读的帖子评论量，未读的私信数量，未读回复@我的量
 * ，回复我的量数量，我的系统未读消息数量
 */
public class MessageNoticeEntity extends BaseEntity implements Serializable {
	public NoticeInfo response;
	public class NoticeInfo{
		public String pmtotal; 
		public String systemtotal;
		public String posttotal;//我的社区帖子回复总量
		public String attotal;//@我的总量
		
	}
}
