/*
 * A top-level summary of one goods item, used as the element type by both GoodsList and
 * GoodSearchResult: id, name, image, two String prices, a sales count and activity entries. It
 * holds data only; prices and sale_count are not parsed, so sorting by them needs conversion
 * first.
 */
package com.eltenia.happypet.leepetmall.entity;

import java.io.Serializable;
import java.util.List;

/** 商品列表里的一件商品 */
public class GoodsListBean implements Serializable {
    private String goods_id;
    private String goods_name;
    private String app_img;
    private String shop_price;
    private String price;
    /**
     * sale_count is text, and comparing "9" with "10" as Strings puts "10" first, so numeric
     * sorting must parse before comparing.
     */
    private String sale_count;
    private List<ActivityInfoBean> activity_info;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getApp_img() {
        return app_img;
    }

    public void setApp_img(String app_img) {
        this.app_img = app_img;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public List<ActivityInfoBean> getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(List<ActivityInfoBean> activity_info) {
        this.activity_info = activity_info;
    }
}
