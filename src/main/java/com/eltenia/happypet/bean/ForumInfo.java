/*
 * Forum header data.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class ForumInfo implements Serializable {
	public String fid;
	public String name;
	public String ico;
	public String todayposts;
	public String description;
	public String alivecount;
	public String posts;
	public String membernum;
	/**
	 * banzhuarray, darenarray, newpeople and livearray all hold Banzhu entries, so one user can
	 * appear in several lists.
	 */
	public List<Banzhu> banzhuarray;
	public List<Banzhu> darenarray;
	public List<Banzhu> newpeople;
	public List<Banzhu> livearray;
	public String apprules;
	public String moderators;
	/**
	 * isjoin is a String, not a boolean.
	 */
	public String isjoin;
}
