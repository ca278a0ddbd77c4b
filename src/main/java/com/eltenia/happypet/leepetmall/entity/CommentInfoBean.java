/*
 * Holds one goods comment as received. The text fields are plain strings with no parsing, and
 * img_url is a list of picture URLs of the kind CommentsImageViewAdapter takes.
 */
package com.eltenia.happypet.leepetmall.entity;

import java.io.Serializable;
import java.util.List;

/** 一条商品评价 */
public class CommentInfoBean implements Serializable {
    private String user_name;
    private String userface;
    private String add_time;
    /**
     * Rank and time stay strings, for example "5"; anything that shows stars or dates has to parse
     * them first.
     */
    private String comment_rank;
    private String content;
    /**
     * Null when the reply has no pictures; CommentsImageViewAdapter calls size() on its list, so
     * pass an empty list instead of null.
     */
    private List<String> img_url;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getComment_rank() {
        return comment_rank;
    }

    public void setComment_rank(String comment_rank) {
        this.comment_rank = comment_rank;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }
}
