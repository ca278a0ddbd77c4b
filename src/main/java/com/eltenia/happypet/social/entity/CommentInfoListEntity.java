/*
 * Exposes a list of CommentInfo entries as a public field that stays null until assigned.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论楼层详情
 */
public class CommentInfoListEntity extends BaseEntity implements Serializable {
	public ArrayList<CommentInfo> array;
}
