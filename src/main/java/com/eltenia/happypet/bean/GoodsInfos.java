/*
 * Single-goods response extending BaseEntity. Within this type the nested GoodsInfo shadows the
 * package's GoodsInfo.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * 
 * 商品信息
 *
 */
public class GoodsInfos extends BaseEntity {
	
	public GoodsInfo data;

	public class GoodsInfo implements Serializable {
		public String goods_name;
		public String goods_desc;
		public String goods_id;
		public String goods_weight;

	}
}
