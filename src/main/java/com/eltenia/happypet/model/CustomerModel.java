/*
 * Builds foster-service requests for listings, details, comments, favourites, orders and open
 * cities. Each method starts from setPm(), adds a service name and its fields, and posts to the
 * same endpoint through setModel with the caller's ResponseHandler. No method returns data;
 * results arrive only through the handler. getFamlyDetaid and addFosterOrder read the shared
 * static location fields in Constants, so those fields should hold the current position before
 * either request is sent.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.Constants;

public class CustomerModel extends NetworkBaseModel {
	/**
	 * Stores the Context in the inherited field; getPetAndOtherService later reads it to look up
	 * the current user's uid.
	 */
	public CustomerModel(Context context) {
		this.context = context;
	}

	/**
	 * Always asks for the first page of 20 entries, sorted by comment_avg descending; no location,
	 * city or search fields are sent.
	 */
	public void getFamlyList(ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Foster.getFosterList");
		pm.add("page", "1");
		pm.add("pageSize", "20");
		pm.add("order", "comment_avg");
		pm.add("sort", "SORT_DESC");
		setModel(pm , "http://private.api.fosterhub.example/?", res).post();
	}

	public void getFamlyList(String order, String city,String lat,String lon, String page, String pageSize, ResponseHandler res) {
		
	}
	/**
	 * The lon argument is sent under the key lng, and the other arguments go out under their own
	 * names as the given strings.
	 */
	public void getFamlyList(String server,String order,String search,String city,String lat,String lon, String page, String pageSize, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Foster.getFosterList");
		pm.add("city", city);
		pm.add("lat", lat);
		pm.add("lng", lon);
		pm.add("order", order);
		pm.add("server", server);
		// A null or empty search becomes "", so the search key is still sent when the caller has
		// no keyword; any non-empty keyword, even one character, passes through unchanged.
		if (search == null || search.length() < 1) {
			search = "";
		}
		pm.add("search", search);
		pm.add("page", page);
		pm.add("pageSize", pageSize);
		setModel(pm , "http://private.api.fosterhub.example/?", res).post();
	}
	/**
	 * 获取宠物寄养详情
	 * @param id
	 * @param uid
	 * @param res
	 */
	public void getFamlyDetaid(String id,String uid,ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Foster.getFosterDetail");
		pm.add("id", id);	
		pm.add("uid", uid);	
		// The position comes from the static Constants fields, not from arguments, so it is
		// whatever was last stored there; Double.toString turns 31.2 into "31.2".
		pm.add("lat", Double.toString(Constants.location_lat));
		pm.add("lng", Double.toString(Constants.location_lon));
		setModel(pm , "http://private.api.fosterhub.example/?", res).post();
	}
	public void getFamilyFosterPet(String id,ResponseHandler res){
		RequestParams pm = setPm();
		pm.add("service", "Foster.getFosterPetList");
		pm.add("id", id);	
		setModel(pm , "http://private.api.fosterhub.example/?", res).post();
	}
	/**
	 * 获取寄养列表中的 评论
	 * @param id
	 * @param userType
	 * @param page
	 * @param res
	 */
	public void getFosterCommentList(String id,String userType,String page,ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Comment.getFosterCommentList");
		pm.add("id", id);	
		pm.add("page", page);	
		// The page size is fixed at 10, so the caller chooses only the page number.
		pm.add("pageSize", "10");	
		pm.add("user_type", userType);	
		setModel(pm , "http://private.api.fosterhub.example/?", res).post();
	}
	/**
	 * Sends the same request as the four-argument overload, plus a type field.
	 */
	public void getFosterCommentList(String type, String id,String userType,String page,ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Comment.getFosterCommentList");
		pm.add("type", type);	
		pm.add("id", id);	
		pm.add("page", page);	
		pm.add("pageSize", "10");	
		pm.add("user_type", userType);	
		setModel(pm , "http://private.api.fosterhub.example/?", res).post();
	}
	public void userCollectionFoster(String uid,String id,ResponseHandler res){
		RequestParams pm = setPm();
		pm.add("service", "Foster.userCollectionFoster");
		pm.add("id", id);	
		pm.add("uid", uid);	
		setModel(pm , "http://private.api.fosterhub.example/?", res).post();
	}
	public void getPetAndOtherService(String mid,ResponseHandler res){
		RequestParams pm = setPm();
		pm.add("service", "FosterOrder.getPetAndOtherService");
		pm.add("mid",mid);
		// The id field is the logged-in user's uid, read through the stored Context rather than
		// taken as an argument; mid carries the caller's value.
		pm.add("id", UserUtils.getUserInfo(context).uid);
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
	public void addFosterOrder(String uid,String mid,String start_time,String end_time,String days,String pet_ids,String service_info,String order_amount,String user_note,String mobile,ResponseHandler res){
		RequestParams pm = setPm();
		pm.add("service", "FosterOrder.addFosterOrder");
		pm.add("uid",uid);
		pm.add("mid",mid);
		pm.add("start_time", start_time);
		pm.add("end_time", end_time);
		pm.add("days", days);
		pm.add("pet_ids", pet_ids);
		pm.add("service_info", service_info);
		pm.add("order_amount", order_amount);
		pm.add("user_note", user_note);
		pm.add("mobile", mobile);
		// The address parts come from the static Constants fields and pass through checkNull
		// before they are added.
		pm.add("province", checkNull(Constants.location_province));
		pm.add("city", checkNull(Constants.location_city));
		pm.add("area", checkNull(Constants.location_area));
		pm.add("street_addr", checkNull(Constants.location_addr));
		pm.add("address", checkNull(Constants.location_address));
		// Concatenating with an empty string formats the double the same way as Double.toString,
		// so 31.2 becomes "31.2".
		pm.add("lat", Constants.location_lat + "");
		pm.add("lng", Constants.location_lon + "");
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
	public void getPetService(String id,String mid,ResponseHandler res){
		RequestParams pm = setPm();
		pm.add("service", "FosterOrder.getPetService");
		pm.add("id",id);
		pm.add("mid",mid);
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
	/**
	 * 获取用户收藏的寄养列表
	 * @param id  用户的id
	 * @param page   
	 * @param res
	 */
	public void getFavouriteList(String id,String lat,String lon,String page,ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Foster.userCollectionFosterList");
		// The id argument is sent under the key uid and lon under lng; the page size is fixed at
		// 10.
		pm.add("uid", id);
		pm.add("lat", lat);
		pm.add("lng", lon);
		pm.add("page", page);
		pm.add("pageSize", "10");
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
	/**
	 * 获取开通寄养城市
	 * 
	 * @param res
	 */
	public void areaCity(ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Foster.areaCity");
		setModel(pm , "http://private.api.fosterhub.example/?", res).post();
	}
}
