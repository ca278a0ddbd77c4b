/*
 * Requests one page of the foundPetLst listing for a user and position. The m and a selectors are
 * fixed in the URL, while uid, lat, lng and page go in the body posted through setModel.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public class FindMyPetModel extends NetworkBaseModel{

	public FindMyPetModel(Context context) {
		this.context = context;
	}
	
	public void getFindPetList(String uid,String lat,String lng,String page ,ResponseHandler res) {
		String path = "http://api.fosterhub.example/?m=DZ&a=foundPetLst";
		RequestParams pm = setPm();
		pm.add("uid", uid);
		pm.add("lat", lat);
		pm.add("lng", lng);
		pm.add("page", page);
		setModel(pm, path, res).post();
	}
}
