/* Backend replacement (stand-in for the app's servers): the service tab's home (its banners), the foster check and the update check of the main screen. */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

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
	}
}
