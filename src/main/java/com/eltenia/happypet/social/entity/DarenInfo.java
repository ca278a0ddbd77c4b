/*
 * Pairs an int daren flag with a darennickname string, and daren is 0 when unset.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class DarenInfo implements Serializable {
	public int daren;// 1代表是达人，0代表不是达人。
	public String  darennickname;//头衔
}
