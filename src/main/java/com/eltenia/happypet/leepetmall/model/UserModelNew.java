/*
 * Fetches a user's personal-centre data by posting User.getUcenterInfo through the inherited
 * setModel.
 */
package com.eltenia.happypet.leepetmall.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.NetworkBaseModel;
import com.eltenia.happypet.model.ResponseHandler;

public class UserModelNew extends NetworkBaseModel {

	public UserModelNew(Context context) {
		this.context = context;
	}

	/**
	 * 获取首页个人中心信息
	 *
	 * @param userid
	 * @param res
	 */
	public void getUcenterInfo(String userid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "User.getUcenterInfo");
		// The userid argument is sent under the server's uid key.
		pm.add("uid", userid);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}
}
