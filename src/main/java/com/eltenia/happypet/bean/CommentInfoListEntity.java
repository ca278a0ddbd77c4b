/*
 * List response whose array holds package-level CommentInfo entries.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentInfoListEntity extends BaseEntity implements Serializable {
	public ArrayList<CommentInfo> array;
}
