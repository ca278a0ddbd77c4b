/*
 * Extends BaseEntity with a total count and a list of private-message entries, whose fields are
 * all kept as strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @category 私信
 */
public class PrivateLetterEntity extends BaseEntity implements Serializable
{
	public String allcount;
	public List<PM> array;
	
	/**
	 * Non-static inner class, so every PM holds a reference to its enclosing PrivateLetterEntity;
	 * one can only be built from an outer instance, and serializing a PM also serializes that
	 * outer object.
	 */
	public class PM implements Serializable
	{
		public String plid;
		public String tousername;
		public String dateline;
		public String members;
		public String message;
		public String pmid;
		public String founddateline;
		public String uid;
		public String himuid;
		public String pmnum;
		public String pmtype;
		public String subject;
		public String authorid;
		public String notread;
		public String userface;
		public String touserface;
		public String daterange;
		public String lastupdate;
		public String isnew;
		public String lastdateline;
		public String lastauthor;
		public String lastauthorid;
		public String touid;
		public String lastsummary;
		public String msgtoid;
		public String addtime;
		public String msgfromid;
		public String msgfrom;
		public String himusername;
	}
	
}
