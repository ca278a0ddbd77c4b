/*
 * Models a time-slot reply: data holds a list of time ranges, each with week, value, time and a
 * State code, plus a BeauticianTimeList that wraps TimeStatus entries.
 */
package com.eltenia.happypet.bean;

import java.util.List;

public class MTimeAdmin {
	public String status;
	public String msg;
	public MRSData data;
	public class MRSData{
		public List<TimeRange> timeRange;	
		public class TimeRange{
			public String Week;
			public String value;
			public String  Identification;
			public String time;
			public String State;//服务状态 0可预约，1不可预约，2已预约
		}
		public BeauticianTimeList BeauticianTimeList;
		public class BeauticianTimeList{
	    	public List<TimeStatus> Identification;
		}
	}
}
