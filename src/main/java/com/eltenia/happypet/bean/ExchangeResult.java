/*
 * Exchange outcome with result, msg, niuniu and need.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ExchangeResult implements Serializable{
	public String result;
	public String msg;
	public String niuniu;
	public String need;
	@Override
	public String toString() {
		// Prints all four fields; a null one appears as "null".
		return "ExchangeResult [result=" + result + ", msg=" + msg
				+ ", niuniu=" + niuniu + ", need=" + need + "]";
	}
	
}
