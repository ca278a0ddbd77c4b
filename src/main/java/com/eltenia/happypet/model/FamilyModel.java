/*
 * Builds requests for a foster provider's side: centre and settings info, comment replies, image
 * upload, listing on and off, payment info and confirmation, order comments and reports. Each
 * method starts from setPm(), adds a service name and its fields, and posts to one endpoint
 * through setModel, with results delivered only to the ResponseHandler. getStringRequestParam is
 * the exception: it posts nothing and returns the result of getSign as a string.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.social.utils.BaseUtils;

import java.io.FileNotFoundException;

public class FamilyModel extends NetworkBaseModel {
	public FamilyModel(Context context) {
		this.context = context;
	}

	public void getFosterCenterInfo(String id, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Foster.getFosterCenterInfo");
		pm.add("id", id);
		setModel(pm ,"http://private.api.fosterhub.example/?", res).post();
	}

	public void getFosterSetInfo(String id, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Foster.getFosterSetInfo");
		pm.add("id", id);
		setModel(pm ,"http://private.api.fosterhub.example/?", res).post();
	}

	/**
	 * Returns getSign applied to the base parameters plus uid, converted with toString; no network
	 * request is made.
	 */
	public String getStringRequestParam(String uid) {
		RequestParams pm = setPm();
		pm.add("uid", uid);
		return getSign(pm).toString();
	}

	/**
	 * Despite its name, this posts a reply through the Comment.setFosterCommentReply service.
	 */
	public void getFosterCommentReply(String id, String commentid, String content, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Comment.setFosterCommentReply");
		pm.add("id", id);
		pm.add("commentid", commentid);
		pm.add("content", content);
		setModel(pm ,"http://private.api.fosterhub.example/?", res).post();
	}

	/**
	 * params is sent as a single string field, in whatever format the caller builds it.
	 */
	public void setFosterSetInfo(String id, String params, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Foster.setFosterSetInfo");
		pm.add("id", id);
		pm.add("params", params);
		setModel(pm ,"http://private.api.fosterhub.example/?", res).post();
	}
	/**
	 * The file part is the result of BaseUtils.compressImage on filepath, added with put because
	 * add only takes string values.
	 */
	public void uploadfile(String uid, String filepath, String module, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "CDN.uploadFile");
		pm.add("uid", uid);
		pm.add("module", module);
		try {
			pm.put("file", BaseUtils.compressImage(filepath));
		} catch (FileNotFoundException e) {
			// If compressImage throws FileNotFoundException, the stack trace is printed and the
			// request is still posted, without a file part.
			e.printStackTrace();
		}
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
	public void getTheReasonOfSetting(String id, String type, ResponseHandler res){
		RequestParams pm = setPm();
		pm.add("service", "Foster.getTheReasonOfSetting");
		pm.add("type",type);
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
	/**
	 * 设置寄养列表的上架和下架
	 * @param mid 寄养列表id
	 * @param type 操作值
	 * @param tag
	 * @param res
	 */
	public void fosterOrderOperate(String mid, String type, String tag, ResponseHandler res) {
		// The mid argument is sent under the key id, together with the caller's type and tag
		// values.
		RequestParams pm = setPm();
		pm.add("service", "Foster.shopIOButton");
		pm.add("id", mid);
		pm.add("type", type);
		pm.add("tag", tag);
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
	/**
	 * 获取支付金额
	 * @param mid
	 * @param order_id
	 * @param uid
	 * @param res
	 */
	public void getpayOrderInfo(String mid, String order_id, String uid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "PayOrder.getpayOrderInfo");
		pm.add("mid", mid);
		pm.add("order_id", order_id);
		pm.add("uid", uid);
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
	/**
	 * 
	 * @param uid  支付人的id
	 * @param pay_sn  支付单号
	 * @param bonus_id  红包类型
	 * @param res
	 */
	public void confirmOrder(String uid , String pay_sn, String bonus_id, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "PayOrder.confirmOrder");
		pm.add("uid", uid);
		pm.add("pay_sn", pay_sn);
		pm.add("bonus_id", bonus_id);
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
	
	/**
	 * Takes the same fields as confirmOrder but calls the WXPay.createWillPayOrder service instead
	 * of PayOrder.confirmOrder.
	 */
	public void createWillPayOrder(String uid , String pay_sn, String bonus_id, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "WXPay.createWillPayOrder");
		pm.add("uid", uid);
		pm.add("pay_sn", pay_sn);
		pm.add("bonus_id", bonus_id);
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}

	
	/**
	 * 对寄养列表的评论
	 * @param mid 寄养列表的id
	 * @param order_id 订单j号
	 * @param score 总的评分
	 * @param uid 评论人的id
	 * @param uname 评论人姓名
	 * @param comment 评论的内容
	 * @param imgids 评论的图片id
	 * @param res
	 */
	public void userFosterOrderComment(String mid,String order_id,String score,String uid,String uname,String comment,String imgids,ResponseHandler res){
		RequestParams pm = setPm();
		pm.add("service", "Comment.userFosterOrderComment");
		pm.add("uid",uid );
		pm.add("mid",mid);
		pm.add("order_id",order_id);
		pm.add("score",score);
		pm.add("uname",uname);
		pm.add("comment",comment);
		pm.add("imgids",imgids);
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
	/**
	 * Sends a report on listing mid from user uid, with free-text content.
	 */
	public void fosterReport(String mid, String uid, String content, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Foster.fosterReport");
		pm.add("mid", mid);
		pm.add("uid", uid);	
		pm.add("content", content);	
		setModel(pm, "http://private.api.fosterhub.example/?", res).post();
	}
}
