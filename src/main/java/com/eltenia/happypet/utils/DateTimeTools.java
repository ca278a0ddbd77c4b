package com.eltenia.happypet.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期文本与Calendar互转.
 */
public class DateTimeTools {

	/** The day of str (read with format); today when str doesn't match it. */
	public static Calendar str2Calendar(String str, String format) {
		// When parsing fails, this keeps the current date and time of day.
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(format).parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
}
