/* Backend replacement (stand-in for the app's servers): foster homes between users: the list, a home's detail, booking and orders. */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FosterHomeHandler extends Handler {
	@Override
	protected void routes() {
		// MoccaApi.getCityList (ChoiceServiceCityActivity, the foster list's city): ServiceCityList, data[].city_name:
		// the cities of the "fosterHomes" records, each once.
		on("/ m=O2O a=getCityList", r -> {
			List<JSONObject> cities = new ArrayList<JSONObject>();
			List<String> seen = new ArrayList<String>();
			for (JSONObject h : db.list("fosterHomes")) {
				if (h.getString("city") != null && !seen.contains(h.getString("city"))) {
					seen.add(h.getString("city"));
					cities.add(obj("city_name", h.getString("city")));
				}
			}
			return obj("status", "1", "msg", "", "data", cities);
		});
		// CustomerModel.getFamlyList (FosterHomeListActivity, FosterHomeSearchActivity): FosterListEntity, data.{count, list}:
		// the "fosterHomes" records {mid, shop_title, avatar, address, price, comment_avg, order_avg, verify_type,
		// shop_status_tag} of the city, with every service type of "server" among the home's "types", whose shop_title
		// holds "search"; "distance" from lat, lng; ordered by "order" (distance, comment_avg, order_avg).
		on("/ service=Foster.getFosterList", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject h : db.list("fosterHomes")) {
				if (r.p("city").length() > 0 && !r.p("city").equals(h.getString("city"))) continue;
				if (!str(h, "shop_title").contains(r.p("search"))) continue;
				if (!Arrays.asList(str(h, "types").split(",")).containsAll(types(r.p("server")))) continue;
				found.add(listed(h, r));
			}
			final String order = r.p("order").length() == 0 ? "distance" : r.p("order");
			found.sort((a, b) -> "distance".equals(order) ? Double.compare(Double.parseDouble(a.getString("distance")), Double.parseDouble(b.getString("distance")))
					: Double.compare(dbl(b, order), dbl(a, order)));
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(found.size()),
					"list", page(found, r.i("page", 1), r.i("pageSize", 10))));
		});
		// CustomerModel.getFamlyDetaid (FosterHomeDetailActivity): FamilyDetailEntity, data: the "fosterHomes" record of
		// "id" (see detail), is_collection from the "fosterCollects" records {uid, mid} of "uid".
		on("/ service=Foster.getFosterDetail", r -> {
			JSONObject h = db.find("fosterHomes", "mid", r.p("id"));
			return h == null ? obj("status", "0", "msg", "寄养家庭不存在") : obj("status", "1", "msg", "", "data", detail(h, r));
		});
		// CustomerModel.getFosterCommentList (FosterHomeEvaluateActivity: user_type USER, id a home's mid;
		// FosterHomerEvaluateFragment: user_type SERVER, id the host's uid, type a tab, see ofType): BeauticianListComment,
		// data.{count, list}: the "fosterComments" records {commentid, mid, uid, touid, score, comment, order_pet,
		// order_days, createtime, photo, reply}, newest first, with the writer's uname and icon from "users".
		on("/ service=Comment.getFosterCommentList", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : db.where("fosterComments", "SERVER".equals(r.p("user_type")) ? "touid" : "mid", r.p("id"))) {
				if (!ofType(c, r.p("type"))) continue;
				JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(c));
				JSONObject u = user(c.getString("uid"));
				o.put("uname", u == null ? "" : u.getString("username"));
				o.put("icon", u == null ? "" : str(u, "userface"));
				o.put("photo", list(c, "photo"));
				found.add(0, o);
			}
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(found.size()), "list", page(found, r.i("page", 1), r.i("pageSize", 10))));
		});
		// CustomerModel.userCollectionFoster (FosterHomeDetailActivity's collect button): adds or removes the
		// "fosterCollects" record {uid, mid} of "uid" and the home "id".
		on("/ service=Foster.userCollectionFoster", r -> {
			if (user(r.p("uid")) == null || db.find("fosterHomes", "mid", r.p("id")) == null) return obj("status", "0", "msg", "收藏失败");
			JSONObject c = collect(r.p("uid"), r.p("id"));
			if (c != null) db.list("fosterCollects").remove(c);
			else db.add("fosterCollects", null, obj("uid", r.p("uid"), "mid", r.p("id")));
			return obj("status", "1", "msg", c != null ? "取消收藏" : "收藏成功");
		});
		// CustomerModel.getFavouriteList (MyCollectHomeFragment): FosterListEntity, the homes of the "fosterCollects"
		// records of "uid", as the list shows them.
		on("/ service=Foster.userCollectionFosterList", r -> {
			List<JSONObject> homes = new ArrayList<JSONObject>();
			for (JSONObject c : db.where("fosterCollects", "uid", r.p("uid"))) {
				JSONObject h = db.find("fosterHomes", "mid", c.getString("mid"));
				if (h != null) homes.add(listed(h, r));
			}
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(homes.size()), "list", page(homes, r.i("page", 1), r.i("pageSize", 10))));
		});
	}

	/** Whether the comment c falls under the host's tab type: DHF awaiting a reply, HP good, ZP middling, CP bad; any other: all. */
	private static boolean ofType(JSONObject c, String type) {
		long score = num(c, "score");
		if ("DHF".equals(type)) return c.getJSONObject("reply") == null;
		if ("HP".equals(type)) return score >= 4;
		if ("ZP".equals(type)) return score == 3;
		if ("CP".equals(type)) return score <= 2;
		return true;
	}

	/** A home as the lists show it: the record with its distance from the request's lat, lng. */
	private static JSONObject listed(JSONObject h, Req r) {
		JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(h));
		o.put("distance", String.format("%.1f", km(r, h)));
		return o;
	}

	/** A home as its detail shows it to uid: the record with its user's name, counts, distance and collection state. */
	private JSONObject detail(JSONObject h, Req r) {
		JSONObject o = listed(h, r);
		String mid = h.getString("mid");
		JSONObject host = user(h.getString("uid"));
		o.put("username", host == null ? "" : host.getString("username"));
		o.put("comment_count", String.valueOf(db.where("fosterComments", "mid", mid).size()));
		o.put("foster_number", String.valueOf(db.where("fosterOrders", "mid", mid).size()));
		o.put("pet_number", String.valueOf(o.getJSONArray("pet_info") == null ? 0 : o.getJSONArray("pet_info").size()));
		o.put("is_collection", collect(r.p("uid"), mid) == null ? "0" : "1");
		o.put("server", list(h, "services"));
		o.put("other_server", list(h, "other_services"));
		o.put("verify_type", list(h, "verifies"));
		for (String f : new String[] { "title_photo", "pet_info" }) o.put(f, list(h, f));
		if (o.get("home_verify") == null) o.put("home_verify", obj("title", "", "photo", new ArrayList<Object>()));
		if (o.get("share") == null) o.put("share", obj("share_title", str(h, "shop_title"), "share_description", str(h, "personal_introduce"),
				"share_url", "http://m.fosterhub.example/home/" + mid, "share_img_url", str(h, "avatar"), "share_wxftitle", str(h, "shop_title")));
		for (String f : new String[] { "shop_status", "mobile_status" }) if (empty(o, f)) o.put(f, "0");
		return o;
	}

	private JSONObject collect(String uid, String mid) {
		for (JSONObject c : db.where("fosterCollects", "uid", uid)) if (String.valueOf(mid).equals(c.getString("mid"))) return c;
		return null;
	}

	private static Object list(JSONObject o, String field) {
		return o.getJSONArray(field) == null ? new ArrayList<Object>() : o.getJSONArray(field);
	}

	private static List<String> types(String list) {
		List<String> l = new ArrayList<String>();
		for (String t : list.split(",")) if (t.trim().length() > 0) l.add(t.trim());
		return l;
	}

	private static String str(JSONObject o, String field) {
		return o.getString(field) == null ? "" : o.getString(field);
	}

	private static double dbl(JSONObject o, String field) {
		try {
			return Double.parseDouble(o.getString(field));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Kilometres between the request's lat, lng and the home's. */
	private static double km(Req r, JSONObject h) {
		double lat1 = Math.toRadians(dbl(h, "lat")), lat2 = Math.toRadians(parse(r.p("lat")));
		double dLng = Math.toRadians(dbl(h, "lng") - parse(r.p("lng")));
		double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
