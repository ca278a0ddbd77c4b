/*
 * Extends BaseEntity with a page of reply floors plus total post and page counts as strings.
 */
package com.eltenia.happypet.bean;

import java.util.List;

/**
 * @name   PostLayerInfos
 * @category  楼层回帖列表
 */
public class PostLayerInfos extends BaseEntity
{
	public String posttotal;
	public String totalpage;
	public List<PostLayerInfo> postarray;
}
