/*
 * Holds one shop entry as carried in FosterListEntity.FosterData's list: id, avatar, title, status
 * tag, averages, address, distance, price and verification type. Every value is a String stored as
 * set, so display code can show it directly but any numeric use needs parsing.
 */
package com.eltenia.happypet.entity;

public class FosterHomeEntity {


    private String mid;  //商户id
    /**
     * Like comment_avg, an average kept as a String; parse it before computing with it.
     */
    private String order_avg;
    private String avatar; //头像
    private String shop_title; //店铺名称

    /**
     * Stored as text, so a check against the codes needs String equality such as
     * "1".equals(getVerify_type()), not ==.
     */
    private String verify_type;//0不是官方认证；1政府；22动办；3邻家宠物


    public String getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(String verify_type) {
        this.verify_type = verify_type;
    }

    public String getOrder_avg() {
        return order_avg;
    }

    public void setOrder_avg(String order_avg) {
        this.order_avg = order_avg;
    }

    /*
        店铺状态 0:未营业；1:营业中
*/
    private String shop_status_tag;
    private String comment_avg; //评论
    private String address; //页面显示 地址
    private String distance; //页面显示 距离
    private String price; //页面显示 价格

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public void setShop_status_tag(String shop_status_tag) {
        this.shop_status_tag = shop_status_tag;
    }

    public void setComment_avg(String comment_avg) {
        this.comment_avg = comment_avg;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMid() {
        return mid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getShop_status_tag() {
        return shop_status_tag;
    }

    public String getComment_avg() {
        return comment_avg;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getPrice() {
        return price;
    }
}
