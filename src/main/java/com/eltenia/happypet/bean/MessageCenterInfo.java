/*
 * Holds one message-center entry: sender, time, thread and post ids, subject and text, plus
 * curpage and curposition that place it in a paged list. It can be made empty and filled field by
 * field, or filled at once through the full constructor.
 */
package com.eltenia.happypet.bean;

public class MessageCenterInfo {
	public String id;
	public String type;
	public String authorid;
	public String author;
	public int isnew;
	/**
	 * dateline is a long while addtime is a String, so the two time fields are not
	 * interchangeable.
	 */
	public long dateline;
	public String from_idtype;
	public String mymessage;
	public String tid;
	public String pid;
	public String subject;
	public String message;
	public String addtime;
	public String userface;
	public int curpage;
	public int curposition;
	public int from_num;//消息详情的条数
	public String from_id;//类似@123
	public String new_mark;//是否是最新消息的标记
	public String tagType;//评论标记
	
	/**
	 * The text stops at from_num, so from_id, new_mark and tagType never appear in it.
	 */
	@Override
	public String toString() {
		return "MessageCenterInfo [id=" + id + ", type=" + type
				+ ", authorid=" + authorid + ", author=" + author + ", isnew="
				+ isnew + ", dateline=" + dateline + ", from_idtype="
				+ from_idtype + ", mymessage=" + mymessage + ", tid=" + tid
				+ ", pid=" + pid + ", subject=" + subject + ", message="
				+ message + ", addtime=" + addtime + ", userface=" + userface
				+ ", curpage=" + curpage + ", curposition=" + curposition
				+ ", from_num=" + from_num + "]";
	}
	/**
	 * Takes eighteen values in a fixed order; new_mark and tagType are not parameters and stay
	 * null until set directly. The last three ints (curpage, curposition, from_num) and the many
	 * String parameters sit side by side, so swapped arguments still compile.
	 */
	public MessageCenterInfo(String id, String type, String authorid,
			String author, int isnew, long dateline, String from_idtype,
			String mymessage, String tid, String pid, String subject,
			String message, String addtime, String userface, int curpage,
			int curposition, int from_num,String from_id) {
		super();
		this.id = id;
		this.type = type;
		this.authorid = authorid;
		this.author = author;
		this.isnew = isnew;
		this.dateline = dateline;
		this.from_idtype = from_idtype;
		this.mymessage = mymessage;
		this.tid = tid;
		this.pid = pid;
		this.subject = subject;
		this.message = message;
		this.addtime = addtime;
		this.userface = userface;
		this.curpage = curpage;
		this.curposition = curposition;
		this.from_num = from_num;
		this.from_id= from_id;
	}


	public MessageCenterInfo() {
		super();
	}
}
