/*
 * Wraps a single CommentInfo in the public commentdata field.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.io.Serializable;

public class CommentLayerInfo extends BaseEntity implements Serializable{
	public CommentInfo commentdata;
}
