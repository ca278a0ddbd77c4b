/*
 * Tag list response extending BaseEntity.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class HotTags extends BaseEntity{
	public List<TagInfo> response;
}
