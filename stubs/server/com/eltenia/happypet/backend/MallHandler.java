/* Backend replacement (stand-in for the app's servers): the mall's home (banner and tiles, topic goods). */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class MallHandler extends Handler {
	@Override
	protected void routes() {
		// ShopModel.getShopBanaer: ShopBannerEntity, the mall's banners and its three tiles.
		on("/ service=Default.leGouBanner", r -> obj("status", "1", "msg", "", "data",
				obj("banner", banners("mall"), "icon", banners("mallTile"))));
		// MoccaApi.getMallMainData: TopicGoodListEntity, a page of the topic goods; "type" from settings.mallMainType.
		on("/plugins/API.v1.0/ a=goods m=indexTopicGoods", r -> {
			List<JSONObject> all = db.list("mallTopicGoods");
			String type = db.one("settings").getString("mallMainType");
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(all.size()), "type", type == null ? "goods" : type,
					"info", page(all, r.i("page", 1), r.i("pageSize", 10))));
		});
		// MoccaApi.getCartNumber: data.count, the number of "cart" records {uid, goods_id} of the user; the app
		// sends the mall's ids through CommonUtil.decode (Base64).
		on("/plugins/API.v1.0/ a=order m=getCartNumber", r -> obj("status", "1", "msg", "", "data",
				obj("count", String.valueOf(db.where("cart", "uid", base64(r.p("userID"))).size()))));
	}
}
