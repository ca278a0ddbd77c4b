/* Backend replacement (stand-in for the app's servers): the start and the home feed (splash banner, home banners, recommended posts, groups). */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeHandler extends Handler {
	@Override
	protected void routes() {
		// SplashActivity, MoccaApi.getYDImg: YDEntity, "array" is one banner.
		on("/plugin.php action=startImg", r -> {
			List<JSONObject> b = banners("splash");
			return obj("result", "0", "array", b.isEmpty() ? null : b.get(0));
		});
		// ThreadModel.getHomeBanner: HomeBannerEntity, banners of the place named by "type", and the home icons.
		on("/plugin.php action=indexbanner", r -> obj("result", "0", "array", banners(r.p("type")),
				"img_new_info", db.list("homeIcons").isEmpty() ? null : db.list("homeIcons")));
		// ThreadModel.getRecommendPost: MainTabData, the posts in the file's order, a page of them.
		on("/plugin.php action=threadIntroduceForIndexV4", r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject p : db.list("posts")) all.add(post(p, uid(r)));
			return obj("result", "0", "total", String.valueOf(all.size()), "array", page(all, r.i("page", 1), r.i("pagesize", 10)));
		});
		// ThreadModel.getFindContent and MoccaApi.getLeftMenuBean: the signed-in user's groups and the recommended others.
		on("/plugin.php action=indexmygroup", r -> {
			String uid = uid(r);
			List<JSONObject> mine = new ArrayList<JSONObject>(), rec = new ArrayList<JSONObject>();
			for (JSONObject g : db.list("groups")) {
				boolean joined = false;
				for (JSONObject m : db.where("groupMembers", "fid", g.getString("fid"))) joined |= String.valueOf(uid).equals(m.getString("uid"));
				JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(g));
				o.put("isfollow", joined ? "1" : "0");
				if (empty(o, "membernum")) o.put("membernum", String.valueOf(db.where("groupMembers", "fid", g.getString("fid")).size()));
				if (joined) mine.add(o);
				else if (!"0".equals(g.getString("recommend"))) rec.add(o);
			}
			return obj("result", "0", "mygrouparray", mine, "mygrouptotal", String.valueOf(mine.size()), "recarray", rec,
					"rectotal", String.valueOf(rec.size()));
		});
	}
}
