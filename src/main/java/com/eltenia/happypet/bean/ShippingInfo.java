/*
 * Serializable record of a recipient name, address and mobile number.
 */
package com.eltenia.happypet.bean;

import java.io.Serializable;

public class ShippingInfo implements Serializable {
	public String name;
	public String address;
	public String mobile;
}
