/*
 * Serializable holder for seven fields, each with a getter and setter. attention and threadNum are
 * ints, so they read 0 when never set, while the String fields read null.
 */
package com.eltenia.happypet.entity;

import java.io.Serializable;

public class TagArrEntity implements Serializable {

    private String tagid;
    private String tagname;
    private String views;
    private int attention;
    private String cover;
    private String tagType;
    /**
     * threadNum is an int here but a String in TagNewEntity. Values copied from here to there need
     * String.valueOf, and values copied back need parsing, which throws on null or non-numeric
     * text.
     */
    private int threadNum;

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public String getTagid() {
        return tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public String getViews() {
        return views;
    }

    public int getAttention() {
        return attention;
    }

    public String getCover() {
        return cover;
    }

    public String getTagType() {
        return tagType;
    }

    public int getThreadNum() {
        return threadNum;
    }
}
