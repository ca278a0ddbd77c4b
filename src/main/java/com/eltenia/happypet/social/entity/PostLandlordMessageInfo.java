/*
 * Public-field record of one content block: type, aid, image strings, int size and three optional
 * nested parts for goods, a web video and a quoted thread. The three parts are non-static inner
 * classes, so each instance is bound to an enclosing PostLandlordMessageInfo. Each part stays null
 * until assigned, so readers must check for null before use.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class PostLandlordMessageInfo implements Serializable{
	public String type;
	public String aid;
	public String coverImg;  //默认图片地址
	public String content;  //发帖的时候，图片的数据并不是原图了，而是裁剪过后的图片，所以要修改发帖的数据
	public String contentbig;
	public Goodsdata goodsdata;
	/**
	 * width and height are ints here, unlike the String sizes in ImgPic, so they are 0 when never
	 * set.
	 */
	public int width;
	public int height;
	public WebVideoData webvideodata; //这种格式的数据，当type为3 的时候为视频链接，4的时候为活动的h5页面 一样的格式
	public AppQuoteThreadData appquotethreaddata;

    public class Goodsdata implements Serializable{
		public String goods_id;
		public String goods_number;
		public String goods_name;
		public String goods_thumb;
		public String shop_price;
	}

	public class WebVideoData implements Serializable{    //视频地址
		public String body;
		public String coverpath;
		public String title;
		public String url;
	}

	public class AppQuoteThreadData implements Serializable{    //别人的贴子
		public String tid;
		public String pid;
		public String author;
		public String dateline;
		public String subject;
		public String attachment;
		public String url;
		public String urlthumb;
		public int height;
		public int width;
	}

	/**
	 "goodsdata": {
	 "goods_id": "7325",
	 "goods_number": "100",
	 "goods_name": "乖乖虾幼猫奶糕80g",
	 "goods_thumb": "http:123",
	 "shop_price": "21.00"
	 }
	 */
}
