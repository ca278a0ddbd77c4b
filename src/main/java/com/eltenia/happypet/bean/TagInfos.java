/*
 * Holds two separate TagInfo lists, both null until assigned.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class TagInfos extends BaseEntity {
	private static final long serialVersionUID = 1L;
	public List<TagInfo> activitytags;
    public List<TagInfo> othertags;
}
