/*
 * Nests three levels: the response holds a data block, and that block holds count, type and a list
 * of TopicGood records. Each nested type is a non-static inner class, so a TopicGood keeps a
 * reference to its TopicGoodListBean, which in turn keeps one to the response.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: TopicGoodListEntity
 * @Description: TODO(话题商品接口)
 */
public class TopicGoodListEntity implements Serializable {
	public String msg;
	public String status;
	public TopicGoodListBean data;
	public class TopicGoodListBean implements Serializable {
		/**
		 * count is a String and is not checked against the size of info, so the two can disagree.
		 */
		public String count;
		public String type;
		public List<TopicGood> info;
		public class TopicGood implements Serializable  {
			public String goods_id;
			public String goods_name;
			public String goods_number;
			public String shop_price;
			public String market_price;
			public String discount;
			public String start_time;
			public String end_time;
			public String time_yet;
			public String title;
			public String intro;
			public String goods_thumb;
			public String original_img;
			public String add_time;
			public String click_count;
			public String htmls;
			public String topic_img;
			public String base_style;
			public String description;
			public String template;
			public String css;
			public String goods_sn;
			public String jumptype;
			public String tagid;
			public String title_pic;
			public String topic_pic;
			public String keywords;
			public String brand_id;
			public String topic_id;
		}

	}

}
