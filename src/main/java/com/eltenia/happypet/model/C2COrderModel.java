package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Every call posts to the same endpoint and picks the operation through the "service" parameter.
 */
public class C2COrderModel extends NetworkBaseModel{

	public C2COrderModel(Context context) {
		this.context=context;
	}
	/**
	 * 获取订单列表
	 * @param uid
	 * @param page
	 * @param type
	 * @param order_status
	 * @param res
	 */
	public void getUserOrederList(String uid,String page,String type,String order_status,ResponseHandler res){
		RequestParams pm = setPm();
		pm.add("service","FosterOrder.fosterOrderList");
		pm.add("uid", uid);
		pm.add("page", page);
		pm.add("type", type);
		pm.add("order_status", order_status);
		// Page size is fixed at 10.
		pm.add("pageSize", "10");
		setModel(pm, "http://private.api.petapp.example/?", res).post();
	}
	
	/**
	 * 获取订单详情
	 * @param id
	 * @param res
	 */
	public void getUserFosterOrderDetail(String id,ResponseHandler res){
		RequestParams pm = setPm();
		pm.add("service","FosterOrder.fosterOrderDetail");
		pm.add("id", id);
		setModel(pm, "http://private.api.petapp.example/?", res).post();
	}
	
	/**
	 * 订单操作
	 * @param mid
	 * @param order_id
	 * @param order_operate
	 * @param type
	 * @param reasons
	 * @param res
	 */
	public void fosterOrderOperate(String mid, String order_id, String order_operate, String type,
			String reasons, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service","FosterOrder.fosterOrderOperate");
		// The server receives mid under the name "uid".
		pm.add("uid", mid);
		pm.add("order_id", order_id);
		pm.add("order_operate", order_operate);
		pm.add("type", type);
		pm.add("reasons", reasons);

		setModel(pm, "http://private.api.petapp.example/?", res).post();

	}
	/**
	 *   订单费用修改
	 * @param uid
	 * @param order_id
	 * @param money
	 * @param res
	 */
	public void fosterOrderAmountOperate(String uid,String order_id,String money,ResponseHandler res){
		RequestParams pm =setPm();
		pm.add("service","FosterOrder.fosterOrderAmountOperate" );
		pm.add("uid", uid);
		pm.add("order_id", order_id);
		// money is passed through as given, with no formatting or checks here.
		pm.add("money", money);
		setModel(pm, "http://private.api.petapp.example/?", res).post();

	}
}
