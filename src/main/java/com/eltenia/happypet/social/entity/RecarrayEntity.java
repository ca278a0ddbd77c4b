/*
 * Plain bean describing a recommended town. Each field is a private String reached through a
 * getter and setter pair, with no validation or defaults, so any field never set reads as null.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

/**
 * 推荐镇信息
 */
public class RecarrayEntity implements Serializable {
    private String fid;
    private String name;
    /**
     * The member count and follow flag are stored as strings, so callers must parse membernum
     * themselves if they need a number.
     */
    private String membernum;
    private String type;
    private String ico;
    private String isfollow;

    /**
     * 镇描述
     */
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the flag exactly as stored; nothing here turns it into a boolean.
     */
    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMembernum(String membernum) {
        this.membernum = membernum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getMembernum() {
        return membernum;
    }

    public String getType() {
        return type;
    }

    public String getIco() {
        return ico;
    }

}
