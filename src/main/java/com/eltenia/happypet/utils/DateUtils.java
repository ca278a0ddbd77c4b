package com.eltenia.happypet.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具: dates as text in a given pattern, days ahead, week days and pets' ages.
 */
public class DateUtils {

	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String getStringToday(String format) {
		return dateToString(new Date(), format);
	}

	/** The day n days after today, in format. */
	public static String afterNDayFormat(int n, String format) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		return dateToString(c.getTime(), format);
	}

	/** "周日" … "周六". */
	public static String getWeekOfDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index is 0..6.
		return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** null when str doesn't match format. */
	public static Date stringToDate(String str, String format) {
		try {
			return new SimpleDateFormat(format).parse(str);
		} catch (Exception e) {
			return null;
		}
	}

	public static String dateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static Date addMinutes(Date date, int minutes) {
		// The 60000L keeps the product long. With int, anything past 35791 minutes would overflow.
		return new Date(date.getTime() + minutes * 60000L);
	}

	/** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when it doesn't match. */
	public static long getTime(String dateTime) {
		Date d = stringToDate(dateTime, "yyyy-MM-dd HH:mm:ss");
		// A failed parse and the epoch itself both give 0.
		return d == null ? 0 : d.getTime();
	}

	/** The age of a pet born on birth: "n岁" from the year it was born, before that "n个月". */
	public static String getPetAge(String birth, String format) {
		Date d = stringToDate(birth, format);
		if (d == null) {
			return "";
		}
		Calendar b = Calendar.getInstance();
		b.setTime(d);
		// Only calendar years are counted: a pet born in December is "1岁" the next January.
		int years = Calendar.getInstance().get(Calendar.YEAR) - b.get(Calendar.YEAR);
		return years > 0 ? years + "岁" : getCompareMonth(birth, format);
	}

	/** Whole calendar months from birth to now, as "n个月". */
	public static String getCompareMonth(String birth, String format) {
		Date d = stringToDate(birth, format);
		if (d == null) {
			return "";
		}
		Calendar b = Calendar.getInstance();
		b.setTime(d);
		Calendar now = Calendar.getInstance();
		// The day of month is ignored, so the 31st to the 1st of the next month counts as 1个月. A
		// future birth date shows 0个月.
		int months = (now.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - b.get(Calendar.MONTH);
		return Math.max(months, 0) + "个月";
	}
}
