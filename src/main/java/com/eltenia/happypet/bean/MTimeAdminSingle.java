/*
 * Unlike MTimeAdmin, data here holds the TimeStatus list directly, not inside a BeauticianTimeList
 * wrapper object, matching the sample reply below.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class MTimeAdminSingle implements Serializable {
	// {"status":1,"msg":"","data":{"BeauticianTimeList":[{"Identification":"1","State":"1","Week":"周五","time":"8"},{"Identification":"2","State":"0","Week":"周五","time":"9"},
	public String status;
	public String msg;
	public ListData data;
	public class ListData{
		public List<TimeStatus> BeauticianTimeList;
		
	}
}
