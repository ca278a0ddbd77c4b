/*
 * Holds every field of one application as a string and is Serializable, so one partly filled
 * object can be passed from screen to screen. Province, city, district, lat, lng, enpic and
 * description have getters but no setters, and nothing in this class assigns them.
 */
package com.eltenia.happypet.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A member's application to become a foster family, filled step by step by the create-space screens.
 */
public class ApplyToFosterFamilyBean implements Serializable {

	private String mid;
	private String sex;
	private String mobile;
	private String realname;
	private String province;
	private String city;
	private String district;
	private String community;
	private String address;
	/**
	 * Coordinates are text here, while MemberInfo keeps them as doubles.
	 */
	private String lat;
	private String lng;
	private String server;
	/**
	 * A single string here, while MemberInfo holds sheshi as a list.
	 */
	private String sheshi;
	private String housearea;
	private String housetype;
	private String enpic;
	private String idpic;
	private String description;
	private String petage;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getSheshi() {
		return sheshi;
	}

	public void setSheshi(String sheshi) {
		this.sheshi = sheshi;
	}

	public String getHousearea() {
		return housearea;
	}

	public void setHousearea(String housearea) {
		this.housearea = housearea;
	}

	public String getHousetype() {
		return housetype;
	}

	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}

	public String getEnpic() {
		return enpic;
	}

	public String getIdpic() {
		return idpic;
	}

	public void setIdpic(String idpic) {
		this.idpic = idpic;
	}

	public String getDescription() {
		return description;
	}

	public String getPetage() {
		return petage;
	}

	public void setPetage(String petage) {
		this.petage = petage;
	}

	/** The server's answer to an application. */
	public class ApplyToFosterFamilyResult implements Serializable {
		public String status;
		public String msg;

		/**
		 * Returns this object once filled, or null for null input, invalid JSON or a missing
		 * "status". A missing "msg" becomes "" through optString. As a non-static inner class, an
		 * instance can only be made from an ApplyToFosterFamilyBean, and serializing it also
		 * writes that outer bean.
		 */
		public ApplyToFosterFamilyResult parse(String jsonStr) {
			if (jsonStr == null) {
				return null;
			}
			try {
				JSONObject json = new JSONObject(jsonStr);
				status = json.getString("status");
				msg = json.optString("msg");
				return this;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
