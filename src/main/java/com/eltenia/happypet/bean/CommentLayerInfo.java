/*
 * Response carrying one package-level CommentInfo in commentdata.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class CommentLayerInfo extends BaseEntity implements Serializable {
	public CommentInfo commentdata;
}
