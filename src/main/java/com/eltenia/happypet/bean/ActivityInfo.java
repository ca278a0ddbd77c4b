/*
 * Activity record; all values, including start and end times, stay as raw strings.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ActivityInfo implements Serializable {
	public String id;
	public String tid;
	public String title;
	public String path;
	public String location;
	public String status;
	public String addtime;
	public String starttime;
	public String endtime;

}
