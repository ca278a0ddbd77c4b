/*
 * Builds and stores the Location objects used for addresses: one in the application cache under
 * "address", one for orders under "order_add", and others copied from a given Location or filled
 * from the current positioning values held in Constants. Every string field passes through
 * checkNull, so built locations carry empty strings instead of nulls, while lat and lon are copied
 * as given. checkBetui sends a position and the user id to the server through the inherited
 * request helpers.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.Constants;

public class AddressModel extends NetworkBaseModel {

	public AddressModel() {

	}

	/**
	 * 获取缓存地址，没有则新建并缓存
	 * 
	 * @return
	 */
	public Location getCacheAddress() {
		Location mLocation;
		// When nothing is cached under "address", a fresh Location is stored before it is
		// returned, so the next call finds a cached entry.
		if (HappyPetApplication.cache.get("address") != null) {
			mLocation = (Location) HappyPetApplication.cache.get("address");
		} else {
			mLocation = new Location();
			saveCacheAddress(mLocation);
		}
		return mLocation;
	}

	/**
	 * 用当前定位信息生成订单地址
	 * 
	 * @return
	 */
	public Location getOrderAddress() {
		Location mLocation = new Location();
		// The sixth argument, addr, is city followed by area with no separator, e.g. city "X" and
		// area "Y" give "XY". The result is a new object, so the cached address is not touched.
		return updateOrderAddress(Constants.location_province, Constants.location_city,
				Constants.location_area, Constants.location_addr, Constants.location_address,
				Constants.location_city + Constants.location_area,
				Constants.location_lat, Constants.location_lon,
				Constants.location_addrid, mLocation);
	}

	/**
	 * 保存地址
	 * 
	 * @param mLocation
	 */
	public void saveCacheAddress(Location mLocation) {
		HappyPetApplication.cache.put("address", mLocation);
	}

	/**
	 * 保存地址
	 * 
	 * @param mLocation
	 */
	public void saveOrderAddress(Location mLocation) {
		HappyPetApplication.cache.put("order_add", mLocation);
	}

	/**
	 * 更新地址
	 * 
	 * @param province
	 * @param city
	 * @param area
	 * @param street
	 * @param address
	 * @param addr
	 * @param lat
	 * @param lon
	 * @param addrid
	 */
	public Location updateAddress(String province, String city, String area, String street,
			String address, String addr, double lat, double lon, String addrid) {

		// Fields are written onto whatever getCacheAddress returns, and nothing here puts the
		// object back into the cache.
		Location loc = getCacheAddress();

		loc.province = checkNull(province);
		loc.city = checkNull(city);
		loc.area = checkNull(area);
		loc.street = checkNull(street);
		loc.address = checkNull(address);
		loc.addr = checkNull(addr);
		loc.lat = lat;
		loc.lon = lon;
		loc.addrid = checkNull(addrid);

		return loc;
	}

	/**
	 * 更新地址
	 * 
	 * @param province
	 * @param city
	 * @param area
	 * @param street
	 * @param address
	 * @param addr
	 * @param lat
	 * @param lon
	 * @param addrid
	 * @param location
	 */
	public Location updateOrderAddress(String province, String city, String area, String street,
			String address, String addr, double lat, double lon, String addrid, Location location) {

		location.province = checkNull(province);
		location.city = checkNull(city);
		location.area = checkNull(area);
		location.street = checkNull(street);
		location.address = checkNull(address);
		location.addr = checkNull(addr);
		location.lat = lat;
		location.lon = lon;
		location.addrid = checkNull(addrid);

		return location;
	}

	/**
	 * Returns a new Location holding the fields of location, with nulls replaced by empty strings.
	 * location must not be null.
	 */
	public Location getNewLocate(Location location) {
		Location mLocation = new Location();
		mLocation.province = checkNull(location.province);
		mLocation.city = checkNull(location.city);
		mLocation.area = checkNull(location.area);
		mLocation.street = checkNull(location.street);
		mLocation.address = checkNull(location.address);
		mLocation.addr = checkNull(location.addr);
		mLocation.lat = location.lat;
		mLocation.lon = location.lon;
		mLocation.addrid = checkNull(location.addrid);
		return mLocation;
	}

	/**
	 * Writes every field of location onto loc and returns loc itself, so the caller's object
	 * changes. This is the in-place counterpart of getNewLocate.
	 */
	public Location changeLocate(Location loc, Location location) {
		loc.province = checkNull(location.province);
		loc.city = checkNull(location.city);
		loc.area = checkNull(location.area);
		loc.street = checkNull(location.street);
		loc.address = checkNull(location.address);
		loc.addr = checkNull(location.addr);
		loc.lat = location.lat;
		loc.lon = location.lon;
		loc.addrid = checkNull(location.addrid);
		return loc;
	}

	protected String checkNull(String s) {
		return (null == s) ? "" : s;
	}

	/**
	 * 检查服务范围
	 * 
	 * @param bid
	 * @param lat
	 * @param lng
	 * @param res
	 * @param context
	 */
	public void checkBetui(String bid, String lat, String lng, ResponseHandler res,
			Context context) {
		// The context is stored on the inherited field before the request parameters are built.
		this.context = context;
		RequestParams pm = setPm();
		pm.add("bid", bid);
		pm.add("lat", lat);
		pm.add("lng", lng);
		// When no user is logged in, uid is sent as an empty string, so the parameter is always
		// present.
		if (HappyPetApplication.getUserInfo() != null) {
			pm.add("uid", checkNull(HappyPetApplication.getUserInfo().uid));
		} else {
			pm.add("uid", "");
		}
		setModel(pm, "http://api.petapp.example/?m=O2O&a=scopeServices", res).post();
	}
}
