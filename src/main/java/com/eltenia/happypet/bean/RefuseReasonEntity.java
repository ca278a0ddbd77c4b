/*
 * Serializable response with a status, a message and a list of reasons, each an item name and
 * code.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;
import java.util.List;

public class RefuseReasonEntity implements Serializable{
	public String msg;
	public String status;
	public List<RefuseReason> data;
	
	public class RefuseReason implements Serializable{
		public String itemname;
		public String itemcode;
	}
}
