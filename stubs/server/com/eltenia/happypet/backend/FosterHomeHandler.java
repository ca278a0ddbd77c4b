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
		// shop_status_tag} of the city, with every service type of "server" among the home's "server", whose shop_title
		// holds "search"; "distance" from lat, lng; ordered by "order" (distance, comment_avg, order_avg).
		on("/ service=Foster.getFosterList", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject h : db.list("fosterHomes")) {
				if (r.p("city").length() > 0 && !r.p("city").equals(h.getString("city"))) continue;
				if (!str(h, "shop_title").contains(r.p("search"))) continue;
				if (!Arrays.asList(str(h, "server").split(",")).containsAll(types(r.p("server")))) continue;
				JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(h));
				o.put("distance", String.format("%.1f", km(r, h)));
				found.add(o);
			}
			final String order = r.p("order").length() == 0 ? "distance" : r.p("order");
			found.sort((a, b) -> "distance".equals(order) ? Double.compare(Double.parseDouble(a.getString("distance")), Double.parseDouble(b.getString("distance")))
					: Double.compare(dbl(b, order), dbl(a, order)));
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(found.size()),
					"list", page(found, r.i("page", 1), r.i("pageSize", 10))));
		});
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
