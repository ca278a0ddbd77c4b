/*
 * Fetches a product's detail and a user's pet list for a product, choosing the action through the
 * URL query; both requests send service_product_id and uid.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.ResponseHandler;

public class GoodsModel extends NetworkBaseModel {
	public GoodsModel(Context context) {
		this.context = context;
	}

	public void getGoodsDetail(String pid, String uid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service_product_id", pid);
		pm.add("uid", uid);
		setModel(pm , "http://api.fosterhub.example/?m=O2O&a=beautProductDetail2_0", res).post();
	}

	public void getUserPetList(String pid, String uid, ResponseHandler res) {
		// Built from a bare RequestParams, so unlike getGoodsDetail nothing from setPm() is
		// included.
		RequestParams pm = new RequestParams();
		pm.add("service_product_id", pid);
		pm.add("uid", uid);
		setModel(pm , "http://api.fosterhub.example/?m=O2O&a=getUserPetList2_0", res).post();
	}
}
