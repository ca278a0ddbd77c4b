package com.eltenia.happypet.utils;

import java.text.SimpleDateFormat;

/**
 * 消息时间: a "yyyy-MM-dd HH:mm:ss" time as "刚刚", "n分钟前", "n小时前", "n天前" or its date.
 */
public class TimeFormat {

	public static String format(String dateTime) {
		try {
			// The text is parsed in the device's time zone.
			long millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
			// formatTime takes seconds as text, so the milliseconds are divided by 1000.
			return CommonUtil.formatTime(String.valueOf(millis / 1000));
		} catch (Exception e) {
			// Text that doesn't parse comes back unchanged.
			return dateTime;
		}
	}
}
