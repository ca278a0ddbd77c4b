/*
 * Public-field record for one post, combining counters, flags, author and cover details, pictures,
 * recommenders, tags and topics. Equality depends on tid alone.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Post implements Serializable {
	public List<Tag> tags;//贴的标签
	public String coverwidth;       //封面图的宽
    public String coverheight;        //封面图的高
    public String coverpath;      //封面图的地址
    public String cover;        //为1的时候，首页上是大图模式，否则是小图模式
    public String videocover;
	public String tid;
	public String typeid;
	public String sortid;
	public String readperm;
	public String price;
	public String author;
	public String authorid;
	public String subject;
	public String dateline;
	public String addtime;
	public String lastpost;
	public String lastposter;
	public String views;
	public String sharetimes;
	public String replies;
	public String displayorder;
	public String digest;
	public String closed;
	public String special;
	public String picnum;
	public String rate;
	public String replycredit;
	public String favtimes;
	public String stamp;
	public String icon;
	public String isgroup;
	public String status;
	public String isvideo;
	public String message;
	public String comments;
	public String heats;

	/**
	 * Builds a partial post with only tid, isfollow, recommend_add and replies set. Every other
	 * field keeps its default, so topicArr is an empty list and isChecked is true.
	 */
	public Post(String tid, int isfollow, String recommend_add,String replies) {
		this.tid = tid;
		this.isfollow = isfollow;
		this.recommend_add = recommend_add;
		this.replies = replies;
	}

	/**
	 * Builds a post with only tid and fid set, which is enough for equals because it reads tid
	 * only.
	 */
	public Post(String tid, String fid) {
		this.tid = tid;
		this.fid = fid;
	}

	public Post() {
	}

	public String fid;//小组id，分类id，由接口返回。
	public int isfollow;//是否关注此圈子，1为关注。否则没关注
	public String recommend_add;//推荐数

	public String attachment;
	public String posttableid;
	public String bgcolor;
	public String pushedaid;
	public String highlight;
	public String updatetime;
	public String recommendmy;
	public String new_mark;//新鲜事发帖标识
	public String recommendtotal;
	public String tisheng;			//用户的头像挂件
	public String userface;
	public String cut_title;//同个作者下的相似贴子

	public String recommend_sub;
	public String recommends;
	public String myrecommend;//是否已推荐 1是 0否

	public String forumname;//相关小组
	public String maxposition;
	
	public List<Pic> pics;
	public List<RecommendPerson> recommendarray;
	
	public DarenInfo dareninfo;

	public String address;
	public String relatebytag;
    /**
     * topicArr starts as an empty list under every constructor, while pics, tags and
     * recommendarray stay null until assigned.
     */
    public List<TopicEntity> topicArr = new ArrayList<>();
	public boolean isChecked = true;

	/**
	 * Returns true for the same object, or for another instance of exactly Post (not a subclass)
	 * with an equal tid. For example, Post("12","3") equals Post("12","7"). It calls tid.equals on
	 * this object, so this tid must be set before comparing with a different Post.
	 */
	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (obj != null && obj.getClass() == Post.class) {
            Post oTiezi = (Post) obj;
            if (this.tid.equals(oTiezi.tid)) {
                return true;
            }
        }
		return false;
	}

}
