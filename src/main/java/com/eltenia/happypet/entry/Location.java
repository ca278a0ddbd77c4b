/*
 * A plain holder of a point and its address parts, made of public fields. The three constructors
 * chain, each wider one calling a narrower one, so any part not passed stays null and coordinates
 * default to 0.0.
 */
package com.eltenia.happypet.entry;

import java.io.Serializable;

/**
 * 位置: coordinates with the address parts they stand for.
 */
public class Location implements Serializable {

	public double lat;
	public double lon;
	public String province;
	public String city;
	public String area;
	public String address;
	public String name;
	public String street;
	public String addr;
	public String addrid;

	public Location() {
	}

	public Location(double lat, double lon, String address) {
		this.lat = lat;
		this.lon = lon;
		this.address = address;
	}

	public Location(double lat, double lon, String name, String address) {
		this(lat, lon, address);
		this.name = name;
	}

	/**
	 * Note the argument order: address comes before name here, but name comes before address in
	 * the four-argument constructor it calls.
	 */
	public Location(double lat, double lon, String province, String city, String area,
			String address, String name) {
		this(lat, lon, name, address);
		this.province = province;
		this.city = city;
		this.area = area;
	}
}
