package com.eltenia.happypet.social.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The opening post of a thread (threadinfo of the detail answer): its author, text, pictures,
 * tags and topics, and the reader's own praise, favourite and follow states.
 */
public class PostLandlordInfo implements Serializable {
	/**
	 * Serializable so the whole post can travel in an intent extra. Every field added must be
	 * serializable too.
	 */
	public String tid;
	public String pid;
	public String fid;
	public String forumname;
	public String coverpath;
	public String author;
	public String authorid;
	public String userface;
	public String subject;
	/** The post body, piece by piece (text, pictures, videos, links). */
	public ArrayList<PostLandlordMessageInfo> message;
	public String content;
	public String addtime;
	public String views;
	/**
	 * Parsed as a number, while views stays the string sent.
	 */
	public int replies;
	public String digest;
	public String displayorder;
	public String address;
	/** "1" while only the author's floors are shown. */
	public String onlyauthor;
	public String recommend_add;
	/** 1 when the reader has praised the post. */
	public int myrecommend;
	/** 1 when the reader has it among the favourites. */
	public int myfavorite;
	/** -1 not following the author, 0 following, else following each other. */
	public int isfollow;
	/**
	 * tags, pics and topicArr are null when the answer leaves them out.
	 */
	public List<Tag> tags;
	public List<ImgPic> pics;
	public List<TopicEntity> topicArr;
}
