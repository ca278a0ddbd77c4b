package com.eltenia.happypet.utils;

public class NumberUtil {
	/**
	 * Throws NumberFormatException for text that is not a number; rounds to two decimals, e.g.
	 * "3.456" gives "3.46元".
	 */
	public static String money(String out) {
		return String.format("%.2f", Double.valueOf(out)) + "元";
	}

	public static String money(float out) {
		return String.format("%.2f", Double.valueOf(out));
	}
}
