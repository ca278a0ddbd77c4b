/*
 * Sends goods, category, comment, cart and package requests to the mall service and builds a local
 * category DAO. Each request method starts from the base parameters returned by setPm, adds a
 * service name plus its own fields, and posts through setModel to one fixed endpoint, handing the
 * reply to the caller's ResponseHandler. getDao relies on the Context saved by the constructor.
 */
package com.eltenia.happypet.leepetmall.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.NetUrls;
import com.eltenia.happypet.model.NetworkBaseModel;
import com.eltenia.happypet.model.ResponseHandler;

import dao.CatergroyDao;
import dao.DaoMaster;
import dao.DaoSession;

public class GoodsModel extends NetworkBaseModel {

	/**
	 * The context field is inherited; getDao needs it set before it can open the database.
	 */
	public GoodsModel(Context context) {
		this.context = context;
	}

	/**
	 * Same service as the overload below but with a uid field; both fix the page size at 10.
	 */
	public void legouIndex(String uid, String page, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("uid", uid);
		pm.add("service", "Default.legouIndex");
		pm.add("page", page);
		pm.add("pagesize", String.valueOf(10));
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	/**
	 * Variant for callers without a uid: the uid field is simply not sent.
	 */
	public void legouIndex(String page, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Default.legouIndex");
		pm.add("page", page);
		pm.add("pagesize", String.valueOf(10));
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	public void getCategoryList(String t, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Goods.getCategoryList");
		// The t value is sent as given; nothing checks it here.
		pm.add("t", t);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	/**
	 * 获取商品详情
	 *
	 * @param goods_id
	 * @param uid
	 * @param res
	 */
	public void getGoodsDetail(String goods_id, String uid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Goods.getGoodsDetail");
		pm.add("goods_id", goods_id);
		pm.add("uid", uid);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	/**
	 * 根据属性价格改变
	 *
	 * @param goods_id
	 * @param uid
	 * @param attrs
	 * @param res
	 */
	public void getGoodsInfoByAttrId(String goods_id, String uid, String attrs, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Goods.getGoodsInfoByAttrId");
		pm.add("goods_id", goods_id);
		pm.add("uid", uid);
		// The attrs string is sent under the key attr_ids, so callers must pass it already in the
		// form the server expects.
		pm.add("attr_ids", attrs);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	//获取商品详情
	public void getGoodsInfo(String goods_id, String width, String uid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Goods.getGoodsInfo");
		pm.add("goods_id", goods_id);
		// Only this request sends width; getGoodsType uses the same service without it.
		pm.add("width", width);
		pm.add("uid", uid);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	public void getGoodsList(String keywords, String brand_id, String cate_id, String attr_id,
	                         String views, String sales, String price, String uid, String page,
	                         ResponseHandler res) {
		RequestParams pm = setPm();
		// Every filter is added even when the caller has no value for it, so callers decide how an
		// empty filter is passed.
		pm.add("keywords", keywords); //搜索关键字
		pm.add("service", "Goods.getGoodsList");
		pm.add("brand_id", brand_id); //品牌id
		pm.add("cate_id", cate_id); //分类id
		pm.add("attr_id", attr_id); //规格id
		pm.add("views", views); //浏览量排序
		pm.add("sales", sales); //销量排序
		pm.add("price", price); //价格排序
		pm.add("uid", uid); //用户id

		pm.add("page", page);
		// Uses the shared NetUrls constant for the page-size key, unlike legouIndex, which writes
		// its key inline; the size is still 10.
		pm.add(NetUrls.PARAM_PAGESIZE, String.valueOf(10));
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	public void getGoodsComment(String goods_id, String uid, String type, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Goods.getGoodsComment");
		pm.add("goods_id", goods_id);
		pm.add("uid", uid);
		pm.add("type", type);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	public void add2Cart(String uid, String goods_id, String product_id,
	                     String goods_number, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("service", "Cart.addCart");
		pm.add("goods_id", goods_id);
		pm.add("uid", uid);
		pm.add("product_id", product_id);
		pm.add("goods_number", goods_number);

		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	/**
	 * 获取商品属性
	 *
	 * @param goods_id
	 * @param uid
	 * @param res
	 */
	public void getGoodsType(String goods_id, String uid, ResponseHandler res) {
		RequestParams pm = setPm();
		// Sends the same service as getGoodsInfo, only without width, so the reply comes from that
		// same service call.
		pm.add("service", "Goods.getGoodsInfo");
		pm.add("goods_id", goods_id);
		pm.add("uid", uid);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	/**
	 * 获取商品套餐列表
	 *
	 * @param goods_id
	 * @param res
	 */
	public void getGoodsSuit(String goods_id, ResponseHandler res) {
		RequestParams pm = setPm();
		// The service name here is in lower case, unlike the other Goods and Cart calls.
		pm.add("service", "activity.getPackageList");
		pm.add("goods_id", goods_id);
		setModel(pm, "http://private.api.mallservice.example/?", res).post();
	}

	/**
	 * 获取分类数据库访问对象
	 *
	 * @return
	 */
	public CatergroyDao getDao() {
		// Each call builds a new helper, writable database and session over the database named
		// leepet-db, so DAOs from separate calls do not share a session.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "leepet-db", null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		return daoSession.getCatergroyDao();
	}
}
