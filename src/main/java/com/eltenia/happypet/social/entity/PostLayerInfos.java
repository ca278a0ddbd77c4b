/*
 * Holds a post's reply floors plus its total reply and page counts, both kept as strings.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * 帖子楼层
 */
public class PostLayerInfos extends BaseEntity {
    public List<PostLayerInfo> postarray; // 帖子回复楼层信息
    public String posttotal; // 总回复数
    public String totalpage; // 总页数
}
