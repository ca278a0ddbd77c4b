/* Backend replacement (stand-in for the app's servers): the found page (hot tags, masters, new and hot posts, nearby users). */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FoundHandler extends Handler {
	@Override
	protected void routes() {
		// MoccaApi.findHotTags: FoundTag, the tags not marked hot "0".
		on("/plugin.php action=findhottags", r -> {
			List<JSONObject> tags = new ArrayList<JSONObject>();
			for (JSONObject t : db.list("tags")) if (!"0".equals(t.getString("hot"))) tags.add(t);
			return obj("result", "0", "response", obj("taglist", tags));
		});
		// MoccaApi.getDarenrank: MasterBean, users with daren "1", most followers first.
		on("/plugin.php action=darenrank", r -> {
			List<JSONObject> masters = new ArrayList<JSONObject>();
			for (JSONObject u : db.where("users", "daren", "1")) {
				JSONObject m = publicUser(u);
				m.put("follower", db.where("follows", "touid", u.getString("uid")).size());
				masters.add(m);
			}
			Collections.sort(masters, (a, b) -> b.getIntValue("follower") - a.getIntValue("follower"));
			return obj("result", "0", "response", page(masters, r.i("page", 1), r.i("pagesize", 10)));
		});
		// MoccaApi.getNewshowandhotthread: newest posts and most replied posts; flag "1" only new, "2" only hot.
		on("/plugin.php action=newshowandhotthread", r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject p : db.list("posts")) all.add(post(p, uid(r)));
			List<JSONObject> hot = new ArrayList<JSONObject>(all);
			Collections.sort(all, (a, b) -> Long.compare(num(b, "dateline"), num(a, "dateline")));
			Collections.sort(hot, (a, b) -> Long.compare(num(b, "heats") + num(b, "replies"), num(a, "heats") + num(a, "replies")));
			int pg = r.i("page", 1), size = r.i("pagesize", 10);
			return obj("result", "0", "response", obj("newthread", "2".equals(r.p("flag")) ? null : page(all, pg, size),
					"hotthread", "1".equals(r.p("flag")) ? null : page(hot, pg, size)));
		});
		// MoccaApi.getUserLocalNear: NearFriends, the other users with a position, nearest first, distance in km.
		on("/plugin.php action=user_local_near", r -> {
			double lat = Double.parseDouble(r.p("lat").isEmpty() ? "0" : r.p("lat")), lng = Double.parseDouble(r.p("lng").isEmpty() ? "0" : r.p("lng"));
			String me = uid(r);
			List<JSONObject> near = new ArrayList<JSONObject>();
			for (JSONObject u : db.list("users")) {
				if (empty(u, "lat") || empty(u, "lng") || u.getString("uid").equals(me)) continue;
				JSONObject f = publicUser(u);
				f.put("distance", String.format(java.util.Locale.US, "%.1f", km(lat, lng, u.getDoubleValue("lat"), u.getDoubleValue("lng"))));
				f.put("isfollow", follows(me, u.getString("uid")) ? "1" : "0");
				near.add(f);
			}
			Collections.sort(near, (a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
			return obj("result", "0", "array", near);
		});
	}
}
