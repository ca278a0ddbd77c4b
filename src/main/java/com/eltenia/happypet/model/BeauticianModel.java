package com.eltenia.happypet.model;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.utils.PackageManager;

/**
 * context must be an Activity, because the list request casts it to get the version name.
 */
public class BeauticianModel extends NetworkBaseModel {

	public BeauticianModel(Context context) {
		this.context = context;
	}

	/**
	 * 获取服务者列表第一页
	 * 
	 * @param pet_type
	 * @param date
	 * @param res
	 * @param city
	 */
	public void getBeautList(String pet_type, String date, ResponseHandler res, String city) {
		// First-page shortcut: page is "1".
		getBeautList(pet_type, date, res, "1", city);
	}

	/**
	 * 获取服务者列表
	 * 
	 * @param pet_type
	 * @param date
	 * @param res
	 * @param page
	 * @param city
	 */
	public void getBeautList(String pet_type, String date, ResponseHandler res, String page,
			String city) {
		// With no coordinates, lat and lng are sent as empty strings.
		getBeautList(pet_type, date, res, "", "", page, city);
	}

	/**
	 * 获取服务者列表第一页
	 * 
	 * @param pet_type
	 * @param date
	 * @param res
	 * @param lat
	 * @param lng
	 * @param city
	 */
	public void getBeautList(String pet_type, String date, ResponseHandler res, String lat,
			String lng, String city) {
		getBeautList(pet_type, date, res, lat, lng, "1", city);
	}

	/**
	 * 获取服务者列表
	 * 
	 * @param pet_type
	 * @param date
	 * @param res
	 * @param lat
	 * @param lng
	 * @param page
	 * @param city
	 */
	public void getBeautList(String pet_type, String date, ResponseHandler res, String lat,
			String lng, String page, String city) {
		RequestParams pm = setPm();
		pm.add("deviceid", PackageManager.getDeviceImsi(context));
		// Throws ClassCastException unless the constructor was given an Activity.
		pm.add("version", PackageManager.getVersionName((Activity) context));
		pm.add("page", page);
		// Page size is fixed at 10. Pages start at "1", as the shortcut overloads show.
		pm.add("pageSize", Integer.toString(10));
		pm.add("pet_type", pet_type);
		pm.add("date", date);
		pm.add("lat", lat);
		pm.add("lng", lng);
		pm.add("city", city);

		setModel(pm, "http://api.petapp.example/?m=O2O&a=beautList2_0", res).post();
	}

	/**
	 * 获取服务者详情
	 * 
	 * @param bid
	 * @param uid
	 * @param type
	 * @param res
	 */
	public void getBeautDetail(String bid, String uid, String type, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("bid", bid);
		pm.add("uid", uid);
		pm.add("pet_type", type);

		setModel(pm, "http://api.petapp.example/?m=O2O&a=beautDetail2_0", res).post();
	}

	/**
	 * 获取服务者列表，无需分页
	 * 
	 * @param res
	 */
	public void getBeauListSelect(ResponseHandler res) {
		// Sends only what setPm supplies and does no paging.
		RequestParams pm = setPm();

		setModel(pm, "http://api.petapp.example/?m=O2O&a=getBeautListSelect2_0", res).post();

	}

	/**
	 * 获取服务者评论列表
	 * 
	 * @param bid
	 * @param res
	 */
	public void getBeautComment(String bid, ResponseHandler res) {
		// Defaults to the first page, "1".
		getBeautComment(bid, res, "1");
	}

	/**
	 * 获取服务者评论列表
	 * 
	 * @param bid
	 * @param res
	 * @param page
	 */
	public void getBeautComment(String bid, ResponseHandler res, String page) {
		RequestParams pm = setPm();
		pm.add("bid", bid);
		pm.add("page", page);
		pm.add("pageSize", Integer.toString(10));
		setModel(pm, "http://api.petapp.example/?m=O2O&a=getBeautCommentList2_0", res).post();
	}
}
