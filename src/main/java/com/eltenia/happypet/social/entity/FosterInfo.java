/*
 * Holds a single int foster value, which is 0 when never set.
 */
package com.eltenia.happypet.social.entity;

import java.io.Serializable;

public class FosterInfo implements Serializable {
	/**
	 * 0代表不是，大于0 表示达人等级。
	 */
	public int foster;
}
