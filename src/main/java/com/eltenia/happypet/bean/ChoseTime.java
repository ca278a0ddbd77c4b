/*
 * Chosen appointment time with two text forms.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ChoseTime implements Serializable {
	public String sid;
	public String month;
	public String date_value;
	public String day;
	public String time;

	/**
	 * Joins month, day and time with spaces. Example: "M", "D", "T" gives "M D T", and a null part
	 * prints as "null".
	 */
	public String print() {
		return month + " " + day + " " + time;
	}

	@Override
	public String toString() {
		// Omits day, so the same example gives "M T".
		return month + " " + time;
	}

}
