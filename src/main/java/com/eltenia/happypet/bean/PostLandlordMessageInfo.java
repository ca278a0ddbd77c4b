/*
 * Serializable record for one piece of an opening post's content, with optional goods,
 * quoted-thread and web-video payloads held as nested types.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * @name   PostLandlordMessageInfo
 * @category  楼主发言详情消息
 */
public class PostLandlordMessageInfo implements Serializable{
	public String type;//content:文本，视频，image:图片
	public String new_mark;
	public String content;
	public String coverImg;//用户显示的类型
	public String contentbig;
	public String aid;
	/**
	 * Width and height are ints here, unlike the string sizes in Pic.
	 */
	public int width;
	public int height;
	public Goodsdata goodsdata;
	public AppQuoteThreadData appquotethreaddata;
	public WebVideoData webvideodata;
	
	/**
	 * These inner classes are non-static, so each keeps a hidden reference to its enclosing
	 * PostLandlordMessageInfo; creating one needs an outer instance, and serializing one also
	 * writes that outer object.
	 */
	public class Goodsdata implements Serializable
	{
		public String goods_number;
		public String goods_id;
		public String goods_name;
		public String goods_thumb;
		public String shop_price;
	}
	
	public class AppQuoteThreadData implements Serializable
	{
		public String attachment;
		public String url;
		public String subject;
		public String dateline;
		public String author;
		public String pid;
		public String tid;
		public String urlthumb;
		public String new_mark;//new_mark 为[new]时动画顶
		public int width;
		public int height;
	}
	
	public class WebVideoData implements Serializable
	{
		public String url;
		public String coverpath;
		public String title;
		public String body;
	}
}
