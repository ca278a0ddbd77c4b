/* Backend replacement (stand-in for the app's servers): the service tab's home (its banners), the foster check and the update check of the main screen; beauticians, their comments and products; bathing orders and the checkstand. */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServiceHandler extends Handler {
	@Override
	protected void routes() {
		// MoccaApi.otoHomeBanner: OTOBannerBean, data.banner.
		on("/ m=O2O a=serverIndexInfo", r -> obj("status", "1", "msg", "", "data", obj("banner", banners("service"))));
		// MoccaApi.otoHomeInfo (the main screen's foster check): OTOHomeInfo from the user's record; isauth -1 when
		// the user never applied, ispush as a=pushStatus keeps it ("1" when never set), commentCount the "fosterComments"
		// records {touid} to the user.
		on("/ m=O2O a=firstPage", r -> {
			JSONObject u = user(r.p("mid"));
			if (u == null) return obj("status", "0", "msg", "用户不存在");
			return obj("status", "1", "msg", "", "data", obj("ismember", u.getString("ismember") == null ? "0" : u.getString("ismember"),
					"isauth", u.getString("isauth") == null ? "-1" : u.getString("isauth"), "ispush", u.getString("ispush") == null ? "1" : u.getString("ispush"),
					"commentCount", String.valueOf(db.where("fosterComments", "touid", u.getString("uid")).size())));
		});
		// MoccaApi.checkUpdate: android.{version, needup, force, url, content}; an update when settings.androidVersion
		// is above the version the app sends.
		on("/ m=O2O a=getVersion", r -> {
			JSONObject s = db.one("settings");
			long latest = num(s, "androidVersion");
			boolean newer = latest > r.i("version", 0);
			return obj("android", obj("version", String.valueOf(newer ? latest : r.i("version", 0)), "needup", newer ? "1" : "0",
					"force", newer && "1".equals(s.getString("androidForce")) ? "1" : "0",
					"url", s.getString("androidUrl") == null ? "" : s.getString("androidUrl"),
					"content", s.getString("androidNotes") == null ? "" : s.getString("androidNotes")));
		});
		// BeauticianModel.getBeautList, NearbyBeauticianListAdapter.nextPage: BeauticianBean, data.list a page of the
		// "beauticians" records {bid, realname, icon, order_count, comment_count, comment_ratio, city, busy}, those of the
		// city when one is sent, leaving out those whose "busy" dates hold the date sent.
		on("/ m=O2O a=beautList2_0", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject b : db.list("beauticians")) {
				if (r.p("city").length() > 0 && !r.p("city").equals(b.getString("city"))) continue;
				if (r.p("date").length() > 0 && String.valueOf(b.getString("busy")).contains(r.p("date"))) continue;
				found.add(beautician(b));
			}
			return obj("status", "1", "msg", "", "data", obj("count", found.size(), "list", page(found, r.i("page", 1), r.i("pageSize", 10))));
		});
		// BeauticianModel.getBeauListSelect: TimeFilter, data [{title, date, value}]: "不限" and the next seven days.
		on("/ m=O2O a=getBeautListSelect2_0", r -> {
			List<JSONObject> days = new ArrayList<JSONObject>();
			days.add(obj("title", "不限", "date", "", "value", ""));
			Calendar c = Calendar.getInstance();
			for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1))
				days.add(obj("title", new SimpleDateFormat("EEE", Locale.CHINA).format(c.getTime()),
						"date", new SimpleDateFormat("MM-dd").format(c.getTime()), "value", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
			return obj("status", "1", "msg", "", "data", days);
		});
		// BeauticianModel.getBeautDetail: BeauticianDetailBean, the "beauticians" record {bid} as data.info (isCollection
		// "1" when a "beauticianCollections" record {uid, bid} holds it), data.introduce {content: introduce, photo:
		// photos}, data.server_layout, and its "serviceProducts" {bid, cat_id, cat_name, ...} grouped by category.
		on("/ m=O2O a=beautDetail2_0", r -> {
			JSONObject b = db.find("beauticians", "bid", r.p("bid"));
			if (b == null) return obj("status", 0, "msg", "美容师不存在");
			JSONObject info = beautician(b);
			info.put("isCollection", db.find("beauticianCollections", "uid", r.p("uid"), "bid", r.p("bid")) != null ? "1" : "0");
			Map<String, JSONObject> cats = new LinkedHashMap<String, JSONObject>();
			for (JSONObject p : db.where("serviceProducts", "bid", r.p("bid"))) {
				JSONObject c = cats.get(p.getString("cat_id"));
				if (c == null) cats.put(p.getString("cat_id"), c = obj("cat_id", p.getString("cat_id"), "cat_name", p.getString("cat_name"), "data", new ArrayList<JSONObject>()));
				((List<JSONObject>) c.get("data")).add(p);
			}
			for (JSONObject c : cats.values()) c.put("max_view", String.valueOf(Math.min(4, (((List<?>) c.get("data")).size() + 1) / 2 * 2)));
			return obj("status", 1, "msg", "", "data", obj("info", info, "server_layout", b.getString("server_layout"),
					"introduce", obj("content", b.getString("introduce"), "photo", b.get("photos") == null ? new ArrayList<JSONObject>() : b.get("photos")),
					"server_product", new ArrayList<JSONObject>(cats.values()),
					"share", obj("share_title", b.getString("realname"), "share_description", b.getString("introduce"), "share_img_url", "", "share_url", "")));
		});
		// UserModel.beautCollection (BeauticianDetailsActivityNew's collect button): adds or removes the
		// "beauticianCollections" record {uid, bid}.
		on("/ m=O2O a=beautCollection", r -> {
			if (user(r.p("uid")) == null || db.find("beauticians", "bid", r.p("bid")) == null) return obj("status", "0", "msg", "收藏失败");
			return obj("status", "1", "msg", toggle("beauticianCollections", r.p("uid"), "bid", r.p("bid")) ? "收藏成功" : "取消收藏");
		});
		// UserModel.getBeautCollectionList (CollectBeauticianFragment, my collection's beauticians tab): BeauticianBean,
		// data.list a page of the "beauticians" of the user's "beauticianCollections" records {uid, bid}, as the lists show them.
		on("/ m=O2O a=beautCollectionList", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject c : db.where("beauticianCollections", "uid", r.p("uid"))) {
				JSONObject b = db.find("beauticians", "bid", c.getString("bid"));
				if (b != null) found.add(beautician(b));
			}
			return obj("status", "1", "msg", "", "data", obj("count", found.size(), "list", page(found, r.i("page", 1), r.i("pageSize", 10))));
		});
		// BeauticianModel.getBeautComment: BeauticianListComment, data.list a page of the "beauticianComments" records {bid,
		// commentid, uid, uname, icon, score, comment, createtime (seconds, sent as the date BeauticianEvaluateAdapter_New shows), photo},
		// data.count all of them.
		on("/ m=O2O a=getBeautCommentList2_0", r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject c : db.where("beauticianComments", "bid", r.p("bid"))) {
				JSONObject o = new JSONObject(new HashMap<String, Object>(c));
				if (o.get("photo") == null) o.put("photo", new ArrayList<JSONObject>());
				o.put("createtime", date(c, "createtime"));
				all.add(o);
			}
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(all.size()), "list", page(all, r.i("page", 1), r.i("pageSize", 10))));
		});
		// GoodsModel.getGoodsDetail (a beautician's product): GoodEntity, the "serviceProducts" record {service_product_id}
		// with its photos (its thumb when it has none), and its beautician as info and server_layout.
		on("/ m=O2O a=beautProductDetail2_0", r -> {
			JSONObject p = db.find("serviceProducts", "service_product_id", r.p("service_product_id"));
			if (p == null) return obj("status", "0", "msg", "服务不存在");
			JSONObject o = new JSONObject(new HashMap<String, Object>(p));
			JSONObject b = db.find("beauticians", "bid", p.getString("bid"));
			if (o.get("photo") == null) o.put("photo", Collections.singletonList(obj("path", p.getString("product_thumb"), "thumb", p.getString("product_thumb"))));
			if (b != null) o.put("info", beautician(b));
			if (b != null) o.put("server_layout", b.getString("server_layout"));
			return obj("status", "1", "msg", "", "data", o);
		});
		// GoodsModel.getUserPetList (PetInfoDialog, BeauticianShopModel): ServerPetInfo, data the user's "pets" records
		// {id, uid, title, cover}, can_use "1" unless the record says otherwise.
		on("/ m=O2O a=getUserPetList2_0", r -> {
			List<JSONObject> pets = new ArrayList<JSONObject>();
			for (JSONObject p : db.where("pets", "uid", r.p("uid"))) {
				JSONObject o = new JSONObject(new HashMap<String, Object>(p));
				if (empty(o, "can_use")) o.put("can_use", "1");
				pets.add(o);
			}
			return obj("status", "1", "msg", "", "data", pets);
		});
		// OrderModel.getUserBouns: RedBounsEntity, data.number the user's bath red packets they can use (usableRedPackets).
		on("/ m=O2O a=getUserBonusNumber2_0", r -> obj("status", "1", "msg", "", "data", obj("number", usableRedPackets(r.p("uid"), BATH).size())));
		// OrderModel.addOrder (OrderServiceActivity): CreateOrderEntity, a new "serviceOrders" record {order_id, uid, bid,
		// products [the "serviceProducts" of service_product_id "pid_petid,..." with their pet], order_amount, order_status
		// "0" (unpaid), add_time (seconds), ...}; isadd "1" keeps the address as a "serviceAddresses" record {uid, ...}.
		on("/ m=O2O a=addOrder2_0", r -> {
			if (user(r.p("uid")) == null) return obj("status", "0", "msg", "请先登录");
			List<JSONObject> products = new ArrayList<JSONObject>();
			for (String item : r.p("service_product_id").split(",")) {
				String[] idPet = item.split("_", 2);
				JSONObject p = db.find("serviceProducts", "service_product_id", idPet[0]);
				if (p == null) return obj("status", "0", "msg", "服务不存在");
				JSONObject pet = idPet.length > 1 ? db.find("pets", "id", idPet[1]) : null;
				products.add(obj("service_product_id", idPet[0], "product_name", p.getString("product_name"), "product_price", p.getString("product_price"),
						"pet_id", idPet.length > 1 ? idPet[1] : "", "pet_nickname", pet == null ? "" : pet.getString("title")));
			}
			JSONObject order = obj("uid", r.p("uid"), "bid", r.p("bid"), "mobile", r.p("mobile"), "username", r.p("username"),
					"province", r.p("province"), "city", r.p("city"), "area", r.p("area"), "street_addr", r.p("street_addr"), "address", r.p("address"),
					"order_amount", r.p("order_amount"), "bonus_id", r.p("bonus_id"), "user_note", r.p("user_note"),
					"service_start_time", r.p("service_start_time"), "sid", r.p("sid"), "order_status", "0", "pay_status", "0", "user_status", "0",
					"comment_status", "0", "can_reorder", "1", "money_paid", "0.00", "products", products,
					"add_time", String.valueOf(System.currentTimeMillis() / 1000));
			db.add("serviceOrders", "order_id", order);
			if ("1".equals(r.p("isadd")))
				db.add("serviceAddresses", "addrid", obj("uid", r.p("uid"), "username", r.p("username"), "mobile", r.p("mobile"), "province", r.p("province"),
						"city", r.p("city"), "area", r.p("area"), "street_addr", r.p("street_addr"), "address", r.p("address"), "lat", r.p("lat"), "lng", r.p("lng")));
			return obj("status", "1", "msg", "", "data", obj("order_info", obj("order_id", order.getString("order_id"))));
		});
		// UserModel.getUserUsedAddress (CommonAddressActivity): AddressEntity, data the user's "serviceAddresses" records
		// {addrid, uid, province, city, area, street_addr, address, lat, lng}.
		on("/ m=O2O a=getUserUsedAddress2_0", r -> obj("status", "1", "msg", "", "data", db.where("serviceAddresses", "uid", r.p("uid"))));
		// AddressModel.checkBetui (to api.petapp.example): CheckBeauti, data.status 1 when the "beauticians" record {bid} serves the place: within its
		// "radius" km of its lat, lng (a beautician without them serves everywhere), else 0 with a message.
		on("api.petapp.example / m=O2O a=scopeServices", r -> {
			JSONObject b = db.find("beauticians", "bid", r.p("bid"));
			if (b == null) return obj("status", "0", "msg", "美容师不存在");
			boolean serves = empty(b, "radius") || distanceKm(b, r.p("lat"), r.p("lng")) <= Double.parseDouble(b.getString("radius"));
			return obj("status", "1", "msg", serves ? "" : "该地址不在美容师的服务范围内", "data", obj("status", serves ? 1 : 0));
		});
		// OrderModel.getTimeList (ChoseTimeActivity): TimeListEntity, data.timeRange the next seven days {title, date, value},
		// data.BeauticianTimeList.Identification the first day's slots. MoccaApi.getTimeList (mode_shower.ChoseTimeActivity, the
		// bath booking of WashPetHomeActivity_New_bak) reads each day as MTimeAdmin's {Week, time}.
		on("/ m=O2O a=getTimeList2_0", r -> {
			List<JSONObject> days = week();
			return obj("status", "1", "msg", "", "data", obj("timeRange", days,
					"BeauticianTimeList", obj("Identification", slots(r.p("bid"), days.get(0).getString("value")))));
		});
		// MoccaApi.beauticianTime (mode_shower.ChoseTimeActivity type 2, the 详情 of a beautician BeauticianAdapter_New can't book,
		// and a day tapped there): MTimeAdmin, the days of getTimeList2_0, each State "1" (忙) when the "beauticians" record {bid}
		// has it among its "busy" dates or none of its slots that day is free, else "0" (闲); data.BeauticianTimeList.Identification
		// the slots of the day sent as time, the first day when none is.
		on("/ m=O2O a=Time", r -> {
			List<JSONObject> days = week();
			JSONObject b = db.find("beauticians", "bid", r.p("bid"));
			for (JSONObject d : days) {
				boolean free = b != null && !String.valueOf(b.getString("busy")).contains(d.getString("value"));
				boolean open = false;
				for (JSONObject slot : slots(r.p("bid"), d.getString("value"))) open |= "2".equals(slot.getString("disable"));
				d.put("State", free && open ? "0" : "1");
			}
			String day = r.p("time").length() > 0 ? r.p("time") : days.get(0).getString("value");
			return obj("status", "1", "msg", "", "data", obj("timeRange", days, "BeauticianTimeList", obj("Identification", slots(r.p("bid"), day))));
		});
		// OrderModel.getSingleTime (a day tapped in ChoseTimeActivity): SingleTimeEntity, data.BeauticianTimeList that day's slots.
		on("/ m=O2O a=singleTime2_0", r -> obj("status", "1", "msg", "", "data", obj("BeauticianTimeList", slots(r.p("bid"), r.p("date")))));
		// OrderModel.payOrderInfo (CheckstandFosterActivity): PayOrderEntity, what the "serviceOrders" record {order_id, uid}
		// still costs: its products' prices, less its red packet ("bonuses" {bonus_id, type_money}), the user's vip_card_money, user_money.
		on("/ m=O2O a=payOrderInfo2_0", r -> {
			JSONObject o = db.find("serviceOrders", "order_id", r.p("order_id"));
			if (o == null || !r.p("uid").equals(o.getString("uid"))) return obj("status", "0", "msg", "订单不存在");
			return obj("status", "1", "msg", "", "data", payInfo(o));
		});
		// OrderModel.confirmOrder: settles the "serviceOrders" record whose pay_sn is "S" + order_id when bonus, card and balance
		// cover it: order_status "1" (paid, waiting for the visit; what paid it kept), the bonus used, card and balance lowered; else status "0", still to pay.
		// The card's part is kept as a "vipCosts" record {uid, cost_service (the products' names), cost_money, addtime}, which the card's consume tab reads.
		on("/ m=O2O a=confirmOrder2_0", r -> {
			JSONObject o = db.find("serviceOrders", "order_id", r.p("pay_sn").replaceFirst("^S", ""));
			if (o == null || !r.p("uid").equals(o.getString("uid"))) return obj("status", "0", "msg", "订单不存在");
			JSONObject pay = payInfo(o);
			if (Double.parseDouble(pay.getString("pay_money")) > 0) return obj("status", "0", "msg", "还需支付" + pay.getString("pay_money") + "元");
			JSONObject u = user(o.getString("uid"));
			u.put("vip_card_money", money(dbl(u, "vip_card_money") - dbl(pay, "vip_card_money")));
			if (dbl(pay, "vip_card_money") > 0) {
				List<String> names = new ArrayList<String>();
				for (Object p : o.getJSONArray("products")) names.add(((JSONObject) p).getString("product_name"));
				db.add("vipCosts", null, obj("uid", u.getString("uid"), "cost_service", String.join(" ", names), "cost_money", pay.getString("vip_card_money"),
						"addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
			}
			u.put("user_money", money(dbl(u, "user_money") - dbl(pay, "used_money")));
			JSONObject bonus = db.find("bonuses", "bonus_id", o.getString("bonus_id"));
			if (bonus != null) bonus.put("used_time", String.valueOf(System.currentTimeMillis() / 1000));
			o.put("order_status", "1");
			o.put("money_paid", pay.getString("product_amount"));
			o.put("bonus_money", pay.getString("bonus_money"));
			o.put("vip_used_money", pay.getString("vip_card_money"));
			o.put("used_money", pay.getString("used_money"));
			return obj("status", "1", "msg", "支付成功");
		});
		// OrderModel.orderList (ShowerListFragment_New): ShowerOrderListEntity, data.list a page of the user's "serviceOrders",
		// newest first, with their products as product and their beautician's icon and realname; an unpaid one past its day to pay cancelled (lapse).
		on("/ m=O2O a=orderList2_0", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject o : db.where("serviceOrders", "uid", r.p("uid"))) if (!"1".equals(o.getString("deleted"))) mine.add(0, listed(lapse(o)));
			return obj("status", "1", "msg", "", "data", obj("list", page(mine, r.i("page", 1), r.i("pageSize", 10))));
		});
		// MoccaApi.orderShowerList_new (ShowerListActivity_New, from the service order notice): ShowerOrderBean, data.order_info a
		// page of the user's "serviceOrders", newest first, each with order_amount (its products' prices), its products as
		// pet_info [{pet_name: pet_nickname, pname: product_name}] and its username as user_info, cancelled as orderList2_0; data.total all of them.
		on("/ m=O2O a=xzOrderList", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject o : db.where("serviceOrders", "uid", r.p("uid"))) {
				if ("1".equals(o.getString("deleted"))) continue;
				JSONObject l = new JSONObject(new HashMap<String, Object>(lapse(o)));
				List<JSONObject> pets = new ArrayList<JSONObject>();
				for (Object p : o.getJSONArray("products")) pets.add(obj("pet_name", ((JSONObject) p).getString("pet_nickname"), "pname", ((JSONObject) p).getString("product_name")));
				l.put("order_amount", payInfo(o).getString("product_amount"));
				l.put("pet_info", pets);
				l.put("user_info", Collections.singletonList(obj("username", o.getString("username"))));
				mine.add(0, l);
			}
			return obj("status", "1", "msg", "", "data", obj("total", String.valueOf(mine.size()), "order_info", page(mine, r.i("page", 1), r.i("pageSize", 10))));
		});
		// OrderModel.orderInfo (ShowerDetailActivity_New): OrderInfoEntity, the user's "serviceOrders" record {order_id} as
		// userinfo (service_time its service_start_time as a date), orderinfo (its pay info, the card's part as vip_card_free, add_time
		// as a date, times the seconds left to pay an unpaid order: payTimeLeft; past them, cancelled: lapse), beautinfo (its beautician), serverinfo (its products), share its red packet's share
		// (RedPacketShareTest); messages its refund's.
		on("/ m=O2O a=orderInfo2_0", r -> {
			JSONObject o = lapse(db.find("serviceOrders", "order_id", r.p("order_id")));
			if (o == null || !r.p("uid").equals(o.getString("uid"))) return obj("status", "0", "msg", "订单不存在");
			JSONObject pay = payInfo(o), b = db.find("beauticians", "bid", o.getString("bid"));
			JSONObject refund = db.find("serviceRefunds", "order_id", o.getString("order_id"));
			JSONObject orderinfo = obj("order_sn", pay.getString("order_sn"), "order_status", o.getString("order_status"), "pay_status", o.getString("pay_status"),
					"user_status", o.getString("user_status"), "comment_status", o.getString("comment_status"), "product_amount", pay.getString("product_amount"),
					"bonus_money", pay.getString("bonus_money"), "order_amount", pay.getString("product_amount"), "pay_money", pay.getString("pay_money"),
					"vip_card_free", pay.getString("vip_card_money"), "paid_money", o.getString("money_paid"), "add_time", date(o, "add_time"),
					"times", payTimeLeft(o, "0".equals(o.getString("order_status"))));
			return obj("status", "1", "msg", "", "data", obj("order_status", o.getString("order_status"), "can_reorder", o.getString("can_reorder"),
					"userinfo", obj("username", o.getString("username"), "mobile", o.getString("mobile"), "service_time", date(o, "service_start_time"),
							"province", o.getString("province"), "city", o.getString("city"), "area", o.getString("area"),
							"street_addr", o.getString("street_addr"), "address", o.getString("address"), "user_note", o.getString("user_note")),
					"orderinfo", orderinfo, "beautinfo", b == null ? obj() : beautician(b), "serverinfo", o.get("products"),
					"share", o.get("share") != null ? o.get("share") : obj("share_title", "", "share_description", "", "share_url", "", "share_img_url", ""),
					"messages", refund == null ? "" : refund.getString("message")));
		});
		// MoccaApi.getApplyContent (CancelReservationActivity): CancleReservation for a paid "serviceOrders" record
		// (order_status "1"): what it was paid with, the "serviceCancelReasons" {reason} and settings.serviceCancelRules.
		on("/ m=O2O a=getApplyContent", r -> {
			JSONObject o = db.find("serviceOrders", "order_id", r.p("order_id"));
			if (o == null || !r.p("uid").equals(o.getString("uid")) || !"1".equals(o.getString("order_status"))) return obj("status", "0", "msg", "订单状态不正确");
			List<String> why = new ArrayList<String>();
			for (JSONObject c : db.list("serviceCancelReasons")) why.add(c.getString("reason"));
			return obj("status", "1", "msg", "", "data", obj("order_info", refundOf(o),
					"apply_info", obj("apply_why", why, "apply_rule", db.one("settings").get("serviceCancelRules"))));
		});
		// MoccaApi.applyBackMoney: the paid "serviceOrders" record goes to order_status "5" (refunding) with its reason, and
		// a "serviceRefunds" record {order_id, message, time, back_money, bonus_money, vip_card_money} tells where it goes.
		on("/ m=O2O a=applyBackMoney", r -> {
			JSONObject o = db.find("serviceOrders", "order_id", r.p("order_id"));
			if (o == null || !r.p("uid").equals(o.getString("uid")) || !"1".equals(o.getString("order_status"))) return obj("status", "0", "msg", "订单状态不正确");
			JSONObject paid = refundOf(o);
			o.put("order_status", "5");
			o.put("cancel_reason", r.p("reason"));
			db.add("serviceRefunds", null, obj("order_id", o.getString("order_id"), "message", "退款申请已提交", "time",
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), "back_money", dbl(paid, "money_paid") + dbl(paid, "used_money"),
					"bonus_money", dbl(paid, "bonus_money"), "vip_card_money", dbl(paid, "vip_used_money")));
			return obj("status", "1", "msg", "申请成功");
		});
		// MoccaApi.getApplyMoneyPlan (ShowerRefundDestinationActivity): RefundBean, data the order's "serviceRefunds" records.
		on("/ m=O2O a=getBackMoneyDetail", r -> obj("status", "1", "msg", "", "data", db.where("serviceRefunds", "order_id", r.p("order_id"))));
		// OrderModel.getReAdd (RecreateOrderActivity): ReOrderEntity, the user's "serviceOrders" record {order_id} again: its
		// contact and address, its products by pet (with the "serviceProducts" product_type), bonusNumber their usable bath red packets (usableRedPackets).
		on("/ m=O2O a=getReAddOrder", r -> {
			JSONObject o = db.find("serviceOrders", "order_id", r.p("order_id"));
			if (o == null || !r.p("uid").equals(o.getString("uid"))) return obj("status", "0", "msg", "订单不存在");
			Map<String, List<JSONObject>> byPet = new LinkedHashMap<String, List<JSONObject>>();
			for (Object item : o.getJSONArray("products")) {
				JSONObject p = new JSONObject(new HashMap<String, Object>((JSONObject) item));
				JSONObject sp = db.find("serviceProducts", "service_product_id", p.getString("service_product_id"));
				p.put("product_type", sp == null ? "0" : sp.getString("product_type"));
				p.put("price", sp == null ? p.getString("product_price") : sp.getString("price"));
				if (!byPet.containsKey(p.getString("pet_id"))) byPet.put(p.getString("pet_id"), new ArrayList<JSONObject>());
				byPet.get(p.getString("pet_id")).add(p);
			}
			JSONObject d = obj("bid", o.getString("bid"), "mobile", o.getString("mobile"), "username", o.getString("username"), "addrid", o.getString("addrid"),
					"product", new ArrayList<List<JSONObject>>(byPet.values()), "bonusNumber", usableRedPackets(o.getString("uid"), BATH).size());
			for (String f : new String[] { "province", "city", "area", "street_addr", "address" }) d.put(f, o.getString(f) == null ? "" : o.getString(f));
			d.put("lat", o.getString("lat") == null ? "0" : o.getString("lat"));
			d.put("lng", o.getString("lng") == null ? "0" : o.getString("lng"));
			return obj("status", "1", "msg", "", "data", d);
		});
		// OrderModel.getBonus (RedBonusActivity, type "XZ", a bath): RedEnvelopesBean, the user's bath red packets (redPackets).
		on("/ m=O2O a=getBonus2_0", r -> obj("status", "1", "msg", "", "data", redPackets(r.p("uid"), BATH)));
		// OrderModel.addOrderComment (FamilyEvluationActivity): a "beauticianComments" record {bid, uid, uname, score (the three
		// scores' mean, each sent as "4.0分"), comment} for the user's finished "serviceOrders" record, whose comment_status becomes "1".
		on("/ m=O2O a=addOrderComment", r -> {
			JSONObject o = db.find("serviceOrders", "order_id", r.p("order_id"));
			if (o == null || !r.p("uid").equals(o.getString("uid")) || !"3".equals(o.getString("order_status"))) return obj("status", "0", "msg", "订单不能评价");
			if ("1".equals(o.getString("comment_status"))) return obj("status", "0", "msg", "订单已评价");
			double score = 0;
			for (String f : new String[] { "env_score", "att_score", "fac_score" }) score += dbl(obj("s", r.p(f).replaceAll("[^0-9.]", "")), "s") / 3;
			db.add("beauticianComments", "commentid", obj("bid", o.getString("bid"), "uid", r.p("uid"), "uname", r.p("username"), "order_id", r.p("order_id"),
					"score", money(score), "comment", r.p("comment"), "createtime", String.valueOf(System.currentTimeMillis() / 1000)));
			o.put("comment_status", "1");
			return obj("status", "1", "msg", "评价成功");
		});
		// UserModel.addFedBack (OrderComplaintActivity): a "serviceComplaints" record {uid, order_id, content}.
		on("/ m=O2O a=addFeedBack", r -> {
			if (db.find("serviceOrders", "order_id", r.p("order_id")) == null) return obj("status", "0", "msg", "订单不存在");
			db.add("serviceComplaints", "id", obj("uid", r.p("uid"), "order_id", r.p("order_id"), "content", r.p("content")));
			return obj("status", "1", "msg", "投诉已提交");
		});
		// MoccaApi.getVipCardPackageList (OpenMemberActivity, from the personal centre's VIP entry and the checkstand's recharge):
		// VipPackageBean, data.package_list a page of the "vipPackages" records {package_id, description, recharge_money},
		// user_balance the user's vip_card_money, hotline the settings' in digits (the screen cuts it 3-3-4).
		on("/ m=O2O a=getVipCardPackageList", r -> {
			JSONObject u = user(r.p("uid"));
			return obj("status", "1", "msg", "", "data", obj("hotline", String.valueOf(db.one("settings").getString("hotline")).replaceAll("\\D", ""),
					"user_balance", money(u == null ? 0 : dbl(u, "vip_card_money")), "package_list", page(db.list("vipPackages"), r.i("page", 1), r.i("pagesize", 10))));
		});
		// MoccaApi.createWillRechargeOrder (PayOpenMemberActivityNew): RechargeOrderBean, a new unpaid "rechargeOrders" record
		// {pid, uid, order_sn, pay_sn, order_amount: the "vipPackages" record's recharge_money, status "0"}.
		on("/ m=O2O a=createWillRechargeOrder", r -> {
			JSONObject p = db.find("vipPackages", "package_id", r.p("package_id"));
			if (p == null || user(r.p("uid")) == null) return obj("status", "0", "msg", "套餐不存在");
			JSONObject o = db.add("rechargeOrders", "pid", obj("uid", r.p("uid"), "package_id", r.p("package_id"), "order_amount", p.getString("recharge_money"),
					"used_money", "0", "status", "0", "addtime", String.valueOf(System.currentTimeMillis() / 1000)));
			o.put("order_sn", "RC" + o.getString("pid"));
			o.put("pay_sn", "R" + o.getString("pid"));
			return obj("status", "1", "msg", "", "data", o);
		});
		// MoccaApi.userCenterInfo (WashPetHomeActivity_New_bak's red packet row): UserCenterInfo, data.user_bonus_num the user's
		// usable bath red packets (usableRedPackets), user_money the user's.
		on("/ m=O2O a=userCenterInfo", r -> {
			JSONObject u = user(r.p("uid"));
			if (u == null) return obj("status", "0", "msg", "请先登录");
			return obj("status", "1", "msg", "", "data", obj("user_bonus_num", String.valueOf(usableRedPackets(r.p("uid"), BATH).size()), "user_money", money(dbl(u, "user_money"))));
		});
		// MoccaApi.getAppLastOrderInfo (WashPetHomeActivity_New_bak, filled from the user's last booking): LastOrderInfo, data.is_first
		// "1" when the user has no "serviceOrders"; pet_info the last order's products booked by kind and package (those with a
		// price_id, as appTwoAddOrder keeps them) with their "washPackages" {pid} price, first_price; addr_Info its address where it has lat, lng.
		on("/ m=O2O a=getAppLastOrderInfo", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject o : db.where("serviceOrders", "uid", r.p("uid"))) if (!"1".equals(o.getString("deleted"))) mine.add(o);
			List<JSONObject> pets = new ArrayList<JSONObject>();
			JSONObject d = obj("is_first", mine.isEmpty() ? "1" : "0", "pet_info", pets);
			if (mine.isEmpty()) return obj("status", "1", "msg", "", "data", d);
			JSONObject last = mine.get(mine.size() - 1);
			for (Object item : last.getJSONArray("products")) {
				JSONObject p = (JSONObject) item, k = db.find("washPackages", "pid", p.getString("pid"));
				if (empty(p, "price_id") || k == null) continue;
				pets.add(obj("pet_name", p.getString("pet_nickname"), "pname", p.getString("product_name"), "price", k.getString("price"), "first_price", k.getString("first_price"),
						"price_id", p.getString("price_id"), "pid", p.getString("pid"), "sids", p.getString("sids"), "pet_breed", p.getString("pet_breed")));
			}
			if (!empty(last, "lat") && !empty(last, "lng")) d.put("addr_Info", obj("uid", last.getString("uid"), "username", last.getString("username"), "mobile", last.getString("mobile"),
					"province", last.getString("province"), "city", last.getString("city"), "area", last.getString("area"), "street_addr", last.getString("street_addr"),
					"address", last.getString("address"), "lat", last.getString("lat"), "lng", last.getString("lng")));
			return obj("status", "1", "msg", "", "data", d);
		});
		// MoccaApi.getWashPetTypeInfo (WashPetChoiceTypeActivity_bak type 0, dogs; WashPetCatChoiceTypeActivity_bak type 1, cats):
		// WashPetTypeInfoBean, data.data the "washKinds" records {price_id, type, pettype, petname, price, pet_one_icon, ps} of the
		// type, grouped by pettype (the list's section), data.kind the groups' pettype.
		on("/ m=O2O a=getPetList", r -> {
			Map<String, List<JSONObject>> groups = new LinkedHashMap<String, List<JSONObject>>();
			for (JSONObject k : db.where("washKinds", "type", r.p("type"))) {
				if (!groups.containsKey(k.getString("pettype"))) groups.put(k.getString("pettype"), new ArrayList<JSONObject>());
				groups.get(k.getString("pettype")).add(k);
			}
			return obj("status", "1", "msg", "", "data", obj("kind", new ArrayList<String>(groups.keySet()), "ps", "", "data", new ArrayList<List<JSONObject>>(groups.values())));
		});
		// MoccaApi.getBeauticianList with pet_info (BeauticianListActivity_New, from the bath booking): BeauticianBean, data.list the
		// "beauticians" that serve lat, lng (within their radius, as scopeServices) with slot timesID free on day timeType (slots),
		// each with its icon as avatar, order_count as orderCount, comment_ratio as commentRatios (BeauticianAdapter_New reads those);
		// data.free the others, which the list shows greyed.
		on("/ m=O2O a=getBmemberList", r -> {
			List<JSONObject> open = new ArrayList<JSONObject>(), others = new ArrayList<JSONObject>();
			for (JSONObject b : db.list("beauticians")) {
				JSONObject o = beautician(b);
				o.put("avatar", b.getString("icon"));
				o.put("orderCount", o.getString("order_count"));
				o.put("commentRatios", empty(o, "comment_ratio") ? "0" : o.getString("comment_ratio"));
				boolean ok = empty(b, "radius") || distanceKm(b, r.p("lat"), r.p("lng")) <= Double.parseDouble(b.getString("radius")), free = false;
				for (JSONObject slot : slots(b.getString("bid"), r.p("timeType"))) free |= slot.getString("sid").equals(r.p("timesID")) && "2".equals(slot.getString("disable"));
				(ok && free ? open : others).add(o);
			}
			return obj("status", "1", "msg", "", "data", obj("count", open.size(), "list", open, "free", others));
		});
		// MoccaApi.addOrder with pet_info (WashPetHomeActivity_New_bak's 提交订单): WashOrderPostResultBean, a new unpaid "serviceOrders"
		// record as addOrder2_0 keeps it, its products from pet_info ["price_id_pid_sids", ...]: the "washPackages" {pid} (pname,
		// price, first_price on the user's first order) for the "washKinds" {price_id} (petname, type 0 dog, 1 cat).
		on("/ m=O2O a=appTwoAddOrder", r -> {
			if (user(r.p("uid")) == null) return obj("status", "0", "msg", "请先登录");
			boolean first = db.where("serviceOrders", "uid", r.p("uid")).isEmpty();
			List<JSONObject> products = new ArrayList<JSONObject>();
			for (Object item : com.alibaba.fastjson.JSON.parseArray(r.p("pet_info"))) {
				String[] ids = String.valueOf(item).split("_", 3);
				JSONObject kind = db.find("washKinds", "price_id", ids[0]), k = ids.length < 3 ? null : db.find("washPackages", "pid", ids[1]);
				if (kind == null || k == null) return obj("status", "0", "msg", "服务不存在");
				products.add(obj("price_id", ids[0], "pid", ids[1], "sids", ids[2], "product_name", k.getString("pname"),
						"product_price", first && !empty(k, "first_price") ? k.getString("first_price") : k.getString("price"),
						"pet_nickname", kind.getString("petname"), "pet_breed", "1".equals(kind.getString("type")) ? "CAT" : "DOG"));
			}
			JSONObject order = obj("uid", r.p("uid"), "bid", r.p("bid"), "mobile", r.p("mobile"), "username", r.p("username"),
					"province", r.p("province"), "city", r.p("city"), "area", r.p("area"), "street_addr", r.p("street_addr"), "address", r.p("address"),
					"lat", r.p("lat"), "lng", r.p("lng"), "order_amount", r.p("order_amount"), "bonus_id", r.p("bonus_id"), "user_note", r.p("note"),
					"service_start_time", r.p("choose_start_time"), "sid", r.p("sid"), "order_status", "0", "pay_status", "0", "user_status", "0",
					"comment_status", "0", "can_reorder", "1", "money_paid", "0.00", "products", products,
					"add_time", String.valueOf(System.currentTimeMillis() / 1000));
			db.add("serviceOrders", "order_id", order);
			return obj("status", "1", "msg", "", "data", obj("order_id", order.getString("order_id"), "order_sn", "SO" + order.getString("order_id"),
					"uid", r.p("uid"), "order_amount", payInfo(order).getString("product_amount")));
		});
	}

	/** A beautician as the lists show it: comment_count, the number of its "beauticianComments" records {bid}, when the record has none. */
	private JSONObject beautician(JSONObject b) {
		JSONObject o = new JSONObject(new HashMap<String, Object>(b));
		if (empty(o, "comment_count")) o.put("comment_count", String.valueOf(db.where("beauticianComments", "bid", b.getString("bid")).size()));
		return o;
	}

	/** The use_type of a bath's red packets: the type the bath booking (WashPetHomeActivity_New_bak) asks the red packet list for. */
	private static final String BATH = "5";

	/** Kilometres from the record's lat, lng to the place given (an equirectangular estimate). */
	private static double distanceKm(JSONObject o, String lat, String lng) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(o.getString("lat"))), la2 = Math.toRadians(Double.parseDouble(lat));
			double dx = Math.toRadians(Double.parseDouble(lng) - Double.parseDouble(o.getString("lng"))) * Math.cos((la1 + la2) / 2);
			return 6371 * Math.sqrt(dx * dx + (la2 - la1) * (la2 - la1));
		} catch (RuntimeException e) {
			return Double.MAX_VALUE;
		}
	}

	/** The seven days from today {title, Week (its weekday), date (MM-dd), value and time (yyyy-MM-dd)}. */
	private static List<JSONObject> week() {
		List<JSONObject> days = new ArrayList<JSONObject>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
			String week = new SimpleDateFormat("EEE", Locale.CHINA).format(c.getTime()), day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
			days.add(obj("title", week, "Week", week, "date", new SimpleDateFormat("MM-dd").format(c.getTime()), "value", day, "time", day));
		}
		return days;
	}

	/**
	 * A beautician's slots of one day: the "serviceSlots" records {sid, starttime, endtime}, each free (disable "2") unless a
	 * "serviceOrders" record of the beautician holds that day and sid (disable "1").
	 */
	private List<JSONObject> slots(String bid, String day) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject s : db.list("serviceSlots")) {
			boolean taken = false;
			for (JSONObject o : db.where("serviceOrders", "bid", bid))
				taken |= s.getString("sid").equals(o.getString("sid")) && String.valueOf(o.getString("service_start_time")).startsWith(day);
			r.add(obj("sid", s.getString("sid"), "starttime", s.getString("starttime"), "endtime", s.getString("endtime"),
					"date_value", day, "disable", taken ? "1" : "2", "status", taken ? "1" : "0"));
		}
		return r;
	}

	/**
	 * What a service order costs and what covers it: its red bonus, then the user's card, then their balance; once paid, what
	 * the order's record kept it was paid with (bonus_money, vip_used_money, used_money).
	 */
	private JSONObject payInfo(JSONObject o) {
		double amount = 0;
		for (Object p : o.getJSONArray("products")) amount += dbl((JSONObject) p, "product_price");
		boolean paid = !"0".equals(o.getString("order_status"));
		JSONObject bonus = db.find("bonuses", "bonus_id", o.getString("bonus_id"));
		double bonusMoney = paid ? dbl(o, "bonus_money") : bonus == null ? 0 : Math.min(amount, dbl(bonus, "type_money"));
		JSONObject u = user(o.getString("uid"));
		double card = paid ? dbl(o, "vip_used_money") : Math.min(amount - bonusMoney, dbl(u, "vip_card_money"));
		double used = paid ? dbl(o, "used_money") : Math.min(amount - bonusMoney - card, dbl(u, "user_money"));
		double pay = paid ? 0 : amount - bonusMoney - card - used;
		return obj("order_sn", "SO" + o.getString("order_id"), "pay_sn", "S" + o.getString("order_id"), "product_amount", money(amount),
				"bonus_money", money(bonusMoney), "vip_card_money", money(card), "used_money", money(used), "pay_money", money(pay),
				"paid_money", paid ? money(amount) : "0.00", "vip_status", u.getString("vip_status") == null ? "0" : u.getString("vip_status"),
				"need_recharge", "1".equals(u.getString("vip_status")) && pay > 0 ? "1" : "0");
	}

	private static String money(double m) {
		return String.format(Locale.US, "%.2f", m);
	}

	/** The order record, cancelled (order_status "4", as ShowerDetailActivity_New reads it) once it is unpaid ("0") past its day to pay (see Handler.lapse). */
	private static JSONObject lapse(JSONObject o) {
		return lapse(o, "order_status", "0", "4");
	}

	/** A service order as the order list shows it: its products as product, its beautician, what it still costs. */
	private JSONObject listed(JSONObject o) {
		JSONObject l = new JSONObject(new HashMap<String, Object>(o));
		l.put("product", o.get("products"));
		l.put("product_amount", payInfo(o).getString("product_amount"));
		l.put("pay_money", payInfo(o).getString("pay_money"));
		JSONObject b = db.find("beauticians", "bid", o.getString("bid"));
		if (b != null) l.put("icon", b.getString("icon"));
		if (b != null) l.put("realname", b.getString("realname"));
		return l;
	}

	/** What a paid service order was paid with (its bonus_money, vip_used_money, used_money, the rest money_paid), as its refund gives it back. */
	private JSONObject refundOf(JSONObject o) {
		double bonus = dbl(o, "bonus_money"), card = dbl(o, "vip_used_money"), used = dbl(o, "used_money");
		return obj("order_id", o.getString("order_id"), "order_sn", "SO" + o.getString("order_id"), "bonus_money", money(bonus),
				"vip_used_money", money(card), "used_money", money(used), "money_paid", money(dbl(o, "money_paid") - bonus - card - used));
	}
}
