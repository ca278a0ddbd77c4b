package com.eltenia.happypet.utils;

/**
 * 消息中心: a tab's messages were read, so its red point at pos goes away.
 */
public interface DismissPointListener {
	/**
	 * pos is the index of the tab whose point is hidden.
	 */
	void dismissPoint(int pos);
}
