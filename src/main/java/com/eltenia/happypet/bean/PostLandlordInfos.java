/*
 * Extends BaseEntity with the opening post's details, an int recommend count and the list of
 * recommenders.
 */
package com.eltenia.happypet.bean;

import java.util.ArrayList;

/**
 * @name   PostLandlordInfos
 * @category  楼主发言详情
 */
public class PostLandlordInfos extends BaseEntity
{
	public PostLandlordInfo threadinfo;
	public int recommendtotal;
	public ArrayList<RecommendPerson> recommendarray;
}
