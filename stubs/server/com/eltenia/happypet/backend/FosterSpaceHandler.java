/* Backend replacement (stand-in for the app's servers): foster spaces and foster users: creating and editing a space, families nearby, families taking users' orders. */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FosterSpaceHandler extends Handler {
	@Override
	protected void routes() {
		// MoccaApi.orderList (FosterUserFragment_bak, FosterFaimlyFragment_bak, FaimlyOrderListActivity, MyAppointmentActivity_bak):
		// FosterRequirementBean, data.{count, list} a page of 10 "fosterOrders" {order_id, uid (the owner), mid (the family), petname,
		// breed, starttime, endtime, order_amount, order_status}: type c1 (the owner's tab) and c2 (我的预约订单) the owner's,
		// m1 the family's in progress (status 1 to 3), m2 all the family's, else the ones no family took.
		on("/ m=O2O a=orderList", r -> {
			String type = r.p("type");
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject o : db.list("fosterOrders")) {
				boolean mine = "c1".equals(type) || "c2".equals(type) ? r.p("uid").equals(o.getString("uid"))
						: "m1".equals(type) ? r.p("uid").equals(o.getString("mid")) && num(o, "order_status") >= 1 && num(o, "order_status") <= 3
						: "m2".equals(type) ? r.p("uid").equals(o.getString("mid"))
						: r.p("mid").length() > 0 ? r.p("mid").equals(o.getString("mid")) : empty(o, "mid");
				if (mine) all.add(o);
			}
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(all.size()),
					"list", page(all, r.i("page", 1), r.i("pagesize", 10))));
		});
		// MoccaApi.getAttachList (CreateSpacePrivateServiceActivity_bak): AttachList, data the "fosterFacilities" {itemid, itemname};
		// with none, status 0 and a msg, as the page shows its empty notice and the msg for a status other than "1".
		on("/ m=O2O a=getAttachSS", r -> db.list("fosterFacilities").isEmpty() ? obj("status", "0", "msg", "还没有家庭设施")
				: obj("status", "1", "msg", "", "data", db.list("fosterFacilities")));
		// UploadPostImpl.postSpace (ID cards and space pictures): data.{id, path, thumb} of the new "fosterPictures" {id, mid, type, file}.
		on("/ m=O2O a=upload", r -> {
			if (r.p("file").isEmpty()) return obj("status", "0", "msg", "没有图片");
			JSONObject pic = db.add("fosterPictures", "id", obj("mid", r.p("mid"), "type", r.p("type"), "file", r.p("file")));
			String path = "http://api.petservice.example/img/foster" + pic.getString("id") + ".jpg";
			pic.put("path", path);
			return obj("status", "1", "msg", "", "data", obj("id", pic.getString("id"), "path", path, "thumb", path));
		});
		// MoccaApi.addMember (CreateSpaceThreeStepActivity_bak through PostQueueImpl): a new "fosterSpaces" record of the
		// request's fields, and the user's isauth "0" (under review) until the space is checked.
		on("/ m=O2O a=addMember", r -> {
			JSONObject u = user(r.p("mid"));
			if (u == null) return obj("status", "0", "msg", "用户不存在");
			if (r.p("title").isEmpty() || r.p("idpic").isEmpty()) return obj("status", "0", "msg", "资料不全");
			db.add("fosterSpaces", "zoneid", new JSONObject(new java.util.HashMap<String, Object>(r.params)));
			u.put("isauth", "0");
			return obj("status", "1", "msg", "提交成功");
		});
		// MoccaApi.getO2OComment (O2OFamilyCommentActivity_bak): CommonBean, data.{count, commentlist} a page of 10 of the
		// family mid's comments (see comments()).
		on("/ m=O2O a=commentList", r -> {
			List<JSONObject> all = comments(r.p("mid"));
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(all.size()), "commentlist", page(all, r.i("page", 1), 10)));
		});
		// MoccaApi.getOrderDetail (FosterUserOrderDetailActivity_bak, type c; FosterFaimlyOrderDetailActivity_bak, type m):
		// FosterOrderDetailBean, data.serverinfo the "fosterOrders" record order_id (start, end from starttime, endtime), petinfo
		// its pet fields, userinfo with its orderCount and its comments' average score: for type m (a family looking) the
		// order's user (uid), else the family of the order (mid) or of the take rec_id ("fosterReceives"); comment the newest
		// "fosterComments" of the order's user (uid) to the order's family, with the order's msg (see orderComment()).
		on("/ m=O2O a=orderDetail", r -> {
			JSONObject o = db.find("fosterOrders", "order_id", r.p("order_id"));
			if (o == null) return obj("status", "0", "msg", "订单不存在");
			JSONObject server = new JSONObject(new java.util.HashMap<String, Object>(o)), rec = db.find("fosterReceives", "rec_id", r.p("rec_id"));
			server.put("start", o.getString("starttime"));
			server.put("end", o.getString("endtime"));
			JSONObject pet = new JSONObject();
			for (String f : new String[] { "petname", "breed", "cover", "age", "petgender", "pettype", "is_mian", "is_jue" }) pet.put(f, o.getString(f));
			String user = "m".equals(r.p("type")) ? o.getString("uid") : rec != null ? rec.getString("mid") : o.getString("mid");
			return obj("status", "1", "msg", "", "data", obj("serverinfo", server, "petinfo", pet, "userinfo", family(user), "comment", orderComment(o)));
		});
		// MoccaApi.severGetO2OOrder (FosterFaimlyOrderDetailActivity_bak's grab dialog): ServerGetOrder, data.rec_id of a new
		// "fosterReceives" record {rec_id, order_id, mid (the family), add_time (seconds)}: the family "mid" takes an order
		// that no family has yet (no mid, order_status 0) and that is not its own, once.
		on("/ m=O2O a=receiveOrder", r -> {
			JSONObject o = db.find("fosterOrders", "order_id", r.p("order_id"));
			if (o == null || !empty(o, "mid") || num(o, "order_status") != 0) return obj("status", "0", "msg", "订单已被抢");
			if (user(r.p("mid")) == null || r.p("mid").equals(o.getString("uid"))) return obj("status", "0", "msg", "对不起！不能下自己的订单");
			if (db.find("fosterReceives", "order_id", r.p("order_id"), "mid", r.p("mid")) != null) return obj("status", "0", "msg", "您已抢过这个订单");
			JSONObject rec = db.add("fosterReceives", "rec_id", obj("order_id", r.p("order_id"), "mid", r.p("mid"), "add_time", String.valueOf(System.currentTimeMillis() / 1000)));
			return obj("status", "1", "msg", "抢单成功", "data", obj("rec_id", rec.getString("rec_id")));
		});
		// MoccaApi.getReceiveList (StriveOrderListActivity_bak): StriveOrderListBean, data.list the families that took the order
		// "order_id" ("fosterReceives", in turn), each as MyMemberInfo: family() with rec_id, sex (the user's gender), address
		// (its "fosterSpaces" community), juli (km from the order's lat, lng), petname (its "pets"' pet_name), times (the
		// seconds left of the PICK_SECONDS the user has to pick a family after it took the order).
		on("/ m=O2O a=getReceiveList", r -> {
			JSONObject o = db.find("fosterOrders", "order_id", r.p("order_id"));
			if (o == null) return obj("status", "0", "msg", "订单不存在");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject rec : db.where("fosterReceives", "order_id", r.p("order_id"))) {
				JSONObject m = family(rec.getString("mid")), space = db.find("fosterSpaces", "mid", rec.getString("mid"));
				List<String> pets = new ArrayList<String>();
				for (JSONObject p : db.where("pets", "uid", rec.getString("mid"))) pets.add(p.getString("pet_name"));
				double d = km(o.getString("lat"), o.getString("lng"), space);
				list.add(obj("rec_id", rec.getString("rec_id"), "uid", m.getString("uid"), "mid", m.getString("mid"), "nickname", m.getString("nickname"),
						"avatar", m.getString("avatar"), "avg", m.getString("avg"), "sex", num(m, "gender"), "isauth", num(m, "isauth"), "petname", pets,
						"address", space == null ? "" : space.getString("community"), "juli", d < 0 ? "" : String.format("%.1f", d),
						"times", String.valueOf(Math.max(0, num(rec, "add_time") + PICK_SECONDS - System.currentTimeMillis() / 1000))));
			}
			return obj("status", "1", "msg", "", "data", obj("list", list));
		});
		// MoccaApi.getFosterFamilyDetail (FamilyDetailsActivity_bak): FosterFamilyDetails, data.memberinfo the family mid
		// with its "fosterSpaces" record (sheshi as the facility names; juli the metres from the request's lat, lng, as 距您…米 shows it;
		// every field the app reads there, "" when absent), photoinfo the space's picture paths,
		// petinfo the family's own "pets" {pet_name, icon, sex, breed, birth, size} as FosterFamilyDetailsPetInfo, comment the newest of its comments.
		on("/ m=O2O a=memberDetail", r -> {
			JSONObject space = db.find("fosterSpaces", "mid", r.p("mid"));
			if (space == null) return obj("status", "0", "msg", "没有这个寄养家庭");
			JSONObject m = family(r.p("mid"));
			m.putAll(space);
			m.put("nickname", m.getString("username"));
			List<String> names = new ArrayList<String>(), photos = new ArrayList<String>();
			for (JSONObject f : pick("fosterFacilities", "itemid", space.getString("sheshi"))) names.add(f.getString("itemname"));
			for (JSONObject f : pick("fosterPictures", "id", space.getString("enpic"))) photos.add(f.getString("path"));
			m.put("sheshi", names);
			double d = km(r.p("lat"), r.p("lng"), space);
			m.put("juli", d < 0 ? "" : String.valueOf(Math.round(d * 1000)));
			for (String f : new String[] { "avatar", "realname", "avg", "lat", "lng", "sex", "city", "community", "district", "housetype", "housearea", "petage", "description" })
				if (m.getString(f) == null) m.put(f, "");
			List<JSONObject> comments = comments(r.p("mid")), pets = new ArrayList<JSONObject>();
			for (JSONObject p : db.where("pets", "uid", r.p("mid")))
				pets.add(obj("title", p.getString("pet_name"), "cover", p.getString("icon"), "sex", p.getString("sex"), "breed", p.getString("breed"), "age", p.getString("birth"), "pettype", p.getString("size")));
			JSONObject c = comments.isEmpty() ? new JSONObject() : comments.get(0);
			return obj("status", "1", "msg", "", "data", obj("memberinfo", m, "photoinfo", photos, "petinfo", pets,
					"comment", obj("nickname", c.getString("uname"), "avatar", c.getString("avatar"), "content", c.getString("comment"),
							"score", c.getString("score"), "createtime", c.getString("createtime"), "uid", c.getString("uid"))));
		});
		// MoccaApi.otoPushStatus (FosterFaimlyFragment_bak's 接单通知 switch, my_information): BaseEntity; the family mid's user
		// record keeps status ("1" on, "2" off) as its ispush, which a=firstPage reads back.
		on("/ m=O2O a=pushStatus", r -> {
			JSONObject u = user(r.p("mid"));
			if (u == null) return obj("status", "0", "msg", "用户不存在");
			if (!"1".equals(r.p("status")) && !"2".equals(r.p("status"))) return obj("status", "0", "msg", "参数错误");
			u.put("ispush", r.p("status"));
			return obj("status", "1", "msg", "设置成功");
		});
		// MoccaApi.getServerPrice (ToFosterActivity_bak, 提交订单): ServerPriceBean, data.list the "fosterPrices" {id, server_id,
		// petname, pettype (DG, ZG, XG, CAT, PET), price (a day), status} whose status is not "0", data.time the service hours
		// settings.fosterHours ("9:00,10:00,..."; "" for every hour).
		on("/ m=O2O a=getServerPrice", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject p : db.list("fosterPrices")) if (!"0".equals(p.getString("status"))) list.add(p);
			String hours = db.one("settings").getString("fosterHours");
			return obj("status", "1", "msg", "", "data", obj("time", hours == null ? "" : hours, "list", list));
		});
		// MoccaApi.getWashPetHistoryAddress (WashPetHomeActivity_bak): WashPetHistoryAddressBean, data the user's last
		// "washAddresses" record {uid, street_addr, address, mobile, lat, lng, province, city, area}.
		on("/ m=O2O a=addressList", r -> {
			List<JSONObject> all = db.where("washAddresses", "uid", r.p("uid"));
			return all.isEmpty() ? obj("status", "1", "msg", "") : obj("status", "1", "msg", "", "data", all.get(all.size() - 1));
		});
		// MoccaApi.checkAddressIsService (WashPetChoiceAddressActivity_bak, to api.service-host.example): data.status "1" when lat, lng lie within km of
		// one of the "washAreas" {lat, lng, km} that bathing serves.
		on("api.service-host.example / m=O2O a=scopeServices", r -> {
			boolean served = false;
			for (JSONObject a : db.list("washAreas")) {
				double dy = (parse(r.p("lat")) - parse(a.getString("lat"))) * 111, dx = (parse(r.p("lng")) - parse(a.getString("lng"))) * 111 * Math.cos(Math.toRadians(parse(r.p("lat"))));
				served |= Math.sqrt(dx * dx + dy * dy) <= parse(a.getString("km"));
			}
			return obj("status", "1", "msg", served ? "" : "您选择的地址暂时未开通上门洗澡服务，敬请期待。", "data", obj("status", served ? "1" : "0"));
		});
		// MoccaApi.getServerZone (MyFosterSpaceActivity): FosterSpaceBean, data the user mid's "fosterSpaces" {zoneid, title,
		// pettype} with picture the first of their enpic pictures and isauth the user's.
		on("/ m=Api c=Member a=getServerZone", r -> {
			List<JSONObject> spaces = new ArrayList<JSONObject>();
			for (JSONObject sp : db.where("fosterSpaces", "mid", r.p("mid"))) {
				List<JSONObject> pics = pick("fosterPictures", "id", sp.getString("enpic"));
				spaces.add(obj("mid", sp.getString("mid"), "zoneid", sp.getString("zoneid"), "title", sp.getString("title"), "pettype", sp.getString("pettype"),
						"picture", pics.isEmpty() ? null : pics.get(0).getString("path"), "isauth", (int) num(user(r.p("mid")), "isauth")));
			}
			return obj("status", "1", "msg", "", "data", spaces);
		});
		// MoccaApi.getMember (SpaceInfoViewAcitivty_bak): FosterFamilyMemberBean, the user's "fosterSpaces" record with
		// isauth and auth_msg from the user, pettype from its server ("CAT,DG"), facilities from its sheshi ids
		// ("fosterFacilities"), photo from its enpic ids and authinfo.photo from its idpic ids ("fosterPictures" {id, path}).
		on("/ m=O2O a=getMember", r -> {
			JSONObject u = user(r.p("mid")), space = db.find("fosterSpaces", "mid", r.p("mid"));
			if (u == null || space == null) return obj("status", "0", "msg", "还没有寄养家庭");
			JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(space));
			o.put("isauth", u.getString("isauth"));
			o.put("auth_msg", u.getString("auth_msg") == null ? "" : u.getString("auth_msg"));
			JSONObject pettype = new JSONObject();
			for (String t : new String[] { "CAT", "DG", "ZG", "XG" }) pettype.put(t, ("," + space.getString("server") + ",").contains("," + t + ",") ? "1" : "0");
			o.put("pettype", pettype);
			o.put("facilities", pick("fosterFacilities", "itemid", space.getString("sheshi")));
			o.put("photo", pick("fosterPictures", "id", space.getString("enpic")));
			o.put("authinfo", obj("realname", space.getString("realname"), "mobile", u.getString("mobile"), "photo", pick("fosterPictures", "id", space.getString("idpic"))));
			return obj("status", "1", "msg", "", "data", o);
		});
		// MoccaApi.updateMember (SpaceInfoViewAcitivty_bak's save through PostQueueImpl): the user's "fosterSpaces" record
		// takes the sent title, description, enpic, is_photo, sheshi and server, and goes back under review (isauth "0").
		on("/ m=O2O a=updateMember", r -> {
			JSONObject space = db.find("fosterSpaces", "mid", r.p("mid"));
			if (space == null) return obj("status", "0", "msg", "还没有寄养家庭");
			for (String f : new String[] { "title", "description", "enpic", "is_photo", "sheshi", "server" }) space.put(f, r.p(f));
			user(r.p("mid")).put("isauth", "0");
			return obj("status", "1", "msg", "修改成功");
		});
	}

	/** The time a user has to pick one of the families that took the order, from each take (getReceiveList's times). */
	private static final long PICK_SECONDS = 30 * 60;

	/**
	 * The newest comment the order's user (uid) gave the family (mid) as {score, comment, mid}, with msg the order's note
	 * ("msg", "" when none), which the detail screens show for a finished, cancelled or refunded order; no score when none.
	 */
	private JSONObject orderComment(JSONObject order) {
		JSONObject newest = null;
		for (JSONObject c : db.where("fosterComments", "touid", order.getString("mid")))
			if (c.getString("uid").equals(order.getString("uid"))) newest = c;
		JSONObject o = newest == null ? obj("mid", order.getString("mid"))
				: obj("score", newest.getString("score"), "comment", newest.getString("comment"), "mid", order.getString("mid"));
		o.put("msg", order.getString("msg") == null ? "" : order.getString("msg"));
		return o;
	}

	/** The "fosterComments" {commentid, uid, touid, score, comment, createtime} to the family touid, newest first, with the author's uname and avatar. */
	private List<JSONObject> comments(String touid) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject c : db.where("fosterComments", "touid", touid)) {
			JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(c));
			JSONObject a = user(c.getString("uid"));
			if (a != null) {
				o.put("uname", a.getString("username"));
				o.put("avatar", a.getString("userface"));
			}
			r.add(0, o);
		}
		return r;
	}

	/** The family uid as the order and family screens show it: the user record, nickname, avatar, mid, its orderCount and avg score. */
	private JSONObject family(String uid) {
		JSONObject u = user(uid);
		JSONObject o = u == null ? new JSONObject() : publicUser(u);
		o.put("mid", uid);
		o.put("nickname", o.getString("username"));
		o.put("avatar", o.getString("userface"));
		o.put("orderCount", String.valueOf(db.where("fosterOrders", "mid", uid).size()));
		List<JSONObject> comments = comments(uid);
		double sum = 0;
		for (JSONObject c : comments) sum += num(c, "score");
		o.put("avg", String.valueOf(comments.isEmpty() ? 0 : sum / comments.size()));
		return o;
	}

	/** Km between a position (lat, lng) and the family's space, as the lists of families give it; -1 when either has none. */
	private static double km(String lat, String lng, JSONObject space) {
		return space == null || empty(space, "lat") || lat == null || lat.isEmpty() ? -1
				: km(parse(lat), parse(lng), parse(space.getString("lat")), parse(space.getString("lng")));
	}

	/** The records of the collection whose field is one of the comma-separated ids, in the ids' order. */
	private List<JSONObject> pick(String collection, String field, String ids) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (String id : (ids == null ? "" : ids).split(",")) {
			JSONObject o = db.find(collection, field, id.trim());
			if (o != null) r.add(o);
		}
		return r;
	}
}
