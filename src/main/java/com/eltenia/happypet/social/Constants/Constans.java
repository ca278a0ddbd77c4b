/*
 * Holds global static values for the social module: string codes for the sending state of a post,
 * two shared mutable lists of selected photos, and screen size and scale fields that stay 0 until
 * set elsewhere. It also holds a standard image width of 720 and an empty cache path until one is
 * assigned.
 */
package com.eltenia.happypet.social.Constants;

import com.eltenia.happypet.social.entity.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class Constans {
	public final static String DRAFTS = "1";//草稿箱
	public final static String WAITSEND = "2";//待发送
	public final static String SENDING = "3";//发送中
	public final static String FAILSEND = "4";//发送失败
	public final static String CANCELSEND = "5";//取消发送
	public final static String SENDPROCESS = "sendprocess"; //发送进度的标识
	public static List<PhotoItem> selectedList = new ArrayList<PhotoItem>();
	public static List<PhotoItem> specialSelectedList = new ArrayList<PhotoItem>();
	 
	//屏幕宽高
	public static int displayWidth = 0;
	public static int displayHeight = 0;
	//屏幕分辨率
	public static float scale = 0;
	/** 
	 * 为手机屏幕宽度
	 * 图片统一规格
	 */
	public static int IMAGEWIDTH = 720 ;
	public static String CACHEPATH = "";
}
