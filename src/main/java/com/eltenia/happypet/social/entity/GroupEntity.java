/*
 * Plain holder of one group's fid, name, membernum and ico, all Strings set and read through
 * accessors.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class GroupEntity implements Serializable {

    /**
     * fid : 912
     * name : 测试小组
     * membernum : 8
     * ico : /banner/mobile/forum/m680x680/icon_1473041291_TIuw.jpg
     */

    private String fid;
    private String name;
    /**
     * membernum is a String, so a value such as "8" must be parsed before any numeric use.
     */
    private String membernum;
    private String ico;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMembernum(String membernum) {
        this.membernum = membernum;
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

    public String getIco() {
        return ico;
    }
}
