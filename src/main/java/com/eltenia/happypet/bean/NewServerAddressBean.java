/*
 * Bundles address text, contact name, phone number and a Location into one Serializable value.
 */
package com.eltenia.happypet.bean;

import com.eltenia.happypet.entry.Location;

import java.io.Serializable;

/*新地址传到订单确认页的bean*/
public class NewServerAddressBean implements Serializable{
	
	public String addrDetail;
	public String orderPeople;
	public String phoneNum;
	public Location location;//百度地址元素
}
