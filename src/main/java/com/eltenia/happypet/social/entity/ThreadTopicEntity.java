/*
 * Holds a parsed topic-list answer: a BaseEntity that adds a list of topics, each with its id and
 * name kept as strings.
 */
package com.eltenia.happypet.social.entity;

import com.eltenia.happypet.model.BaseEntity;

import java.util.List;

/**
 * Topic list answer (hot topics, topic search): data holds one entry per topic.
 */
public class ThreadTopicEntity extends BaseEntity {

	/**
	 * Null until the answer is parsed or setData is called; getData returns this same list, so
	 * changes to it show in the entity.
	 */
	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public static class DataEntity {
		private String tagid;
		private String tagname;

		public String getTagid() {
			return tagid;
		}

		public void setTagid(String tagid) {
			this.tagid = tagid;
		}

		public String getTagname() {
			return tagname;
		}

		public void setTagname(String tagname) {
			this.tagname = tagname;
		}
	}
}
