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
			List<JSONObject> mine = new ArrayList<JSONObject>(db.where("pointsExchanges", "uid", unbase64(r.p("userID"))));
			Collections.reverse(mine);
			return obj("status", "1", "data", page(mine, r.i("page", 1), r.i("pagesize", 10)));
		});
	}
}
