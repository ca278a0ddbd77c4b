/*
 * Serializable set of int flags for a push message, plus a uid held as an int.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

/**
 * @category 推送消息
 */
public class PushMessage implements Serializable
{
	public int ispm;
	public int isreply;
	public int uid;
	public int isat;
	public int issystem;
	public int isaudio;
	public int isfollow;
}
