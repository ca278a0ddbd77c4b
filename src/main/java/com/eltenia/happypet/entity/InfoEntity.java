/*
 * Holds a provider summary carried in GoodsEntity.info: id, contact, name, icon, order and comment
 * figures, and a collection flag, all as Strings. It is Serializable so it can be written along
 * with GoodsEntity.
 */
package com.eltenia.happypet.entity;

import java.io.Serializable;

public class InfoEntity implements Serializable{


    /**
     * comment_ratio : 好评率
     * isCollection   0 是未收藏  1 是已收藏
     */

    private String bid;
    private String mobile;
    private String realname;
    private String icon;
    private String order_count;
    /**
     * Stored as given, so callers format or parse the ratio themselves.
     */
    private String comment_ratio;
    private String comment_count;
    /**
     * The flag is text, so test it with "1".equals(getIsCollection()); under that test a never-set
     * null reads as not collected.
     */
    private String isCollection;

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public void setComment_ratio(String comment_ratio) {
        this.comment_ratio = comment_ratio;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getBid() {
        return bid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealname() {
        return realname;
    }

    public String getIcon() {
        return icon;
    }

    public String getOrder_count() {
        return order_count;
    }

    public String getComment_ratio() {
        return comment_ratio;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getIsCollection() {
        return isCollection;
    }
}
