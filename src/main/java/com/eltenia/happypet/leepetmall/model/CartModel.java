/*
 * Builds and posts shopping-cart requests to the mall service. Each method takes a fresh parameter
 * set from the inherited setPm, sets a "service" value naming the server operation, and adds its
 * own fields. It then passes them with the endpoint and the caller's ResponseHandler to setModel
 * and calls post. Apart from the inherited context the class holds no state, so calls are
 * independent and may come in any order, and replies go only to the supplied handler.
 */
package com.eltenia.happypet.leepetmall.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.NetworkBaseModel;
import com.eltenia.happypet.model.ResponseHandler;

public class CartModel extends NetworkBaseModel {

	/**
	 * Keeps the context in the field inherited from NetworkBaseModel; nothing is sent until a
	 * request method is called.
	 */
	public CartModel(Context context) {
		this.context = context;
	}

	public void addMyFavorite(String uid, String rec_ids, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Cart.addMyFavorite");
		pm.add("uid", uid);
		pm.add("rec_ids", rec_ids);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	/**
	 * Uses the same Cart.addMyFavorite operation as the three-argument form, but also sends type
	 * and goods_id.
	 */
	public void addMyFavorite(String uid, String rec_ids, String type, String goods_id, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Cart.addMyFavorite");
		pm.add("uid", uid);
		pm.add("rec_ids", rec_ids);
		pm.add("type", type);
		pm.add("goods_id", goods_id);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	/**
	 * 删除收藏
	 *
	 * @param uid
	 * @param goods_id
	 * @param res
	 */
	public void cancelCollected(String uid, String goods_id, ResponseHandler res) {
		RequestParams pm = setPm();
		// Unlike the other methods here, this one addresses the Goods service and names the item
		// by goods_id rather than by cart record ids.
		pm.add("service", "Goods.cancelCollected");
		pm.add("uid", uid);
		pm.add("goods_id", goods_id);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	/**
	 * 删除购物车商品
	 *
	 * @param uid
	 * @param rec_ids
	 * @param res
	 */
	public void deleteCart(String uid, String rec_ids, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Cart.deleteCart");
		pm.add("uid", uid);
		pm.add("rec_ids", rec_ids);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	public void getCartNumer(String uid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Cart.getCartNumer");
		pm.add("uid", uid);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	/**
	 * 获取购物车
	 *
	 * @param uid
	 * @param res
	 */
	public void getCartList(String uid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Cart.cartList");
		pm.add("uid", uid);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	public void updateCart(String uid, String rec_id, String goods_number, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Cart.updateCart");

		pm.add("uid", uid);
		pm.add("rec_id", rec_id);
		// The quantity is a string, for example "3", and is sent unchanged.
		pm.add("goods_number", goods_number);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	public void countCheckedPrice(String uid, String rec_id, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Cart.countCheckedPrice");

		pm.add("uid", uid);
		// The single rec_id argument is sent under the plural key rec_ids, as the other cart calls
		// do.
		pm.add("rec_ids", rec_id);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	public void addCartForPackage(String uid, String package_id, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Cart.addCartForPackage");
		pm.add("uid", uid);
		pm.add("package_id", package_id);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}


	/**
	 * 加入购物车
	 *
	 * @param uid
	 * @param order_id
	 * @param res
	 */
	public void add2Cart(String uid, String order_id, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Cart.addCart");
		// goods_id and product_id are fixed at "1" and goods_number is sent as an empty string, so
		// only uid and order_id come from the caller.
		pm.add("goods_id", "1");
		pm.add("uid", uid);
		pm.add("product_id", "1");
		pm.add("order_id", order_id);
		pm.add("goods_number", "");
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}


}
