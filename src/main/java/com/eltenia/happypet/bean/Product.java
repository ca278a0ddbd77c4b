/*
 * Serializable shop product record: prices and stock, banners, attributes, price tiers, related
 * goods, and a default delivery address held as a nested type.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @category 商城相关bean
 */
public class Product implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * time_yet and end_time are longs, while most other numbers here are strings or ints.
	 */
	public long time_yet;
	public long end_time;
	public String goods_name;
	public String sold_number;
	public String goods_thumb;
	public String is_topic_goods;//推荐商品
	public float shop_price;
	public String comment_percent;//好评论
	public String comment_count;
	public int comment_star;
	public int goods_number;
	public int is_collection;
	public int purchase;
	public List<BigBanner> img_url;
	public DefalutAddress default_address;
	public List<GoodsAttr> goods_attr;
	public String superliers;
	public String goods_id;
    public List<SmallBanner> thumb_url;
    public List<MoreProduct> introduce_goods;
    public String superliers_id;
    public String is_activity; //1为有活动
    public int collection_count;
    
    /**
     * Each PriceLadder entry pairs an int amount with a float price.
     */
    public List<PriceLadder> price_ladder;
    public String market_price;
    public String goods_weight;
    public List<AboutAttr> about_attr;
    public String types;//"两栋:普通预约:99999条":目前满足条件，该商品的购买类型，可能的值有 普通预约(可选择宠物) 、 普通预售(不能选择宠物)
    
    /**
     * Inner non-static class, so each address keeps a reference to the Product that created it.
     */
    public class DefalutAddress implements Serializable
    {
		public String mobile;
    	public String address;
    	public String province; 
    	public String city;
    	public String district;
    }
}
