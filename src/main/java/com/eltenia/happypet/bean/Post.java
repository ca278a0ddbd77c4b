/*
 * Serializable record for one forum post with its tags, pictures and recommenders; counters and
 * times are kept as strings. Equality depends on tid alone, so List.contains and indexOf match
 * posts by thread id.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @category 帖子
 */
public class Post implements Serializable
{
	public String maxposition;//点赞最多
	public String tid;
    public String highlight;//html文本加粗（家庭）
    public String rate;//活动回复
    public String price;//活动
    public DarenInfo dareninfo;//达人信息
	/**
	 * Starts true for every new instance, so a post counts as checked until code clears it.
	 */
	public boolean isChecked = true;
	public String subject;
	public String dateline;
	public String lastpost;
	public String replies;
	public String views;
	public String heats;
	public String displayorder;
	public String forumname;
	public String digest;
	public String lastposter;
	public String fid;
	public String recommendmy;//用户是否推荐 0 没推荐,1 已推荐
	public String recommendtotal;
	public String recommends;
	public String typeid;
	public String favtimes;
	public String sharetimes;
	public String replycredit;
	public String bgcolor;
	public String relatebytag;
	public String authorid;
	public List<Tag> tags;
	public List<Pic> pics;
	public String addtime;
	public String updatetime;
	public String posttableid;
	public String picnum;
	public String attachment;
	public String message;
	public String status;
	public String author;
	public String stamp;
	public String recommend_add;//点赞
	public String recommend_sub;//踩
	public String readperm;//阅读权限
	public String coverpath;
	public String isgroup;
	public String isvideo;
	public String userface;//帖子用户头像
	public String cover;
	public String coverwidth;
    public String sortid;
    public String closed;
    public String pushedaid;
    public String address;
    public List<RecommendPerson> recommendarray;
    public String new_mark;//new_mark 为[new]时动画顶
    public String coverheight;
    public String videocover;
    public String special;
    public String icon;
    public String tisheng;

    /**
     * Two posts are equal when both are exactly Post (subclasses never match) and their tid
     * strings are equal; all other fields are ignored, e.g. posts with tid "12" but different
     * subjects are equal.
     */
    @Override
	public boolean equals(Object obj) {
		boolean flag = false;
		if (this == obj)
			return true;
		if (obj !=null && obj.getClass() == Post.class) {
			Post oTiezi = (Post) obj;
			// This object's tid must be non-null whenever obj is a different Post, since
			// tid.equals is called on it directly; a null tid on obj just yields false.
			if (tid.equals(oTiezi.tid)) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}
}
