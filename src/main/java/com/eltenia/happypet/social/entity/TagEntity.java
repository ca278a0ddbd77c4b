package com.eltenia.happypet.social.entity;

import java.io.Serializable;

/**
 * A topic picked for a new post: id and name, handed between the topic screens in an intent.
 */
public class TagEntity implements Serializable {

	/**
	 * Both stay null until set. Passing the entity in an intent extra hands over a serialized
	 * copy.
	 */
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
