/*
 * Full address record for one user.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class AddressDetailInfo implements Serializable {
	public String address_id;
	public String user_id;
	public String username;
	public String mobile;
	public String area;
	public String address;
	public String email;
	public String zipcode;
	/**
	 * province, city and district are ints here, unlike the String province in AddressInfo.
	 */
	public int province;
	public int city;
	public int district;
}
