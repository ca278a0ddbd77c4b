/*
 * Serializable profile of a foster family member. Most fields are strings, but avg is a float and
 * lat and lng are doubles, so a value never set reads as 0 rather than null. sheshi is a list of
 * strings, null until set.
 */
package com.eltenia.happypet.bean;

import java.util.List;
import java.io.Serializable;

/**
 * The foster family's member: who they are, where they live, their home and the facilities they offer.
 */
public class MemberInfo implements Serializable {

	private String mid;
	private String avatar;
	private String nickname;
	private String realname;
	private String sex;
	/**
	 * A float that defaults to 0, so an unset rating looks the same as a real rating of 0.
	 */
	private float avg;
	/**
	 * Doubles that default to 0.0, so an unset location reads as the point 0,0 and cannot be told
	 * apart from a real one.
	 */
	private double lat;
	private double lng;
	private String city;
	private String district;
	private String community;
	private String housetype;
	private String housearea;
	private String petage;
	/**
	 * Kept as text; this class does no number or unit handling for it.
	 */
	private String juli;
	private String description;
	/**
	 * The setter keeps the caller's own list and the getter returns it, so later changes to that
	 * list show up here.
	 */
	private List<String> sheshi;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public float getAvg() {
		return avg;
	}

	public void setAvg(float avg) {
		this.avg = avg;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getHousetype() {
		return housetype;
	}

	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}

	public String getHousearea() {
		return housearea;
	}

	public void setHousearea(String housearea) {
		this.housearea = housearea;
	}

	public String getPetage() {
		return petage;
	}

	public void setPetage(String petage) {
		this.petage = petage;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getSheshi() {
		return sheshi;
	}

	public void setSheshi(List<String> sheshi) {
		this.sheshi = sheshi;
	}
}
