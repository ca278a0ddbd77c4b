/* Backend replacement (stand-in for the app's servers): the points shop, find my pet and share. */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PointsHandler extends Handler {
	@Override
	protected void routes() {
		// MoccaApiImpl.getTailShopList: IntegralExchange, settings.pointsNews as the description and the
		// "pointsGoods" records {ex_id, goods_name, goods_thumb, exchange_integral} as respons.
		on("/plugins/API.v1.0/ a=goods m=getIntegralGoodsList", r -> obj("status", "1", "data",
				obj("description", db.one("settings").getString("pointsNews"), "respons", db.list("pointsGoods"))));
		// MoccaApiImpl.getTailShopDesc: InteralGoodsdesc, the "pointsGoods" record of ex_id (with goods_desc,
		// goods_number, img_url); none: status "0" and no data.
		on("/plugins/API.v1.0/ a=goods m=getIntegralGoods", r -> {
			JSONObject g = db.find("pointsGoods", "ex_id", r.p("ex_id"));
			return g == null ? obj("status", "0", "msg", "no goods") : obj("status", "1", "data", g);
		});
		// MoccaApiImpl.getNiuniuRecord: NiuniuRecord, a page of the signed-in user's "pointsLog" records
		// {uid, type, extcredits2, addtime "yyyy-MM-dd HH:mm"}, newest last in the file; todayniuniu sums
		// today's gains.
		on("/plugin.php action=logcredit", r -> {
			List<JSONObject> log = new ArrayList<JSONObject>(db.where("pointsLog", "uid", uid(r)));
			Collections.reverse(log);
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			long gained = 0;
			for (JSONObject l : log) if (String.valueOf(l.getString("addtime")).startsWith(today)) gained += Math.max(num(l, "extcredits2"), 0);
			return obj("result", "0", "todayniuniu", String.valueOf(gained), "array", page(log, r.i("page", 1), r.i("pagesize", 10)));
		});
		// MoccaApiImpl.getGoodsRecord: GoodsRecord, a page of the "pointsExchanges" records {integral_id, uid,
		// goods_name, goods_thumb, exchange_integral, exchangetitle, updatetime} of userID (sent Base64), newest first.
		on("/plugins/API.v1.0/ a=goods m=userIntegral", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>(db.where("pointsExchanges", "uid", base64(r.p("userID"))));
			Collections.reverse(mine);
			return obj("status", "1", "data", page(mine, r.i("page", 1), r.i("pagesize", 10)));
		});
		// MoccaApiImpl.getDefaultAddress (ExChangeAffirmActivity): AddressDetailInfo, the user's "addresses" record
		// {address_id, user_id, username, mobile, province, city, district, address, isdefault} with isdefault "1".
		on("/plugins/API.v1.0/ a=goods m=getDefaultAddress", r -> {
			for (JSONObject a : db.where("addresses", "user_id", r.p("userID"))) if ("1".equals(a.getString("isdefault"))) return obj("status", "1", "data", a);
			return obj("status", "0", "msg", "no default address");
		});
		// MoccaApiImpl.getMyAddress (ConsigneeActivity): AddressInfo, the "addresses" records of userID.
		on("/plugins/API.v1.0/ a=goods m=myAddress", r -> obj("status", "1", "data", db.where("addresses", "user_id", r.p("userID"))));
		// MoccaApiImpl.getMyAddressDetail (AddConsigneeActivity, editing): AddressDetailInfo, one of the user's addresses.
		on("/plugins/API.v1.0/ a=goods m=addressDetail", r -> {
			JSONObject a = address(r);
			return a == null ? obj("status", "0", "msg", "no address") : obj("status", "1", "data", a);
		});
		// MoccaApiImpl.setDefaultAddressDetail: makes addressID the user's only address with isdefault "1".
		on("/plugins/API.v1.0/ a=goods m=setAddressDefault", r -> {
			JSONObject chosen = address(r);
			if (chosen == null) return obj("status", 0, "msg", "no address");
			for (JSONObject a : db.where("addresses", "user_id", r.p("userID"))) a.put("isdefault", a == chosen ? "1" : "0");
			return obj("status", 1, "msg", "");
		});
		// MoccaApiImpl.getDeleteAddressInfo: removes one of the user's addresses.
		on("/plugins/API.v1.0/ a=goods m=delAddress", r -> {
			JSONObject a = address(r);
			if (a == null) return obj("status", "0", "msg", "no address");
			db.list("addresses").remove(a);
			return obj("status", "1", "msg", "");
		});
		// MoccaApiImpl.addAddress (AddConsigneeActivity): a new "addresses" record, the user's default when it is the first.
		on("/plugins/API.v1.0/ a=goods m=addAddress", r -> {
			if (r.p("userName").isEmpty() || r.p("phone").isEmpty()) return obj("status", 0, "msg", "name and phone needed");
			JSONObject a = db.add("addresses", "address_id", obj("user_id", r.p("userID"),
					"isdefault", db.where("addresses", "user_id", r.p("userID")).isEmpty() ? "1" : "0"));
			return obj("status", 1, "msg", "", "data", fill(a, r));
		});
		// MoccaApiImpl.addAddress with an addressID: edits that address of the user.
		on("/plugins/API.v1.0/ a=goods m=editAddress", r -> {
			JSONObject a = address(r);
			return a == null ? obj("status", 0, "msg", "no address") : obj("status", 1, "msg", "", "data", fill(a, r));
		});
		// MoccaApiImpl.getExchangeResult (ExChangeAffirmActivity): ExchangeResult; spends the goods' exchange_integral
		// from the signed-in user's niuniu, result "0" with a new "pointsExchanges" and "pointsLog" record and one
		// goods_number less; result "1" for no such goods or address, "2" when the points don't cover the price.
		on("/plugin.php action=creditduihuan", r -> {
			JSONObject u = user(uid(r)), g = db.find("pointsGoods", "ex_id", r.p("goodsid"));
			JSONObject a = db.find("addresses", "address_id", r.p("address_id"));
			if (u == null || g == null || a == null || !u.getString("uid").equals(a.getString("user_id")))
				return obj("result", "1", "msg", "兑换失败：商品或收货地址不存在");
			long have = num(u, "niuniu"), need = num(g, "exchange_integral");
			if (have < need) return obj("result", "2", "msg", "乐宠币不足", "niuniu", String.valueOf(have), "need", String.valueOf(need));
			u.put("niuniu", String.valueOf(have - need));
			g.put("goods_number", String.valueOf(Math.max(num(g, "goods_number") - 1, 0)));
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			db.add("pointsExchanges", "integral_id", obj("uid", u.getString("uid"), "ex_id", g.getString("ex_id"), "address_id",
					a.getString("address_id"), "goods_name", g.getString("goods_name"), "goods_thumb", g.getString("goods_thumb"),
					"exchange_integral", g.getString("exchange_integral"), "exchangetitle", "待发货", "updatetime", now));
			db.add("pointsLog", null, obj("uid", u.getString("uid"), "type", "兑换" + g.getString("goods_name"), "extcredits2", "-" + need, "addtime", now));
			return obj("result", "0", "msg", "兑换成功", "niuniu", u.getString("niuniu"), "need", String.valueOf(need));
		});
		// MoccaApiImpl.getCancelExchangeResult / getQuxiaoExchangeResult (ExchangeDetailFragment): cancels the user's
		// "pointsExchanges" record integral_id (exchangetitle "已取消") and gives its points back.
		on("/plugin.php action=shopquxiao", r -> {
			JSONObject e = db.find("pointsExchanges", "integral_id", r.p("integral_id")), u = user(uid(r));
			if (e == null || u == null || !u.getString("uid").equals(e.getString("uid")) || "已取消".equals(e.getString("exchangetitle")))
				return obj("result", "1", "msg", "无法取消该兑换");
			e.put("exchangetitle", "已取消");
			u.put("niuniu", String.valueOf(num(u, "niuniu") + num(e, "exchange_integral")));
			return obj("result", "0", "msg", "已取消兑换", "niuniu", u.getString("niuniu"));
		});
		// FindMyPetModel.getFindPetList (FindMyPetActivity): FindPetEntity, a page of 10 of the "lostPets" records
		// {fzs_id, fzs_uid, pet_name, pet_breed, pet_birth, pet_sex, pet_icon, pet_card, lost_time, lat, lng}, nearest
		// to lat, lng first, with their distance and mylost "1" for uid's own; the banners of place "findMyPet".
		on("/ m=DZ a=foundPetLst", r -> {
			double lat = parse(r.p("lat")), lng = parse(r.p("lng"));
			List<JSONObject> pets = new ArrayList<JSONObject>();
			for (JSONObject p : db.list("lostPets")) {
				JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(p));
				o.put("distance", String.format(java.util.Locale.US, "%.1fkm", km(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"))));
				o.put("mylost", r.p("uid").equals(p.getString("fzs_uid")) ? "1" : "0");
				if (empty(o, "pet_card")) o.put("pet_card", "0");
				pets.add(o);
			}
			Collections.sort(pets, (a, b) -> Double.compare(km(lat, lng, a.getDoubleValue("lat"), a.getDoubleValue("lng")),
					km(lat, lng, b.getDoubleValue("lat"), b.getDoubleValue("lng"))));
			return obj("status", "1", "resList", obj("count", pets.size(), "dataList", page(pets, r.i("page", 1), 10), "banner", banners("findMyPet")));
		});
	}

	/** The "addresses" record addressID of userID, or null. */
	private JSONObject address(Req r) {
		JSONObject a = db.find("addresses", "address_id", r.p("addressID"));
		return a != null && r.p("userID").equals(a.getString("user_id")) ? a : null;
	}

	/** An address's fields from AddConsigneeActivity's form. */
	private static JSONObject fill(JSONObject a, Req r) {
		a.putAll(obj("username", r.p("userName"), "mobile", r.p("phone"), "province", r.p("provincesID"), "city", r.p("cityID"),
				"district", r.p("areaID"), "address", r.p("address")));
		return a;
	}
}
