/*
 * Holds a list of CTime entries, each made of title, date and value strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class TimeFilter extends BaseEntity implements Serializable {

	public List<CTime> data;

	public class CTime implements Serializable {
		public String title;
		public String date;
		public String value;
	}

}
