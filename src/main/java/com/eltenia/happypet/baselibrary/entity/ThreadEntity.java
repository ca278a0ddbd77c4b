/*
 * Carries one upload record as a serializable bean of private fields with plain getters and
 * setters: user, credential, parameters, picture and video data, upload status and two timestamps.
 */
package com.eltenia.happypet.baselibrary.entity;

import java.io.Serializable;

public class ThreadEntity implements Serializable{

	    private String uid;//用户
	    private String per;//密码
	    /**
	     * Boxed Long, so _id, datetime and updatetime stay null until set rather than defaulting
	     * to zero.
	     */
	    private Long _id;
	    private String params;//参数
	    /**
	     * Pictures and videos are each held as a single String, not a collection; the setters
	     * store whatever text is passed without parsing it.
	     */
	    private String piclist;// 图片
	    private String videolist;// 视屏 
	    private String status;//上传状态
	    private Long datetime;
	    private Long updatetime;//更新时间


	    
	    
	    
	    
	    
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
		public Long get_id() {
			return _id;
		}
		public void set_id(Long _id) {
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
		public void setDatetime(Long datetime) {
			this.datetime = datetime;
		}
		public Long getUpdatetime() {
			return updatetime;
		}
		public void setUpdatetime(Long updatetime) {
			this.updatetime = updatetime;
		}
	    
	            
}
