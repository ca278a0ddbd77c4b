/*
 * Holds four mall image slots in data, each a MallImgBean with message, title and image path.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class MallMainImgs implements Serializable {
	/** 错误信息返回 */
	public String msg;
	/** 0：没有数据；1：正常获取 */
	public String status;
	
	public MallTabImg data;
	public class MallTabImg implements Serializable {
		public MallImgBean category;//分类
		public MallImgBean foster;//寄养
		public MallImgBean brand;//生活用品
		public MallImgBean collection;//单品收藏
		/**
		 * One type serves all four slots, so each slot carries the same three String fields.
		 */
		public class MallImgBean implements Serializable {
			public String message;
			public String title;
			public String img;
			
		}
	}
}
