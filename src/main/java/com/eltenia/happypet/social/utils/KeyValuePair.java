package com.eltenia.happypet.social.utils;

import android.util.Pair;

/** Two values kept together, read as first and second. */
public class KeyValuePair<K, V> extends Pair<K, V> {

	/**
	 * Equality and hash come from Pair, over both values.
	 */
	public KeyValuePair(K first, V second) {
		super(first, second);
	}
}
