/*
 * Fills a location from a JSON text with org.json and hands it back through getters. All seven
 * values are kept as strings, the coordinates included.
 */
package com.eltenia.happypet.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗澡服务地点：地址、省市区、街道和经纬度，都按字符串保存
 */
public class WashPetLocationBean {
	private String address;
	/**
	 * The JSON key read for this field is the same spelling "provice"; parse reads by that key
	 * text, not by the field name.
	 */
	private String provice;
	private String city;
	private String area;
	private String street_addr;
	/**
	 * lat and lng stay text, so any map or distance use needs a number conversion first.
	 */
	private String lat;
	private String lng;

	/**
	 * json转实体对象; a JSON null reads as the text "null", a missing key gives null back.
	 */
	public WashPetLocationBean parse(String jsonStr) {
		// parse fills this same instance in place and returns it. On a JSONException it returns
		// null, but the setters that already ran stay applied, so a failure halfway leaves some
		// fields set.
		try {
			JSONObject json = new JSONObject(jsonStr);
			// Keys are read one by one in this order; getString throws when a key is absent, so no
			// key after the missing one is read.
			setAddress(json.getString("address"));
			setProvice(json.getString("provice"));
			setCity(json.getString("city"));
			setArea(json.getString("area"));
			setStreet_addr(json.getString("street_addr"));
			setLat(json.getString("lat"));
			setLng(json.getString("lng"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStreet_addr() {
		return street_addr;
	}

	public void setStreet_addr(String street_addr) {
		this.street_addr = street_addr;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
