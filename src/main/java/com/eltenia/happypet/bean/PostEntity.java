/*
 * Extends BaseEntity with forum information and a list of Post records.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class PostEntity extends BaseEntity implements Serializable
{
	public ForumInfo foruminfo;
	public List<Post> array;
}
