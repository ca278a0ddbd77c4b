/*
 * Holds one goods item as plain Strings: id, name, thumbnail, market and shop prices, stock
 * number, click count, discount, app image and gallery id. It has a getter and setter for each
 * field and no logic.
 */
package com.eltenia.happypet.entity;

public class  GoodsNewEntity {


    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    /**
     * Both prices are text, so comparing them needs parsing first; as Strings, "100" sorts below
     * "99".
     */
    private String market_price;
    private String shop_price;
    /**
     * goods_number and click_count are counts held as Strings; they read null, not 0, when never
     * set.
     */
    private String goods_number;
    private String click_count;
    private String discount;
    private String app_img;
    private String gallery_id;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public void setClick_count(String click_count) {
        this.click_count = click_count;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setApp_img(String app_img) {
        this.app_img = app_img;
    }

    public void setGallery_id(String gallery_id) {
        this.gallery_id = gallery_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getClick_count() {
        return click_count;
    }

    public String getDiscount() {
        return discount;
    }

    public String getApp_img() {
        return app_img;
    }

    public String getGallery_id() {
        return gallery_id;
    }
}
