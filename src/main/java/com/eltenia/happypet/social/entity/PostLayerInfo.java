package com.eltenia.happypet.social.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 贴子楼层信息
 */
public class PostLayerInfo implements Serializable {

	public String tid; // 贴子id'
	public String pid; // 回复id'
	public String fid; // 镇id
	public String content; // 照片及投票信息内容格式为轴[turntable]15662[/turntable]
	public String attachment; // 图片，多张逗号分开
	public String useip; // 用户ip
	public String userface; // 用户头像
	public String address; // 用户所在地
	public String position; // 几楼
	public String coverpath; // 帖子缩略图片地址
	public String comment; // 是否可评论1是0否
	public String ratetimes; // 评论次数
	public String dateline; // 发表日期
	public String gender; // 发帖客户性别1男2女
	public String ratesum; // 评论最新时间
	public String authorid; // 用户id
	public String author; // 用户名
	public String myrecommend; // 是否推荐贴子0未推荐1已推荐
	public String myfavorite; // 是否收藏0未收藏1已收藏
	public ArrayList<PostLandlordMessageInfo> message;// 内部活动信息、投票/分享
	public String activityinfo;// 0无活动 json串；//内容活动0未加入1已加入 活动类型 标题 线下活动
	public ArrayList<CommentInfo> commentarray;// 评论信息
	public int commenttotal; // 评论总数
	public String addtime; // 发表时间
	public ArrayList<ImgPic> pics; // 回复图片信息
	public String member_adminid;
	public int member_groupid;
	public String isfollow;
	public String new_mark;
	public String oldmessage; // 表情缓存时 转换的数据
	public ArrayList<Tag> tags;// 标签列表 new接口；
	public FosterInfo fosterinfo; // 靓宠信息
	public DarenInfo dareninfo; // 达人信息

	/**
	 * Equality uses only tid, pid and fid, so two floors with the same ids are equal even if their
	 * content differs. hashCode is not overridden, so equal objects may still land apart in
	 * hash-based sets and maps.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The exact class is compared, so a subclass instance never equals a PostLayerInfo.
		if (o == null || o.getClass() != PostLayerInfo.class) {
			return false;
		}

		PostLayerInfo oTiezi = (PostLayerInfo) o;
		// A null tid, pid or fid on this object throws NullPointerException here; a null on the
		// other object just makes the result false.
		if (!tid.equals(oTiezi.tid) || !pid.equals(oTiezi.pid)
				|| !fid.equals(oTiezi.fid)) {
			return false;
		}

		return true;
	}

}
