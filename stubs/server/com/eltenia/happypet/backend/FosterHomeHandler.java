/* Backend replacement (stand-in for the app's servers): foster homes between users: the list, a home's detail, booking and orders, uploaded pictures. */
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
				if (o.get("reply") == null) o.put("reply", obj("add_time", "", "author", "", "content", ""));
				found.add(0, o);
			}
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(found.size()), "list", page(found, r.i("page", 1), r.i("pageSize", 10))));
		});
		// CustomerModel.getPetAndOtherService (FosterHomeAppointmentActivity): FosterOrderBeforeEntity, data.pet_info: the
		// "pets" records {petid, uid, pet_name, icon, breed, size} of the user "id", each with the home's service of its size
		// ("services" {foster_service_id, name, price, type}; can_use_service "0" when the home has none);
		// data.other_service: the home's "other_services".
		on("/ service=FosterOrder.getPetAndOtherService", r -> {
			JSONObject h = db.find("fosterHomes", "mid", r.p("mid"));
			if (h == null) return obj("status", "0", "msg", "寄养家庭不存在");
			List<JSONObject> pets = new ArrayList<JSONObject>(), others = new ArrayList<JSONObject>();
			for (JSONObject p : db.where("pets", "uid", r.p("id"))) {
				JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(p));
				JSONObject sv = null;
				for (Object x : (List<?>) list(h, "services")) if (str(p, "size").equals(((JSONObject) x).getString("type"))) sv = (JSONObject) x;
				o.put("can_use_service", sv == null ? "0" : "1");
				if (sv != null) o.put("service_info", obj("foster_service_id", sv.getString("foster_service_id"), "service_name", sv.getString("name"), "service_price", sv.getString("price")));
				pets.add(o);
			}
			for (Object x : (List<?>) list(h, "other_services")) {
				JSONObject sv = (JSONObject) x;
				others.add(obj("foster_service_id", sv.getString("foster_service_id"), "service_name", sv.getString("name"), "service_price", sv.getString("price"), "icon", str(sv, "icon")));
			}
			return obj("status", "1", "msg", "", "data", obj("foot_banner", str(h, "foot_banner"), "pet_info", pets, "other_service", others));
		});
		// CustomerModel.addFosterOrder (FosterHomeAppointmentActivity): C2cOrderAddEntity, data.order_id: a new "fosterOrders"
		// record {order_id, order_sn, uid, mid, service_start_time, service_end_time, in_service_days, service_info,
		// order_amount, user_note, user_mobile, order_status "0" (awaiting the host), is_comment "0", add_time}; the amount is
		// the request's services priced from the home's records (a pet's service for every day, another service per time).
		on("/ service=FosterOrder.addFosterOrder", r -> {
			JSONObject h = db.find("fosterHomes", "mid", r.p("mid"));
			if (user(r.p("uid")) == null || h == null) return obj("status", "0", "msg", "下单失败");
			if (r.p("pet_ids").length() == 0) return obj("status", "0", "msg", "请选择要寄养的宠物");
			double amount = 0;
			for (Object line : com.alibaba.fastjson.JSON.parseArray(r.p("service_info"))) {
				JSONObject l = (JSONObject) line;
				JSONObject sv = service(h, str(l, "foster_service_id"));
				if (sv == null) return obj("status", "0", "msg", "寄养家庭不提供该服务");
				amount += dbl(sv, "price") * ("0".equals(str(l, "pet_id")) ? num(l, "times") : r.i("days", 1));
			}
			JSONObject o = db.add("fosterOrders", "order_id", obj("uid", r.p("uid"), "mid", r.p("mid"), "service_start_time", r.p("start_time"),
					"service_end_time", r.p("end_time"), "in_service_days", r.p("days"), "service_info", r.p("service_info"),
					"order_amount", String.format("%.2f", amount), "user_note", r.p("user_note"), "user_mobile", r.p("mobile"),
					"order_status", "0", "is_comment", "0", "add_time", String.valueOf(System.currentTimeMillis() / 1000)));
			o.put("order_sn", "JY" + o.getString("order_id"));
			return obj("status", "1", "msg", "预约成功", "data", obj("order_id", o.getString("order_id")));
		});
		// C2COrderModel.getUserFosterOrderDetail (C2cOrderDetail, C2cOrderDetailB): C2cOrderDetailEntity, data: the
		// "fosterOrders" record "id" (see order).
		on("/ service=FosterOrder.fosterOrderDetail", r -> {
			JSONObject o = db.find("fosterOrders", "order_id", r.p("id"));
			return o == null ? obj("status", "0", "msg", "订单不存在") : obj("status", "1", "msg", "", "data", order(o));
		});
		// C2COrderModel.getUserOrederList (C2cOrderListFragment): C2cOrderListEntity, data.{total, list}: the "fosterOrders"
		// of the user (type "user": uid) or of the host's home (otherwise: the home whose uid is "uid"), of "order_status"
		// (all: any), newest first, leaving out deleted ones.
		on("/ service=FosterOrder.fosterOrderList", r -> {
			JSONObject home = db.find("fosterHomes", "uid", r.p("uid"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject o : db.list("fosterOrders")) {
				boolean mine = "user".equals(r.p("type")) ? r.p("uid").equals(o.getString("uid")) : home != null && home.getString("mid").equals(o.getString("mid"));
				if (!mine || "1".equals(o.getString("deleted"))) continue;
				if (!"all".equals(r.p("order_status")) && r.p("order_status").length() > 0 && !r.p("order_status").equals(o.getString("order_status"))) continue;
				found.add(0, order(o));
			}
			return obj("status", "1", "msg", "", "data", obj("total", String.valueOf(found.size()), "list", page(found, r.i("page", 1), r.i("pageSize", 10))));
		});
		// C2COrderModel.fosterOrderOperate (C2cOrderDetail, C2cOrderDetailB, FosterHomeTempOrderActivity): the "fosterOrders"
		// record "order_id" of the user "uid" (type USER) or of that user's home (MEMBER) takes order_operate as its
		// order_status (1 accepted, awaiting payment; 4 closed; 6 cancelled; 9 finished), with "reasons"; 21 deletes it.
		on("/ service=FosterOrder.fosterOrderOperate", r -> {
			JSONObject o = db.find("fosterOrders", "order_id", r.p("order_id"));
			JSONObject home = db.find("fosterHomes", "uid", r.p("uid"));
			boolean mine = o != null && ("MEMBER".equals(r.p("type")) ? home != null && home.getString("mid").equals(o.getString("mid")) : r.p("uid").equals(o.getString("uid")));
			if (!mine) return obj("status", "0", "msg", "订单不存在");
			if ("21".equals(r.p("order_operate"))) o.put("deleted", "1");
			else if (r.p("order_operate").matches("[0-9]")) o.put("order_status", r.p("order_operate"));
			else return obj("status", "0", "msg", "操作失败");
			if (r.p("reasons").length() > 0) o.put("reasons", r.p("reasons"));
			return obj("status", "1", "msg", "操作成功");
		});
		// C2COrderModel.fosterOrderAmountOperate (C2cOrderDetailB's 修改价格 on an unpaid order): the "fosterOrders" record
		// "order_id" of the home of the host "uid", while awaiting payment (order_status 1), takes "money" (above 0) as its order_amount.
		on("/ service=FosterOrder.fosterOrderAmountOperate", r -> {
			JSONObject o = db.find("fosterOrders", "order_id", r.p("order_id"));
			JSONObject home = db.find("fosterHomes", "uid", r.p("uid"));
			if (o == null || home == null || !home.getString("mid").equals(o.getString("mid")) || !"1".equals(o.getString("order_status")))
				return obj("status", "0", "msg", "订单价格不能修改");
			if (parse(r.p("money")) <= 0) return obj("status", "0", "msg", "订单价格不能为0");
			o.put("order_amount", String.format("%.2f", parse(r.p("money"))));
			return obj("status", "1", "msg", "修改成功");
		});
		// FamilyModel.getpayOrderInfo (FosterHomePayActivity): FosterHomePayEntity, data.{order_sn, order_amount, pay_sn,
		// used_money, need_pay_money}: the user's "fosterOrders" record "order_id" awaiting payment (order_status 1), the
		// user's balance ("money" of the "users" record) paying what it covers.
		on("/ service=PayOrder.getpayOrderInfo", r -> {
			JSONObject o = db.find("fosterOrders", "order_id", r.p("order_id"));
			if (o == null || !r.p("uid").equals(o.getString("uid")) || !"1".equals(o.getString("order_status"))) return obj("status", "0", "msg", "订单无需支付");
			double unpaid = dbl(o, "order_amount") - dbl(o, "money_paid"), used = Math.min(unpaid, dbl(user(r.p("uid")), "money"));
			return obj("status", "1", "msg", "", "data", obj("order_sn", str(o, "order_sn"), "order_amount", str(o, "order_amount"),
					"pay_sn", "P" + o.getString("order_id"), "bonus_num", "0", "used_money", String.format("%.2f", used),
					"need_pay_money", String.format("%.2f", unpaid - used)));
		});
		// FamilyModel.confirmOrder (FosterHomePayActivity, when the balance covers the order): the order of "pay_sn" is paid
		// from the user's "money": money_paid, pay_type "BALANCE", pay_time, order_status 2 (accepted and paid).
		on("/ service=PayOrder.confirmOrder", r -> {
			JSONObject o = db.find("fosterOrders", "order_id", r.p("pay_sn").replaceFirst("^P", ""));
			JSONObject u = user(r.p("uid"));
			if (o == null || u == null || !r.p("uid").equals(o.getString("uid")) || !"1".equals(o.getString("order_status"))) return obj("status", "0", "msg", "订单无需支付");
			double unpaid = dbl(o, "order_amount") - dbl(o, "money_paid");
			if (dbl(u, "money") < unpaid) return obj("status", "0", "msg", "余额不足");
			u.put("money", String.format("%.2f", dbl(u, "money") - unpaid));
			o.put("money_paid", str(o, "order_amount"));
			o.put("pay_type", "BALANCE");
			o.put("pay_time", String.valueOf(System.currentTimeMillis() / 1000));
			o.put("order_status", "2");
			return obj("status", "1", "msg", "支付成功");
		});
		// FamilyModel.getFosterCenterInfo (FosterHomeManageActivity): FosterHomePersonOrder, data.personal_info: the home of
		// the host "id" ("fosterHomes" uid): its shop_status, the number of its "fosterOrders" to confirm (order_status 0),
		// to pay (1) and to start (2), month_income the amounts paid to it this month (pay_time).
		on("/ service=Foster.getFosterCenterInfo", r -> {
			JSONObject h = db.find("fosterHomes", "uid", r.p("id"));
			if (h == null) return obj("status", "0", "msg", "还没有寄养家庭");
			int[] counts = new int[10];
			double income = 0;
			java.time.YearMonth month = java.time.YearMonth.now();
			for (JSONObject o : db.where("fosterOrders", "mid", h.getString("mid"))) {
				counts[(int) Math.min(num(o, "order_status"), 9)]++;
				if (o.getString("pay_time") != null && java.time.YearMonth.from(java.time.Instant.ofEpochSecond(num(o, "pay_time")).atZone(java.time.ZoneId.systemDefault())).equals(month))
					income += dbl(o, "money_paid");
			}
			return obj("status", "1", "msg", "", "data", obj("personal_info", obj("shop_status", h.getString("shop_status") == null ? "0" : h.getString("shop_status"),
					"to_be_confirmed", String.valueOf(counts[0]), "to_be_paid", String.valueOf(counts[1]), "to_be_started", String.valueOf(counts[2]),
					"month_income", String.format("%.2f", income)), "element_info", new ArrayList<Object>()));
		});
		// FamilyModel.userFosterOrderComment (FosterHomeEvluationActivity): RedPacketEntity: a new "fosterComments" record
		// {commentid, mid, uid, touid (the host), order_id, score, comment, order_pet, order_days, createtime, photo (the
		// writer's "fosterPictures" of "imgids", each {path, thumb})} for the user's finished (order_status 9), not yet
		// evaluated order; the order's is_comment becomes 1, the home's comment_avg the mean of its scores.
		on("/ service=Comment.userFosterOrderComment", r -> {
			JSONObject o = db.find("fosterOrders", "order_id", r.p("order_id"));
			if (o == null || !r.p("uid").equals(o.getString("uid")) || !"9".equals(o.getString("order_status")) || "1".equals(o.getString("is_comment")))
				return obj("status", "0", "msg", "该订单不能评价");
			JSONObject h = db.find("fosterHomes", "mid", o.getString("mid"));
			JSONObject d = order(o);
			List<String> pets = new ArrayList<String>();
			for (Object p : d.getJSONArray("petArr")) pets.add(((JSONObject) p).getString("pet_name"));
			List<JSONObject> photo = new ArrayList<JSONObject>();
			for (String id : r.p("imgids").split(",")) {
				JSONObject pic = db.find("fosterPictures", "id", id, "mid", r.p("uid"));
				if (pic != null) photo.add(obj("path", pic.getString("path"), "thumb", pic.getString("path")));
			}
			db.add("fosterComments", "commentid", obj("mid", o.getString("mid"), "uid", r.p("uid"), "touid", h == null ? "" : h.getString("uid"),
					"order_id", o.getString("order_id"), "score", r.p("score"), "comment", r.p("comment"), "order_pet", String.join(",", pets),
					"order_days", str(o, "in_service_days"), "createtime", java.time.LocalDate.now().toString(), "photo", photo));
			o.put("is_comment", "1");
			double sum = 0;
			List<JSONObject> all = db.where("fosterComments", "mid", o.getString("mid"));
			for (JSONObject c : all) sum += dbl(c, "score");
			if (h != null) h.put("comment_avg", String.format("%.1f", sum / all.size()));
			return obj("status", "1", "msg", "评价成功", "data", obj("share", d.get("share")));
		});
		// FamilyModel.getTheReasonOfSetting (FosterHomeComplainActivity, FosterHomeTempOrderActivity): TempOrderEntity, data:
		// the "fosterReasons" records {itemid, itemname, itemcode, dicttype, sort} of dicttype "type", by sort.
		on("/ service=Foster.getTheReasonOfSetting", r -> {
			List<JSONObject> found = db.where("fosterReasons", "dicttype", r.p("type"));
			found.sort((a, b) -> Long.compare(num(a, "sort"), num(b, "sort")));
			return obj("status", "1", "msg", "", "data", found);
		});
		// FamilyModel.fosterReport (FosterHomeComplainActivity): a new "fosterReports" record {mid, uid, content, add_time}
		// about an existing home, from an existing user, with some content.
		on("/ service=Foster.fosterReport", r -> {
			if (db.find("fosterHomes", "mid", r.p("mid")) == null || user(r.p("uid")) == null) return obj("status", "0", "msg", "投诉失败");
			if (r.p("content").trim().length() == 0) return obj("status", "0", "msg", "请输入举报的内容!");
			db.add("fosterReports", null, obj("mid", r.p("mid"), "uid", r.p("uid"), "content", r.p("content"), "add_time", String.valueOf(System.currentTimeMillis() / 1000)));
			return obj("status", "1", "msg", "投诉成功");
		});
		// FamilyModel.getFosterSetInfo (FosterHomeSettingActivity): FosterHomeSetting, data: the home of the host "id" with
		// server, the eight KINDS each {service_id, service_name, service_price, is_open "0" when the home offers it (its
		// "services" or "other_services" of that type), else "1"}, img_list its "photos" {img_id, cover_path, isCover}.
		on("/ service=Foster.getFosterSetInfo", r -> {
			JSONObject h = db.find("fosterHomes", "uid", r.p("id"));
			if (h == null) return obj("status", "0", "msg", "还没有寄养家庭");
			List<JSONObject> server = new ArrayList<JSONObject>();
			for (int i = 0; i < KINDS.length; i++) {
				JSONObject sv = offered(h, KINDS[i][1]);
				server.add(obj("service_id", String.valueOf(i + 1), "service_name", KINDS[i][0], "service_price", sv == null ? "" : str(sv, "price"), "is_open", sv == null ? "1" : "0"));
			}
			JSONObject host = user(r.p("id"));
			return obj("status", "1", "msg", "", "data", obj("shop_title", str(h, "shop_title"), "avatar", str(h, "avatar"), "street_addr", str(h, "address"),
					"mobile", host == null ? "" : str(host, "mobile"), "mobile_status", h.getString("mobile_status") == null ? "0" : h.getString("mobile_status"),
					"personal_introduce", str(h, "personal_introduce"), "title_photo", list(h, "title_photo"), "verify_type", list(h, "verifies"),
					"server", server, "img_list", list(h, "photos")));
		});
		// FamilyModel.setFosterSetInfo (FosterHomeSettingActivity's save): "params" as FosterHomeSaveEntity {cover, photo (img_ids),
		// server, mobile_status, personal_introduce} replaces the host's home's services (the open KINDS with their prices),
		// "types" and lowest "price", its photos (those named, in that order: the home's own or the host's uploaded
		// "fosterPictures", the cover marked) and title_photo, its introduction.
		on("/ service=Foster.setFosterSetInfo", r -> {
			JSONObject h = db.find("fosterHomes", "uid", r.p("id"));
			JSONObject info = com.alibaba.fastjson.JSON.parseObject(r.p("params"));
			if (h == null || info == null || info.getJSONArray("server") == null) return obj("status", "0", "msg", "保存失败");
			List<JSONObject> services = new ArrayList<JSONObject>(), others = new ArrayList<JSONObject>();
			List<String> types = new ArrayList<String>();
			double lowest = Double.MAX_VALUE;
			for (Object x : info.getJSONArray("server")) {
				JSONObject sv = (JSONObject) x;
				int kind = (int) num(sv, "service_id") - 1;
				if (!"0".equals(sv.getString("is_open")) || kind < 0 || kind >= KINDS.length) continue;
				if (dbl(sv, "service_price") <= 0) return obj("status", "0", "msg", "服务金额必须大于0");
				JSONObject old = offered(h, KINDS[kind][1]);
				JSONObject line = obj("foster_service_id", old == null ? h.getString("mid") + (kind + 1) : old.getString("foster_service_id"),
						"name", KINDS[kind][0], "price", str(sv, "service_price"), "type", KINDS[kind][1]);
				("1".equals(KINDS[kind][2]) ? services : others).add(line);
				types.add(KINDS[kind][1]);
				if ("1".equals(KINDS[kind][2])) lowest = Math.min(lowest, dbl(sv, "service_price"));
			}
			if (services.isEmpty()) return obj("status", "0", "msg", "请至少开启一项寄养服务");
			List<Object> photos = new ArrayList<Object>();
			List<String> paths = new ArrayList<String>();
			for (String id : str(info, "photo").split(",")) {
				JSONObject p = null, up = db.find("fosterPictures", "id", id, "mid", r.p("id"));
				for (Object x : (List<?>) list(h, "photos")) if (id.equals(str((JSONObject) x, "img_id"))) p = (JSONObject) x;
				if (p == null && up != null) p = obj("img_id", id, "cover_path", up.getString("path"));
				if (p == null) continue;
				p.put("isCover", str(info, "cover").equals(id) ? "1" : "0");
				photos.add(p);
				paths.add(str(p, "cover_path"));
			}
			h.put("services", services);
			h.put("other_services", others);
			h.put("types", String.join(",", types));
			h.put("price", String.format("%.0f", lowest));
			h.put("photos", photos);
			h.put("title_photo", paths);
			h.put("personal_introduce", str(info, "personal_introduce"));
			if (info.getString("mobile_status") != null) h.put("mobile_status", info.getString("mobile_status"));
			return obj("status", "1", "msg", "保存成功");
		});
		// CustomerModel.getFamilyFosterPet (FosterHomePetingActivity, from a home's detail): FosterPetListEntity, data: the
		// pets ("pets" {petid, pet_name, icon, breed, birth, sex}) of the home "id"'s "fosterOrders" in service now
		// (order_status 3), each with the order's dates as server_time.
		on("/ service=Foster.getFosterPetList", r -> {
			List<JSONObject> pets = new ArrayList<JSONObject>();
			for (JSONObject o : db.where("fosterOrders", "mid", r.p("id"))) {
				if (!"3".equals(o.getString("order_status"))) continue;
				for (Object x : order(o).getJSONArray("petArr")) {
					JSONObject p = db.find("pets", "petid", ((JSONObject) x).getString("pet_id"));
					pets.add(obj("petid", p.getString("petid"), "title", str(p, "pet_name"), "cover", str(p, "icon"), "breed", str(p, "breed"),
							"birth", str(p, "birth"), "sex", str(p, "sex"), "is_bind", "0",
							"server_time", str(o, "service_start_time") + "~" + str(o, "service_end_time")));
				}
			}
			return obj("status", "1", "msg", "", "data", pets);
		});
		// FamilyModel.uploadfile (FosterHomeEnvironAlbumActivity: module JY_HOME; FosterHomeEvluationActivity: COMMENT): UpImgEntity,
		// data.{id, url} of a new "fosterPictures" record {id, mid (the uid), type (the module), file (the name of the file sent), path}.
		on("private.api.fosterhub.example / service=CDN.uploadFile", r -> {
			if (r.p("file").isEmpty() || user(r.p("uid")) == null) return obj("status", "0", "msg", "上传失败");
			JSONObject pic = db.add("fosterPictures", "id", obj("mid", r.p("uid"), "type", r.p("module"), "file", r.p("file")));
			pic.put("path", "http://private.api.fosterhub.example/img/" + r.p("module").toLowerCase() + pic.getString("id") + ".jpg");
			return obj("status", "1", "msg", "", "data", obj("id", pic.getString("id"), "url", pic.getString("path")));
		});
		// FamilyModel.getFosterCommentReply (FosterHomerEvaluateFragment): FosterComment, data: the "fosterComments" record
		// "commentid" of the writer "id", taking reply {add_time, author (the home's host), content}.
		on("/ service=Comment.setFosterCommentReply", r -> {
			JSONObject c = db.find("fosterComments", "commentid", r.p("commentid"));
			if (c == null || !r.p("id").equals(c.getString("uid"))) return obj("status", "0", "msg", "回复失败");
			JSONObject host = user(c.getString("touid"));
			c.put("reply", obj("add_time", java.time.LocalDate.now().toString(), "author", host == null ? "" : str(host, "username"), "content", r.p("content")));
			return obj("status", "1", "msg", "回复成功", "data", c);
		});
		// FamilyModel.fosterOrderOperate (FosterHomeManageActivity opening, FosterHomeTempOrderActivity closing with a reason):
		// the home of the host "id" takes shop_status 0 (taking orders) for type OPEN, 1 for CLOSE, with the reason "tag"
		// as its shop_status_tag.
		on("/ service=Foster.shopIOButton", r -> {
			JSONObject h = db.find("fosterHomes", "uid", r.p("id"));
			if (h == null || !r.p("type").matches("OPEN|CLOSE")) return obj("status", "0", "msg", "操作失败");
			h.put("shop_status", "OPEN".equals(r.p("type")) ? "0" : "1");
			h.put("shop_status_tag", "OPEN".equals(r.p("type")) ? "" : r.p("tag"));
			return obj("status", "1", "msg", "OPEN".equals(r.p("type")) ? "已开始接单" : "已暂停接单");
		});
		// CustomerModel.userCollectionFoster (FosterHomeDetailActivity's collect button): adds or removes the
		// "fosterCollects" record {uid, mid} of "uid" and the home "id".
		on("/ service=Foster.userCollectionFoster", r -> {
			if (user(r.p("uid")) == null || db.find("fosterHomes", "mid", r.p("id")) == null) return obj("status", "0", "msg", "收藏失败");
			return obj("status", "1", "msg", toggle("fosterCollects", r.p("uid"), "mid", r.p("id")) ? "收藏成功" : "取消收藏");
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

	/** The services a home may offer, by service_id 1..8 (FosterHomeSettingActivity's rows): name, type code, pet (1) or other (0). */
	private static final String[][] KINDS = { { "小型犬", "S", "1" }, { "中型犬", "M", "1" }, { "大型犬", "B", "1" }, { "猫", "CAT", "1" },
			{ "小宠", "PET", "1" }, { "幼犬", "CPET", "1" }, { "洗澡", "XZ", "0" }, { "接送", "JS", "0" } };

	/** The home's service of the type code, or null. */
	private static JSONObject offered(JSONObject h, String type) {
		for (String f : new String[] { "services", "other_services" }) {
			for (Object o : (List<?>) list(h, f)) if (type.equals(((JSONObject) o).getString("type"))) return (JSONObject) o;
		}
		return null;
	}

	/** The service of the home whose foster_service_id is id, or null. */
	private static JSONObject service(JSONObject h, String id) {
		for (String f : new String[] { "services", "other_services" }) {
			for (Object o : (List<?>) list(h, f)) if (id.equals(((JSONObject) o).getString("foster_service_id"))) return (JSONObject) o;
		}
		return null;
	}

	/**
	 * An order as its detail and the lists show it: the record with the home's and the user's names and pictures, its pets and
	 * services; its add_time and pay_time (seconds) as the dates C2cOrderDetail shows (yyyy-MM-dd HH:mm).
	 */
	private JSONObject order(JSONObject o) {
		JSONObject d = new JSONObject(new java.util.HashMap<String, Object>(o));
		JSONObject h = db.find("fosterHomes", "mid", o.getString("mid"));
		JSONObject u = user(o.getString("uid"));
		d.put("shop_title", h == null ? "" : str(h, "shop_title"));
		d.put("avatar", h == null ? "" : str(h, "avatar"));
		d.put("address", h == null ? "" : str(h, "address"));
		d.put("shop_mobile", h == null ? "" : str(h, "mobile"));
		d.put("mobile_status", h == null ? "0" : h.getString("mobile_status") == null ? "0" : h.getString("mobile_status"));
		d.put("username", u == null ? "" : str(u, "username"));
		d.put("userface", u == null ? "" : str(u, "userface"));
		d.put("orderstatus_msg", STATUS[(int) Math.min(num(o, "order_status"), STATUS.length - 1)]);
		d.put("order_date", str(o, "service_start_time") + "~" + str(o, "service_end_time"));
		List<JSONObject> pets = new ArrayList<JSONObject>(), others = new ArrayList<JSONObject>();
		List<String> icons = new ArrayList<String>();
		for (Object line : com.alibaba.fastjson.JSON.parseArray(o.getString("service_info") == null ? "[]" : o.getString("service_info"))) {
			JSONObject l = (JSONObject) line;
			JSONObject sv = h == null ? null : service(h, str(l, "foster_service_id"));
			String price = sv == null ? "0" : str(sv, "price");
			JSONObject pet = db.find("pets", "petid", str(l, "pet_id"));
			if (pet != null) {
				icons.add(str(pet, "icon"));
				pets.add(obj("pet_id", str(pet, "petid"), "pet_name", str(pet, "pet_name"), "pet_icon", str(pet, "icon"), "pet_breed", str(pet, "breed"),
						"in_service_days", str(o, "in_service_days"), "price", price, "total_price", String.format("%.2f", dbl(sv, "price") * num(o, "in_service_days"))));
			} else {
				others.add(obj("service_name", sv == null ? "" : str(sv, "name"), "price", price, "in_service_days", str(l, "times"),
						"total_price", String.format("%.2f", dbl(sv, "price") * num(l, "times"))));
			}
		}
		d.put("petArr", pets);
		d.put("other_server", others);
		d.put("petIcon", icons);
		for (String f : new String[] { "add_time", "pay_time" }) if (!empty(o, f)) d.put(f, date(o, f));
		for (String f : new String[] { "used_money", "user_note", "pay_type", "pay_time", "receive_time" }) if (d.get(f) == null) d.put(f, "");
		for (String f : new String[] { "bonus_money", "money_paid", "money_free", "pay_money" }) if (d.get(f) == null) d.put(f, "0.00");
		d.put("unpay_money", String.format("%.2f", dbl(o, "order_amount") - dbl(d, "money_paid")));
		if (d.get("share") == null) d.put("share", obj("num", "0", "share_title", str(d, "shop_title"), "share_url", "http://m.fosterhub.example/order/" + o.getString("order_id")));
		return d;
	}

	private static final String[] STATUS = { "待接单", "待支付", "已接单", "服务中", "已关闭", "待确认", "接单取消", "申请退款", "申请退款", "已完成" };

	/** Whether the comment c falls under the host's tab type: DHF awaiting a reply, HP good, ZP middling, CP bad; any other: all. */
	private static boolean ofType(JSONObject c, String type) {
		long score = num(c, "score");
		if ("DHF".equals(type)) return c.getJSONObject("reply") == null || empty(c.getJSONObject("reply"), "add_time");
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
		o.put("is_collection", db.find("fosterCollects", "uid", r.p("uid"), "mid", mid) == null ? "0" : "1");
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

	/** Kilometres between the request's lat, lng and the home's. */
	private static double km(Req r, JSONObject h) {
		double lat1 = Math.toRadians(dbl(h, "lat")), lat2 = Math.toRadians(parse(r.p("lat")));
		double dLng = Math.toRadians(dbl(h, "lng") - parse(r.p("lng")));
		double c = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
	}
}
