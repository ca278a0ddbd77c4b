/*
 * Chat group holder with three constructors that differ in how type is set.
 */
package com.eltenia.happypet.bean;

/**
 * 群组
 */
public class Group {
    public String fid;//	群组ID
    public String name;//	群组名称
    public String membernum;//	群组成员数量
    public String ico;//	图标
    public String type;
    public String isjoin;//是否加入了群聊


    /**
     * Takes type as given.
     */
    public Group(String fid, String name, String membernum, String ico,
                 String type) {
        super();
        this.fid = fid;
        this.name = name;
        this.membernum = membernum;
        this.ico = ico;
        this.type = type;
    }

    /**
     * Sets type to "group" when no type is passed.
     */
    public Group(String fid, String name, String membernum, String ico) {
        super();
        this.fid = fid;
        this.name = name;
        this.membernum = membernum;
        this.ico = ico;
        this.type = "group";
    }

    /**
     * Leaves every field null, including isjoin, which no constructor sets.
     */
    public Group() {
        super();
    }


}
