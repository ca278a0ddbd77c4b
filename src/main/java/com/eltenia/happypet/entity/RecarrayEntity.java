/*
 * Holds six String fields, each with a getter and setter. The class has no base class and does not
 * implement Serializable.
 */
package com.eltenia.happypet.entity;

public class RecarrayEntity {

    /**
     * isfollow and membernum are text, not a boolean or an int, so callers compare or parse them
     * as strings. UserArrEntity, by contrast, keeps its isfollow as an int.
     */
    private String isfollow;
    private String fid;
    private String name;
    private String membernum;
    private String type;
    private String ico;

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
