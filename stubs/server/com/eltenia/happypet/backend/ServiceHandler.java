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
		// the user never applied, commentCount the "fosterComments" records {touid} to the user.
		on("/ m=O2O a=firstPage", r -> {
			JSONObject u = user(r.p("mid"));
			if (u == null) return obj("status", "0", "msg", "用户不存在");
			return obj("status", "1", "msg", "", "data", obj("ismember", u.getString("ismember") == null ? "0" : u.getString("ismember"),
					"isauth", u.getString("isauth") == null ? "-1" : u.getString("isauth"), "ispush", "1",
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
			boolean collected = false;
			for (JSONObject c : db.where("beauticianCollections", "uid", r.p("uid"))) collected |= r.p("bid").equals(c.getString("bid"));
			info.put("isCollection", collected ? "1" : "0");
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
		// BeauticianModel.getBeautComment: BeauticianListComment, data.list a page of the "beauticianComments" records {bid,
		// commentid, uid, uname, icon, score, comment, createtime, photo}, data.count all of them.
		on("/ m=O2O a=getBeautCommentList2_0", r -> {
			List<JSONObject> all = db.where("beauticianComments", "bid", r.p("bid"));
			for (JSONObject c : all) if (c.get("photo") == null) c.put("photo", new ArrayList<JSONObject>());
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
	}

	/** A beautician as the lists show it: comment_count, the number of its "beauticianComments" records {bid}, when the record has none. */
	private JSONObject beautician(JSONObject b) {
		JSONObject o = new JSONObject(new HashMap<String, Object>(b));
		if (empty(o, "comment_count")) o.put("comment_count", String.valueOf(db.where("beauticianComments", "bid", b.getString("bid")).size()));
		return o;
	}
}
