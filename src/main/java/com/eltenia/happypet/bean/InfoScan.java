/*
 * View record list with a string count.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class InfoScan implements Serializable {
	public String count;
	public List<ScanInfo> view_info;
}
