/*
 * Serializable holder for seven String fields, each with a getter and setter and each null until
 * set. Nothing here converts or checks any value.
 */
package com.eltenia.happypet.entity;

import java.io.Serializable;

public class ThreadArrEntity implements Serializable {

    private String tid;
    private String message;
    /**
     * views and replies are text, not numbers, so sorting or summing them needs parsing by the
     * caller. A null or blank value must be handled before it is parsed.
     */
    private String views;
    private String replies;
    private String userface;
    /**
     * Kept exactly as given; no conversion to a date or time type happens here.
     */
    private String dateline;
    private String new_mark;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getTid() {
        return tid;
    }

    public String getMessage() {
        return message;
    }

    public String getViews() {
        return views;
    }

    public String getReplies() {
        return replies;
    }

    public String getUserface() {
        return userface;
    }

    public String getDateline() {
        return dateline;
    }

    public String getNew_mark() {
        return new_mark;
    }

    public void setNew_mark(String new_mark) {
        this.new_mark = new_mark;
    }
}
