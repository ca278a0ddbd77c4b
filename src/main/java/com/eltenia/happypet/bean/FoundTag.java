/*
 * Tag list response with a version string and nested hot tags, each with cover path, id and name.
 * Every level fixes serialVersionUID at 1.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class FoundTag extends BaseEntity {
	private static final long serialVersionUID = 1L;

	public String version;

	public TagList response;

	public class TagList implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<HotTag> taglist;

		public class HotTag implements Serializable {
			private static final long serialVersionUID = 1L;
			public String coverpath;
			public String tagid;
			public String tagname;
		}
	}
}
