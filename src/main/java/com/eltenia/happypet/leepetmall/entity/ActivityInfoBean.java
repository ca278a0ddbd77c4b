/*
 * Plain Serializable holder for one promotion's id, type, tag, title and description. All of them
 * are strings with matching getters and setters and no checks. Being Serializable, an instance can
 * travel inside an Intent or Bundle.
 */
package com.eltenia.happypet.leepetmall.entity;

import java.io.Serializable;

/** 商品参加的促销活动 */
public class ActivityInfoBean implements Serializable {
    private String aid;
    private String act_type;
    private String tag;
    private String title;
    private String description;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
