/*
 * Exposes a ForumInfo and a list of Post items as public fields without accessors, so callers read
 * and assign them directly.
 */
package com.eltenia.happypet.entity;

import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.social.entity.ForumInfo;
import com.eltenia.happypet.social.entity.Post;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子实体
 */
public class PostEntity extends BaseEntity implements Serializable {
	public ForumInfo foruminfo;
	public List<Post> array;


}
