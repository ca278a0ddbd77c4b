package com.eltenia.happypet.utils;

import java.io.Serializable;

/**
 * Two values carried together (passed through intents, so Serializable).
 */
public class KeyValuePair<F, S> implements Serializable {

	/**
	 * The fields are final but their objects aren't. Serializing works only when F and S are
	 * Serializable too.
	 */
	public final F first;
	public final S second;

	public KeyValuePair(F first, S second) {
		this.first = first;
		this.second = second;
	}
}
