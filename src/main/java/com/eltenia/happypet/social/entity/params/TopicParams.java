package com.eltenia.happypet.social.entity.params;

import java.io.Serializable;

/**
 * The topic of a new post, as sent in its postInfo (tagPm, tagList).
 */
public class TopicParams implements Serializable {
	private String topic;
	/**
	 * The underscore in the name carries into the JSON key. Renaming the field or its accessors
	 * changes what is sent.
	 */
	private String topic_id;

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
}
