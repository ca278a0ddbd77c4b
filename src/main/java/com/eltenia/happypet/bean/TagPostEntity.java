/*
 * Holds Post lists in two independent places, the top-level array field and response.threadlist.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class TagPostEntity extends BaseEntity implements Serializable {
	public Response response;
	public List<Post> array;

	public class Response implements Serializable {
		public List<Post> threadlist;
	}
}
