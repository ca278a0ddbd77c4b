/*
 * Extends BaseEntity with a list of PLEntity message records.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class PrivateMessageListEntity extends BaseEntity implements Serializable
{
	/**
	 * Non-static inner class, so each entry carries a reference to an outer
	 * PrivateMessageListEntity; totype is its only int field.
	 */
	public class PLEntity implements Serializable
	{
		public String founddateline;
		public String founderuid;
		public String plid;
		public String author;
		public String authorid;
		public String subject;
		public String dateline;
		public String members;
		public String message;
		public String userface;
		public String pmtype;
		public int totype;
		public String touid;
		public String addtime;
		public String msgtoid;
		public String msgfromid;
		public String pmid;
		public String notread;
		public String himuid;
		public String msgfrom;
	}
	
	public List<PLEntity> array;
}
