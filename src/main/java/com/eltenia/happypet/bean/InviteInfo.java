/*
 * Invite summary extending BaseEntity, with its counts kept as strings.
 */
package com.eltenia.happypet.bean;

public class InviteInfo extends BaseEntity {
	public String topnum;
	public String invitetip;
	public String invitereward;
	public String invitecount;
}
