/*
 * Formats amounts to two decimals and parses text to float without throwing.
 */
package com.eltenia.happypet.utils;

public class NumberUtil {
	/**
	 * Appends "元", for example "12.5" gives "12.50元". Text that is not a number throws
	 * NumberFormatException.
	 */
	public static String money(String amount) {
		return String.format("%.2f", Double.valueOf(amount)) + "元";
	}

	public static String money(float amount) {
		return String.format("%.2f", Double.valueOf(amount));
	}

	/** A missing or non-numeric text gives 0, e.g. "4.5" gives 4.5 and "" gives 0. */
	public static float toFloat(String text) {
		if (text == null) {
			return 0f;
		}
		try {
			return Float.parseFloat(text.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}
}
