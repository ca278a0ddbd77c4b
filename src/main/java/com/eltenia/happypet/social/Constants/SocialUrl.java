/*
 * Builds the forum API endpoints by joining strings. The protocol, subdomain and domain make
 * WEB_SERVER; adding the plugin id parameter and "&" gives REQUEST_PATH. Each endpoint then adds
 * its own "action=" value.
 */
package com.eltenia.happypet.social.Constants;

/**
 * The constants depend on their order: a static final String built from the constants above it is
 * a compile-time constant. ADDTAG is the exception, a full literal that does not follow
 * REQUEST_PATH.
 */
public class SocialUrl {
	
	/**
	 * 域名
	 */
	public static final String DOMAIN="petforum.example/plugin.php?";

	/**
	 * 前缀
	 */
	public static final String PROTOCOL="http://";
	
	
	/**
	 * 添加标签API
	 */
	public static final String ADDTAG="http://bbs.petforum.example/plugin.php?id=leepet_thread:api&action=newTagAdd";
	
	/**
	 * 平台标示
	 */
	public static final String ID="id=leepet_thread:api";
	
	/**
	 * 子域名
	 */
	public static final String API="bbs.";
	
	/**
	 * 远程服务器地址
	 */
	public static final String WEB_SERVER =PROTOCOL+API+DOMAIN;

	/**
	 * 服务器地址
	 */
	public static final String REQUEST_PATH =WEB_SERVER+ID+"&" ;

	/** 帖子详情转发的API */
	public static final String SHARESEND= REQUEST_PATH+"action=sharesendNew";
	
	/** 推荐内容API */
	public static final String HOT_ACTION= REQUEST_PATH + "action=introduceContentNew";
	
	/** 搜索内容API */
	public static final String SEARCH_ACTION= REQUEST_PATH + "action=searchContentNew";

	/**
	 * Page size of ten results, kept as a string like the other values here.
	 */
	public static final String PAGESIZE = "10";
	
	
	/** 发帖分类获取API */
	public static final String THREADTOPIC= REQUEST_PATH+"action=threadTagSelectV3";
	
	/** 草稿检查API */
	public static final String THREADCHECK= REQUEST_PATH+"action=threadDraftsCheck";
	
	/** 发帖API */
	public static final String SENDTHREAD= REQUEST_PATH+"action=threadPostV3";
	
	/** 上传图片API */
	public static final String UPLOADPIC= REQUEST_PATH+"action=newattachmentV3";
	
	/** 上传视频API*/
	public static final String UPLOADVIDEO= REQUEST_PATH+"action=newvideoV3&version=d1bd83a33f1a841ab7fda32449746cc4";
	
	/** 表情API */
	public static final String STICKER_ACTION = REQUEST_PATH + "action=stickersIntroduceNew";

	/** 表情列表API */
	public static final String STICKER_ACTION_NOW = REQUEST_PATH + "action=stickersListNew";
	
	/** 取消推荐API */
	public static final String CANCELRECOMMEND = REQUEST_PATH + "action=undigestForApp";
	
}
