package com.eltenia.happypet.baselibrary;

public class NumberUtil {
	/**
	 * 保留两位小数，并加上单位“元”
	 * 
	 * @param money
	 * @return
	 */
	public static String money(String money) {
		// "12.5" gives "12.50元". Non-numeric or null input throws. The format follows the default
		// locale.
		return String.format("%.2f", Double.valueOf(money)) + "元";
	}

	/**
	 * 保留两位小数
	 * 
	 * @param money
	 * @return
	 */
	public static String money(float money) {
		// 3.14159f gives "3.14", with no unit.
		return String.format("%.2f", Double.valueOf(money));
	}
}
