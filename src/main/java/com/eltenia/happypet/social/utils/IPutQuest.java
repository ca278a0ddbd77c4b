package com.eltenia.happypet.social.utils;

/** Called back with the code of the part of a text that was tapped. */
public interface IPutQuest {
	/**
	 * InputRegularNew calls this with 0 for a comment's text, 1 for its author, 2 for its target,
	 * or a topic's index.
	 */
	void putResult(int t);
}
