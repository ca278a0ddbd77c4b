/*
 * Request settings for the forum API. HOST_URL ends with an open action= parameter, so the action
 * names below fit after it; for example, HOST_URL + INDEXTAG ends in action=indextag. VERSION and
 * PAGE_SIZE are plain values kept alongside those action names.
 */
package com.eltenia.happypet.utils;

public class xdConfig {
	public static final String HOST_URL = "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=";
	public static final String INDEXTAG = "indextag";//宠物标签
	public static final String THREADLIST = "threadlist";//宠物标签下帖子列表
	public static final String MYPETLIST = "mypetlist";
	public static final String POST_DETAIL = "threadshow";//帖子详情
	public static final String LOGINSIGN = "sign";//登录
	public static final String HOME_DATA = "indexthread";//首页数据
	public static final String HOME_BANNER = "indexbanner";//首页banner
	/**
	 * Two different action names are used: favoriteOnePost adds a favorite and myfavoritecancel
	 * removes one.
	 */
	public static final String ADD_FAVORITEONEPOST = "favoriteOnePost";//首页收藏
	public static final String DEL_FAVORITEONEPOST = "myfavoritecancel";//取消首页收藏
	public static final String SEARCHUSER = "searchUser";
	public static final String SEARCH = "indexsearch";
	public static final String VERSION = "1.0";
	public static final int PAGE_SIZE = 10;
	public static final String MYFAVORITE = "myfavorite";//首页收藏
	public static final String PUSHMESSAGE="user_pushsetting_get";//获取消息推送设置
	public static final String SETMESSAGE="user_pushsetting_save";//设置消息推送设置
	public static final String PRAISEPOST = "praisePost";//点赞
	public static final String MYTHREAD = "mythread";//我已发布
	public static final String POSTREPLY = "postReply";//帖子回复
}
