/*
 * Sends mall order requests for listing, detail, status change, pre-order page data, order
 * creation, image upload and order comments. Each method fills a parameter set from the inherited
 * setPm with a "service" name and its own fields. It then posts the set through setModel to the
 * one shared endpoint and hands the reply to the given ResponseHandler. The methods share no
 * state, so any ordering between calls is up to the caller.
 */
package com.eltenia.happypet.leepetmall.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.NetworkBaseModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.io.FileNotFoundException;

public class MallOrderModel extends NetworkBaseModel {

	public MallOrderModel(Context context) {
		this.context = context;
	}

	//订单列表
	public void getMallOrderList(String uid, String type, int page, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "LegouOrder.orderList");
		pm.add("uid", uid);
		pm.add("type", type);
		// The int page becomes its decimal text, so page 2 is sent as "2"; the page size is fixed
		// at ten.
		pm.add("page", page + "");
		pm.add("pagesize", "10");
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	//订单详情
	public void getMallOrderDetail(String uid, String order_id, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "LegouOrder.orderDetail");
		pm.add("uid", uid);
		pm.add("order_id", order_id);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	//改变订单状态
	public void changeOrderStatus(String uid, String order_id, String status, String reason, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "LegouOrder.changeOrderStatus");
		pm.add("uid", uid);
		pm.add("order_id", order_id);
		// status and reason are passed through unchecked, so the caller must supply values the
		// server accepts.
		pm.add("status", status);
		pm.add("reason", reason);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	//创建订单前获取页面信息
	public void getPageInfoBeforeCreateOrder(String uid, String type, String type_ids, String bonus_id, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "LegouOrder.getPageInfoBeforeCreateOrder");
		pm.add("uid", uid);
		pm.add("type", type);
		pm.add("type_ids", type_ids);
		pm.add("bonus_id", bonus_id);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	//创建订单
	public void createOrder(String uid, String rec_ids, String address_id, String bonus_id, String note, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "LegouOrder.createOrder");
		pm.add("uid", uid);
		pm.add("rec_ids", rec_ids);
		pm.add("address_id", address_id);
		pm.add("bonus_id", bonus_id);
		pm.add("note", note);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	//上传文件
	public void uploadfile(String uid, String filepath, String module, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "CDN.uploadFile");
		pm.add("uid", uid);
		pm.add("module", module);
		// If compressing or attaching the image throws FileNotFoundException, the trace is printed
		// and the request is still posted, just without a file entry.
		try {
			// The result of BaseUtils.compressImage is attached under the file key, not the
			// original file at filepath.
			pm.put("file", BaseUtils.compressImage(filepath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	//评论
	public void mallOrderComment(String uid, String orderId, String comment_rank,
	                             String content, String img_ids, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Comment.legouOrderComment");
		pm.add("uid", uid);
		// The camel-case orderId argument is sent under the key order_id.
		pm.add("order_id", orderId);
		pm.add("comment_rank", comment_rank);
		pm.add("content", content);
		pm.add("img_ids", img_ids);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}
}
