/*
 * Holds four share values as plain strings with getters and setters: title, description, image
 * address and link.
 */
package com.eltenia.happypet.entity;

import java.io.Serializable;

/** 分享的标题、描述、图片和链接 */
public class ShareEntity implements Serializable {
    /**
     * Nothing is checked or filled by default; each field stays null until it is set.
     * RedPacketEntity's share is the nested C2cOrderDetailEntity type, not this class.
     */
    private String share_title;
    private String share_description;
    private String share_img_url;
    private String share_url;

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public String getShare_img_url() {
        return share_img_url;
    }

    public void setShare_img_url(String share_img_url) {
        this.share_img_url = share_img_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
