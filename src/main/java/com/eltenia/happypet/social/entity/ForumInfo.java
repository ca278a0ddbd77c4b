/*
 * Public-field record of one forum, with counts and flags held as Strings plus four lists of
 * Banzhu users.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;
import java.util.List;

public class ForumInfo implements Serializable{
	public String fid; 
	public String name; 
	public String todayposts; 
	public String apprules;//小组规则 
	public String moderators; 
	public String ico; 
	public String membernum; 
	public String alivecount; 
	public String isjoin; 
	public String posts; 
	public String description;//小组描述
	
	public List<Banzhu> darenarray;//达人
	public List<Banzhu> banzhuarray; //版主
	public List<Banzhu> livearray; //活跃
	
	/**
	 * newpeople uses the same Banzhu element as the other three lists and, like them, is null
	 * until assigned.
	 */
	public List<Banzhu> newpeople;
	
}
