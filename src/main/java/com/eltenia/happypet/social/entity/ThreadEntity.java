/*
 * Holds a thread draft being edited: request parameters, picture and video lists each kept as a
 * single string, a status, a per value, the owner uid, and creation and update times.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

/**
 * 正在编辑帖子信息
 *
 */
public class ThreadEntity implements Serializable {

    /**
     * The id and both times use boxed Long, so they can be null before they are set; unboxing an
     * unset one into a long throws NullPointerException.
     */
    private  Long _id;
    private String params; // 接口参数
    private String piclist; // 图片
    private String videolist; // 视频
    private String status;
    private String per;
    /**
     * Nothing in this class fills datetime or updatetime; callers set both.
     */
    private  Long  datetime;//创建时间
    private  Long  updatetime;//更新时间
    private  String  uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public Long  get_id() {
        return _id;
    }

    public void set_id(Long  _id) {
        this._id = _id;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPiclist() {
        return piclist;
    }

    public void setPiclist(String piclist) {
        this.piclist = piclist;
    }

    public String getVideolist() {
        return videolist;
    }

    public void setVideolist(String videolist) {
        this.videolist = videolist;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getDatetime() {
        return datetime;
    }

    public void setDatetime(Long  datetime) {
        this.datetime = datetime;
    }

    public Long  getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long  updatetime) {
        this.updatetime = updatetime;
    }
}
