/*
 * Serializable base class with public String fields, all unset until assigned directly.
 */
package com.eltenia.happypet.model;

import java.io.Serializable;

public class BaseEntity implements Serializable {
	public String result;
	public String message;
	public String status;
	public String msg;
	public String token;

	/**
	 * Like the other fields, stored as text rather than a number.
	 */
	public String total;

}
