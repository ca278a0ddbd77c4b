/*
 * Groups a PostLandlordInfo, a PostLayerInfo list, a recommender list with its total, a count and
 * share data as public fields.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.ArrayList;

public class PostLandlordInfos extends BaseEntity {
	public PostLandlordInfo threadinfo;
	public ArrayList<PostLayerInfo> postarray;
	public ArrayList<RecommendPerson> recommendarray;
	public String recommendtotal ;
	public String posttotal ;//评论的总数
	public ShareInfo shareInfo;//分享的内容

}
