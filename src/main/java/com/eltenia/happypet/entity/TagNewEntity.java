/*
 * Has the same seven fields as TagArrEntity, but is not Serializable and keeps threadNum as a
 * String. attention is still an int and reads 0 until set.
 */
package com.eltenia.happypet.entity;

public class TagNewEntity {

    private String tagid;
    private String tagname;
    private String views;
    private int attention;
    private String cover;
    private String tagType;
    /**
     * Null until set, whereas the int threadNum in TagArrEntity reads 0. Passing it to
     * Integer.parseInt throws when the value is null or not a number.
     */
    private String threadNum;

    public String getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(String threadNum) {
        this.threadNum = threadNum;
    }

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


}
