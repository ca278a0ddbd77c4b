/*
 * Follow state with relationship as an int.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class FollowInfo implements Serializable {
	public String status;
	public int relationship;
	public String bkname;
}
