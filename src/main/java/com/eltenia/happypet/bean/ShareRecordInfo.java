package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class ShareRecordInfo extends BaseEntity implements Serializable
{
	public List<SharePerson> array ;
	
	/**
	 * Serializable, so a ShareRecordInfo with entries in array can be serialized.
	 */
	public class SharePerson implements Serializable
	{
		public String dateline;
		public String username ;
		public String typename ;
		public String uid ;
		public String type;
		public String addtime ;
		public String userface;
	}
	
	
}
