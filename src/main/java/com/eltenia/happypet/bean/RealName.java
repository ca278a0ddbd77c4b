/*
 * Serializable holder for a name, a phone, an idpic value, and positive/back id and path pairs.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class RealName implements Serializable{
	public String userName;
	
	public String phone;
	
	public String idpic;
	
	public String positiveID;
	
	public String backID;
	
	public String positivePath;
	
	public String backPath;

	public RealName() {
	}
	
	/**
	 * Leaves phone, positiveID and backID null; the five-argument form below also sets phone.
	 */
	public RealName(String userName, String idpic,
			String positivePath, String backPath) {
		super();
		this.userName = userName;
		this.idpic = idpic;
		this.positivePath = positivePath;
		this.backPath = backPath;
	}

	public RealName(String userName, String phone, String idpic,
			String positivePath, String backPath) {
		super();
		this.userName = userName;
		this.idpic = idpic;
		this.positivePath = positivePath;
		this.backPath = backPath;
		this.phone = phone;
	}
	
}
