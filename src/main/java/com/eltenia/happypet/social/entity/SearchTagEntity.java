/*
 * Wraps the list of tags returned by a tag search.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.social.entity.params.TagsEntity;

import java.util.List;

public class SearchTagEntity extends BaseEntity {

	private List<TagsEntity> Tags;

	/**
	 * The setter and getter pass the list through without copying, so callers share one list
	 * instance.
	 */
	public void setTags(List<TagsEntity> Tags) {
		this.Tags = Tags;
	}

	public List<TagsEntity> getTags() {
		return Tags;
	}

}
