/*
 * Carries a reply result: the replied floor as a PostLayerInfo plus two string fields.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

/**
 * 回复帖子返回信息
 */
public class PostReplyEntity extends BaseEntity {

    public PostLayerInfo postinfo;// 回复的贴子信息
    public String jifentishi; // 提示增加积分
    public String niuniu; // 类型为内部or吐槽帖子增加障碍值
}
