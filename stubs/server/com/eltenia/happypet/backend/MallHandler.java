/* Backend replacement (stand-in for the app's servers): the mall's home (banner and tiles, topic goods). */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MallHandler extends Handler {
	@Override
	protected void routes() {
		// ShopModel.getShopBanaer: ShopBannerEntity, the mall's banners and its three tiles.
		on("/ service=Default.leGouBanner", r -> obj("status", "1", "msg", "", "data",
				obj("banner", banners("mall"), "icon", banners("mallTile"))));
		// MoccaApi.getMallMainData: TopicGoodListEntity, a page of the topic goods; "type" from settings.mallMainType; a topic's
		// (topic_id) time_yet its end_time (seconds) in milliseconds, the date MallFragment_New1's topic row shows.
		on("/plugins/API.v1.0/ a=goods m=indexTopicGoods", r -> {
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject t : db.list("mallTopicGoods")) {
				JSONObject o = new JSONObject(new HashMap<String, Object>(t));
				if (t.getString("topic_id") != null) o.put("time_yet", String.valueOf(num(t, "end_time") * 1000));
				all.add(o);
			}
			String type = db.one("settings").getString("mallMainType");
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(all.size()), "type", type == null ? "goods" : type,
					"info", page(all, r.i("page", 1), r.i("pageSize", 10))));
		});
		// MoccaApi.getCartNumber: data.count, the number of "cart" records {uid, goods_id} of the user; the app
		// sends the mall's ids through CommonUtil.decode (Base64).
		on("/plugins/API.v1.0/ a=order m=getCartNumber", r -> obj("status", "1", "msg", "", "data",
				obj("count", String.valueOf(db.where("cart", "uid", base64(r.p("userID"))).size()))));
		// MoccaApi.getMallGoodCatogory (GoodCategoryActivity_New's CategoryDogFragment and CategoryCatFragment, parents "100"
		// and "99"): GoodsOne, the "mallCategories" records {cat_id, cat_name, parent_id, img_url} under parentID.
		on("/plugins/API.v1.0/ a=goods m=category", r -> obj("status", "1", "msg", "", "data", db.where("mallCategories", "parent_id", r.p("parentID"))));
		// MoccaApi.getGoodList (MyShopGoodsListActivity, from a category of GoodCategoryActivity_New or a topic of the mall's
		// home): GoodListEntity, a page of the "mallGoods" records of catID (its category or one under it), topic_id or brandID,
		// most sold first (sort_sold, sale_count) or by shop_price (sort_price "ASC"/"DESC"); goods_thumb their app_img.
		on("/plugins/API.v1.0/ a=goods m=goodsList", r -> {
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject g : db.list("mallGoods")) {
				if (!r.p("catID").isEmpty() ? inCategory(g.getString("cat_id"), r.p("catID"))
						: r.p("topic_id").isEmpty() ? r.p("brandID").equals(g.getString("brand_id")) : r.p("topic_id").equals(g.getString("topic_id"))) {
					goods.add(goodsRow(g));
				}
			}
			String field = r.p("sort_price").isEmpty() ? "sale_count" : "shop_price";
			int sign = "ASC".equals(r.p("sort_price")) ? 1 : -1;
			goods.sort((a, b) -> sign * Double.compare(num(a, field), num(b, field)));
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(goods.size()), "info", page(goods, r.i("page", 1), r.i("pagesize", 10))));
		});
		// GoodsModel.getCategoryList (GoodCatergroyActivity): CategoryList, the "mallCategories" records {cat_id,
		// cat_name, parent_id, img_url} as a tree under parent_id "0"; t, the number of records, changes with them.
		on("/ service=Goods.getCategoryList", r -> obj("status", "1", "msg", "", "data",
				obj("t", String.valueOf(db.list("mallCategories").size()), "list", categories("0"))));
		// GoodsModel.getGoodsList (Fragment_Mall_list): GoodsList, a page of the "mallGoods" records {goods_id, goods_name,
		// cat_id, brand_id, attr_id, app_img, shop_price, price, sale_count, views} matching keywords (in goods_name),
		// cate_id (its own category or an ancestor), brand_id and attr_id, sorted by views, sales or price ("ASC"/"DESC");
		// filter_condition offers the categories and the "mallBrands" records {brand_id, brand_name} of the matches.
		on("/ service=Goods.getGoodsList", r -> {
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject g : db.list("mallGoods")) {
				if (String.valueOf(g.getString("goods_name")).contains(r.p("keywords"))
						&& (r.p("cate_id").isEmpty() || inCategory(g.getString("cat_id"), r.p("cate_id")))
						&& (r.p("brand_id").isEmpty() || r.p("brand_id").equals(g.getString("brand_id")))
						&& (r.p("attr_id").isEmpty() || r.p("attr_id").equals(g.getString("attr_id")))) goods.add(g);
			}
			String[][] sorts = { { "views", "views" }, { "sales", "sale_count" }, { "price", "shop_price" } };
			for (String[] sort : sorts) {
				if (r.p(sort[0]).isEmpty()) continue;
				int sign = "ASC".equals(r.p(sort[0])) ? 1 : -1;
				goods.sort((a, b) -> sign * Double.compare(num(a, sort[1]), num(b, sort[1])));
			}
			List<JSONObject> cats = new ArrayList<JSONObject>(), brands = new ArrayList<JSONObject>();
			for (JSONObject g : goods) {
				JSONObject cat = db.find("mallCategories", "cat_id", g.getString("cat_id")), brand = db.find("mallBrands", "brand_id", g.getString("brand_id"));
				if (cat != null) addOnce(cats, obj("key", cat.getString("cat_name"), "val", cat.getString("cat_id")));
				if (brand != null) addOnce(brands, obj("key", brand.getString("brand_name"), "val", brand.getString("brand_id")));
			}
			List<JSONObject> filter = new ArrayList<JSONObject>();
			filter.add(obj("title", "分类", "query_key", "cate_id", "items", cats));
			filter.add(obj("title", "品牌", "query_key", "brand_id", "items", brands));
			return obj("status", "1", "msg", "", "data", obj("filter_condition", filter, "goods_list", page(goods, r.i("page", 1), r.i("pagesize", 10))));
		});
		// GoodsModel.getGoodsDetail (GoodsDetailActivity, opened from the goods lists): GoodsDetail, the "mallGoods" record
		// goods_id: its img_url pictures (goods_gallery), goods_attr standards (attr_info), about_attr products
		// (product_info), the first two of its "mallComments" (comment_list), is_collected for uid and share_info (its page on
		// the mall's site by goods_id, which 复制链接 copies, and its app_img); the standards chosen
		// (isChecked) those of attr_ids ("|" between) when GoodsModel.getGoodsInfoByAttrId (its standards dialog) sends them,
		// else those of its first product.
		Route detail = r -> {
			JSONObject g = db.find("mallGoods", "goods_id", r.p("goods_id"));
			if (g == null) return obj("status", "0", "msg", "商品不存在");
			List<JSONObject> gallery = new ArrayList<JSONObject>(), attrs = new ArrayList<JSONObject>(), products = new ArrayList<JSONObject>(), comments = new ArrayList<JSONObject>();
			for (Object p : list(g, "img_url")) gallery.add(obj("img_url", ((JSONObject) p).getString("url")));
			String chosen = r.p("attr_ids").isEmpty() && !list(g, "about_attr").isEmpty() ? list(g, "about_attr").getJSONObject(0).getString("goods_attr") : r.p("attr_ids");
			for (Object a : list(g, "goods_attr")) {
				List<JSONObject> values = new ArrayList<JSONObject>();
				for (Object v : list((JSONObject) a, "attr_value"))
					values.add(obj("goods_attr_id", ((JSONObject) v).getString("goods_attr_id"), "attr_value", ((JSONObject) v).getString("attr_value"),
							"isChecked", java.util.Arrays.asList(chosen.split("\\|")).contains(((JSONObject) v).getString("goods_attr_id"))));
				attrs.add(obj("attr_name", ((JSONObject) a).getString("attr_name"), "attr_value", values));
			}
			for (Object p : list(g, "about_attr"))
				products.add(obj("product_id", ((JSONObject) p).getString("product_id"), "goods_attr_ids", ((JSONObject) p).getString("goods_attr"),
						"product_price", g.getString("shop_price"), "product_number", ((JSONObject) p).getString("product_number")));
			List<List<JSONObject>> kinds = commentKinds(g.getString("goods_id"));
			for (JSONObject c : kinds.get(0)) if (comments.size() < 2) comments.add(commentInfo(c));
			JSONObject o = obj("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"), "shop_price", g.getString("shop_price"),
					"price", or(g.getString("price"), g.getString("shop_price")), "app_img", g.getString("app_img"),
					"is_collected", collected(r.p("uid"), g.getString("goods_id")) ? "1" : "0", "share_info", obj("share_url", "http://m.petmall.example/goods/" + g.getString("goods_id"), "share_icon", g.getString("app_img")),
					"act_title_info", obj("type", "", "title", "", "time_yet", "0"), "goods_gallery", gallery, "activity_info", list(g, "activity_info"),
					"attr_info", attrs, "product_info", products, "goods_link", new ArrayList<JSONObject>(),
					"comment_list", obj("total", String.valueOf(kinds.get(0).size()), "comment_percent", String.valueOf(goodPercent(kinds)), "comment_info", comments));
			return obj("status", "1", "msg", "", "data", o);
		};
		on("/ service=Goods.getGoodsDetail", detail);
		on("/ service=Goods.getGoodsInfoByAttrId", detail);
		// MoccaApi.getShopDetail (ProductDetailActivity): Product, the "mallGoods" record goodsID with is_collection (a
		// "mallCollections" record {uid, goods_id} of userID), comment_count and comment_percent (of its "mallComments"),
		// and default_address (the user's "addresses" record with isdefault "1"); types and is_activity "0" (no offer) unless
		// the record says, thumb_url its img_url, about_attr's products priced at shop_price unless they say. Ids sent plain.
		on("/plugins/API.v1.0/ a=goods m=goodsDetail", r -> {
			JSONObject g = db.find("mallGoods", "goods_id", r.p("goodsID"));
			if (g == null) return obj("status", "0", "msg", "no goods");
			JSONObject o = new JSONObject(new HashMap<String, Object>(g));
			String uid = r.p("userID");
			List<List<JSONObject>> kinds = commentKinds(g.getString("goods_id"));
			o.put("is_collection", collected(uid, g.getString("goods_id")) ? 1 : 0);
			if (empty(o, "types")) o.put("types", "0");
			if (empty(o, "is_activity")) o.put("is_activity", "0");
			o.put("thumb_url", list(g, "img_url"));
			List<JSONObject> products = new ArrayList<JSONObject>();
			for (Object p : list(g, "about_attr")) {
				JSONObject product = new JSONObject(new HashMap<String, Object>((JSONObject) p));
				if (empty(product, "is_activity")) product.put("is_activity", "0");
				if (empty(product, "product_price")) product.put("product_price", g.getString("shop_price"));
				products.add(product);
			}
			o.put("about_attr", products);
			o.put("comment_count", String.valueOf(kinds.get(0).size()));
			o.put("comment_percent", goodPercent(kinds) + "%");
			for (JSONObject a : db.where("addresses", "user_id", uid)) if ("1".equals(a.getString("isdefault"))) o.put("default_address", a);
			return obj("status", "1", "msg", "", "data", o);
		});
		// MoccaApi.getShopDetailInfo (ProductDetailActivity's picture and text page): GoodsInfos, the goods record's
		// goods_name, goods_desc and goods_weight.
		on("/plugins/API.v1.0/ a=goods m=goodsInfo", r -> {
			JSONObject g = db.find("mallGoods", "goods_id", r.p("goodsID"));
			return g == null ? obj("status", "0", "msg", "no goods") : obj("status", "1", "msg", "", "data", obj("goods_id", g.getString("goods_id"),
					"goods_name", g.getString("goods_name"), "goods_desc", g.getString("goods_desc"), "goods_weight", g.getString("goods_weight")));
		});
		// MoccaApi.getShopDetailComment (ProductDetailActivity, ShopCommentActivity): CommentInfos, a page of the goods'
		// "mallComments" records {goods_id, comment_rank, user_name, content, add_time}; type 1 good (rank 4-5), 2 middling
		// (3), 3 bad (1-2), else all, add_time as a date (ProductDetailCommentAdapter shows it); the counts of each and percent,
		// the good ones' share (ShopCommentActivity's summary adds the %).
		on("/plugins/API.v1.0/ a=goods m=commentList", r -> {
			List<List<JSONObject>> kinds = commentKinds(r.p("goodsID"));
			List<JSONObject> shown = new ArrayList<JSONObject>();
			for (JSONObject c : kinds.get(r.i("type", 0) >= 1 && r.i("type", 0) <= 3 ? r.i("type", 0) : 0)) {
				JSONObject o = new JSONObject(new HashMap<String, Object>(c));
				o.put("add_time", date(c, "add_time"));
				shown.add(o);
			}
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(kinds.get(0).size()), "good_count", String.valueOf(kinds.get(1).size()),
					"ok_count", String.valueOf(kinds.get(2).size()), "bad_count", String.valueOf(kinds.get(3).size()),
					"percent", String.valueOf(goodPercent(kinds)), "info", page(shown, r.i("page", 1), r.i("pageSize", 10))));
		});
		// GoodsModel.getGoodsComment (GoodsDetailActivity's comment page): GoodsComment, the goods' comments of a kind as
		// commentList sorts them, and the counts.
		on("/ service=Goods.getGoodsComment", r -> {
			List<List<JSONObject>> kinds = commentKinds(r.p("goods_id"));
			List<JSONObject> shown = new ArrayList<JSONObject>();
			for (JSONObject c : kinds.get(r.i("type", 0) >= 1 && r.i("type", 0) <= 3 ? r.i("type", 0) : 0)) shown.add(commentInfo(c));
			return obj("status", "1", "msg", "", "data", obj("total", String.valueOf(kinds.get(0).size()), "total_good", String.valueOf(kinds.get(1).size()),
					"total_middle", String.valueOf(kinds.get(2).size()), "total_bad", String.valueOf(kinds.get(3).size()), "comment_info", shown));
		});
		// GoodsModel.getGoodsInfo (GoodsDetailActivity's picture and text page): GoodsInfo, the goods record's goods_desc
		// and its standards (goods_attr) as other_info.
		on("/ service=Goods.getGoodsInfo", r -> {
			JSONObject g = db.find("mallGoods", "goods_id", r.p("goods_id"));
			if (g == null) return obj("status", "0", "msg", "商品不存在");
			List<JSONObject> other = new ArrayList<JSONObject>();
			for (Object a : list(g, "goods_attr")) {
				StringBuilder values = new StringBuilder();
				for (Object v : list((JSONObject) a, "attr_value")) values.append(values.length() == 0 ? "" : " ").append(((JSONObject) v).getString("attr_value"));
				other.add(obj("attr_name", ((JSONObject) a).getString("attr_name"), "attr_value", values.toString()));
			}
			return obj("status", "1", "msg", "", "data", obj("goods_desc", g.getString("goods_desc"), "introduce", "", "other_info", other));
		});
		// GoodsModel.getGoodsSuit (GoodsSuitActivity, from the goods detail's package offer): GoodsSuiteEntity, the
		// "mallPackages" records {package_id, act_name, package_price, goods_ids} holding goods_id, each with its goods
		// records, their summed shop_price and the saving.
		on("/ service=activity.getPackageList", r -> {
			List<JSONObject> packages = new ArrayList<JSONObject>();
			for (JSONObject p : db.list("mallPackages")) {
				if (!list(p, "goods_ids").contains(r.p("goods_id"))) continue;
				List<JSONObject> goods = new ArrayList<JSONObject>();
				double sum = 0;
				for (Object id : list(p, "goods_ids")) {
					JSONObject g = db.find("mallGoods", "goods_id", id);
					if (g == null) continue;
					sum += g.getDoubleValue("shop_price");
					goods.add(obj("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"), "app_img", g.getString("app_img")));
				}
				packages.add(obj("package_id", p.getString("package_id"), "act_name", p.getString("act_name"), "package_price", p.getString("package_price"),
						"shop_price", money(sum),
						"save_price", money(sum - p.getDoubleValue("package_price")), "goods_list", goods));
			}
			return obj("status", "1", "msg", "", "data", packages);
		});
		// GoodsModel.add2Cart (GoodsDetailActivity) and CartModel.add2Cart (the order list's "buy again", with order_id):
		// CartNumer, "cart" records {rec_id, uid, goods_id, product_id, goods_number} for uid: the goods, or each goods line
		// of uid's "mallOrders" record order_id; data.total, uid's lines.
		on("/ service=Cart.addCart", r -> {
			String uid = r.p("uid");
			if (user(uid) == null) return obj("status", "0", "msg", "请先登录");
			List<JSONObject> wanted = new ArrayList<JSONObject>();
			JSONObject order = db.find("mallOrders", "order_id", r.p("order_id"));
			if (order != null && uid.equals(order.getString("uid"))) for (Object line : lines(order)) wanted.add((JSONObject) line);
			else if (r.p("order_id").isEmpty()) wanted.add(obj("goods_id", r.p("goods_id"), "product_id", r.p("product_id"), "goods_number", r.p("goods_number")));
			if (wanted.isEmpty()) return obj("status", "0", "msg", "订单不存在");
			for (JSONObject w : wanted) {
				JSONObject line = null;
				for (JSONObject c : db.where("cart", "uid", uid)) if (c.getString("goods_id").equals(w.getString("goods_id"))) line = c;
				if (line == null) line = db.add("cart", "rec_id", obj("uid", uid, "goods_id", w.getString("goods_id"), "product_id", or(w.getString("product_id"), "0"), "goods_number", "0"));
				line.put("goods_number", String.valueOf(num(line, "goods_number") + Math.max(1, num(w, "goods_number"))));
			}
			return obj("status", "1", "msg", "加入购物车成功", "data", obj("total", String.valueOf(db.where("cart", "uid", uid).size())));
		});
		// CartModel.getCartList (CartActivity's Fragment_cart_list): the cart (see cart).
		on("/ service=Cart.cartList", r -> cart(r.p("uid"), ""));
		// CartModel.updateCart (CartListAdapter's count): goods_number on uid's "cart" record rec_id, up to its goods
		// record's goods_number (stock); the cart.
		on("/ service=Cart.updateCart", r -> {
			for (JSONObject c : db.where("cart", "uid", r.p("uid"))) {
				if (!c.getString("rec_id").equals(r.p("rec_id"))) continue;
				JSONObject g = db.find("mallGoods", "goods_id", c.getString("goods_id"));
				if (g != null && r.i("goods_number", 0) > num(g, "goods_number")) return obj("status", "0", "msg", "库存不足");
				c.put("goods_number", String.valueOf(Math.max(1, r.i("goods_number", 1))));
			}
			return cart(r.p("uid"), "");
		});
		// CartModel.countCheckedPrice (CartListAdapter's check marks): uid's "cart" records rec_ids checked (is_check "1"), the
		// others not; the cart.
		on("/ service=Cart.countCheckedPrice", r -> {
			List<String> ids = java.util.Arrays.asList(r.p("rec_ids").split(","));
			for (JSONObject c : db.where("cart", "uid", r.p("uid"))) c.put("is_check", ids.contains(c.getString("rec_id")) ? "1" : "0");
			return cart(r.p("uid"), "");
		});
		// CartModel.deleteCart (Fragment_cart_list): removes uid's "cart" records rec_ids; the cart.
		on("/ service=Cart.deleteCart", r -> {
			List<JSONObject> gone = cartLines(r.p("rec_ids"));
			gone.removeIf(c -> !r.p("uid").equals(c.getString("uid")));
			db.list("cart").removeAll(gone);
			return cart(r.p("uid"), "删除成功");
		});
		// CartModel.addMyFavorite (Fragment_cart_list with rec_ids, which leave the cart; GoodsDetailActivity with goods_id): a
		// "mallCollections" record {uid, goods_id} for each goods, once; the cart.
		on("/ service=Cart.addMyFavorite", r -> {
			String uid = r.p("uid");
			if (user(uid) == null) return obj("status", "0", "msg", "请先登录");
			List<JSONObject> moved = cartLines(r.p("rec_ids"));
			moved.removeIf(c -> !uid.equals(c.getString("uid")));
			List<String> goods = new ArrayList<String>();
			for (JSONObject c : moved) goods.add(c.getString("goods_id"));
			if (!r.p("goods_id").isEmpty()) goods.add(r.p("goods_id"));
			for (String id : goods) if (!collected(uid, id)) db.add("mallCollections", null, obj("uid", uid, "goods_id", id));
			db.list("cart").removeAll(moved);
			return cart(uid, "收藏成功");
		});
		// CartModel.addCartForPackage (GoodsSuitAdapter's add button): a "cart" record {rec_id, uid, package_id, goods_number} of
		// the "mallPackages" record package_id for uid, or one more of it; CartNumer data.total, uid's lines.
		on("/ service=Cart.addCartForPackage", r -> {
			String uid = r.p("uid");
			if (user(uid) == null || db.find("mallPackages", "package_id", r.p("package_id")) == null) return obj("status", "0", "msg", "套餐不存在");
			JSONObject line = null;
			for (JSONObject c : db.where("cart", "uid", uid)) if (r.p("package_id").equals(c.getString("package_id"))) line = c;
			if (line == null) line = db.add("cart", "rec_id", obj("uid", uid, "package_id", r.p("package_id"), "goods_number", "0"));
			line.put("goods_number", String.valueOf(num(line, "goods_number") + 1));
			return obj("status", "1", "msg", "加入购物车成功", "data", obj("total", String.valueOf(db.where("cart", "uid", uid).size())));
		});
		// CartModel.cancelCollected (GoodsDetailActivity): removes uid's "mallCollections" record of goods_id.
		on("/ service=Goods.cancelCollected", r -> {
			db.list("mallCollections").removeIf(c -> r.p("uid").equals(c.getString("uid")) && r.p("goods_id").equals(c.getString("goods_id")));
			return obj("status", "1", "msg", "已取消收藏");
		});
		// CartModel.getCartNumer (GoodsDetailActivity): CartNumer, data.total, the number of uid's "cart" records.
		on("/ service=Cart.getCartNumer", r -> obj("status", "1", "msg", "", "data", obj("total", String.valueOf(db.where("cart", "uid", r.p("uid")).size()))));
		// MoccaApi.addCollection (ProductDetailActivity's collect button): a "mallCollections" record {uid, goods_id} for
		// userID, once per goods; both sent plain.
		on("/plugins/API.v1.0/ a=goods m=addCollection", r -> {
			String uid = r.p("userID"), goodsId = r.p("goodsID");
			if (user(uid) == null || db.find("mallGoods", "goods_id", goodsId) == null) return obj("status", "0", "msg", "收藏失败");
			if (!collected(uid, goodsId)) db.add("mallCollections", null, obj("uid", uid, "goods_id", goodsId));
			return obj("status", "1", "msg", "收藏成功");
		});
		// MoccaApi.delCollection (ProductDetailActivity) and deleteMyShopCollect (ShopCollectListFragment): removes it (plain ids).
		on("/plugins/API.v1.0/ a=goods m=delCollection", r -> {
			String uid = r.p("userID"), goodsId = r.p("goodsID");
			db.list("mallCollections").removeIf(c -> uid.equals(c.getString("uid")) && goodsId.equals(c.getString("goods_id")));
			return obj("status", "1", "msg", "已取消收藏");
		});
		// MoccaApi.getShopCollect (ShopCollectListFragment in MyCollectActivity): GoodListEntity, a page of userID's
		// collected goods records (goods_thumb from app_img); userID sent plain.
		on("/plugins/API.v1.0/ a=goods m=collection", r -> {
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (JSONObject c : db.where("mallCollections", "uid", r.p("userID"))) {
				JSONObject g = db.find("mallGoods", "goods_id", c.getString("goods_id"));
				if (g != null) goods.add(goodsRow(g));
			}
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(goods.size()), "info", page(goods, r.i("page", 1), r.i("pageSize", 10))));
		});
		// MoccaApi.addToCart (ProductDetailActivity, ProductStandartFragment): a "cart" record {rec_id, uid, goods_id,
		// product_id, goods_number} for userID, or more of the same goods and product; refused past the goods record's
		// goods_number (its stock). All fields Base64.
		on("/plugins/API.v1.0/ a=order m=addToCart", r -> {
			String uid = base64(r.p("userID")), goodsId = base64(r.p("goodsID")), productId = base64(r.p("productID"));
			JSONObject g = db.find("mallGoods", "goods_id", goodsId);
			if (g == null) return obj("status", "0", "msg", "商品不存在");
			JSONObject line = null;
			for (JSONObject c : db.where("cart", "uid", uid)) if (goodsId.equals(c.getString("goods_id")) && productId.equals(c.getString("product_id"))) line = c;
			long count = (line == null ? 0 : num(line, "goods_number")) + Long.parseLong(base64(r.p("goodsNumber")));
			if (count > num(g, "goods_number")) return obj("status", "0", "msg", "库存不足");
			if (line == null) line = db.add("cart", "rec_id", obj("uid", uid, "goods_id", goodsId, "product_id", productId));
			line.put("goods_number", String.valueOf(count));
			return obj("status", "1", "msg", "加入购物车成功");
		});
		// MoccaApi.getShoppingCart (ShoppingCartFragment): ShoppingCartInfo list, userID's "cart" records with their goods
		// record's goods_name, shop_price (goods_price), app_img (goods_thumb), goods_weight (whole kg, rounded up, as
		// ShoppingCartInfo's int reads it) and purchase. userID Base64.
		on("/plugins/API.v1.0/ a=order m=cartList", r -> {
			List<JSONObject> lines = new ArrayList<JSONObject>();
			for (JSONObject c : db.where("cart", "uid", base64(r.p("userID")))) {
				JSONObject g = db.find("mallGoods", "goods_id", c.getString("goods_id"));
				if (g == null) continue;
				lines.add(obj("rec_id", c.getString("rec_id"), "goods_id", c.getString("goods_id"), "product_id", c.getString("product_id"),
						"goods_number", c.getString("goods_number"), "goods_name", g.getString("goods_name"), "goods_price", g.getString("shop_price"),
						"goods_thumb", g.getString("app_img"), "goods_weight", (long) Math.ceil(g.getDoubleValue("goods_weight")), "purchase", g.getString("purchase")));
			}
			return obj("status", "1", "msg", "", "data", lines);
		});
		// MoccaApi.editCart (ShoppingCartAdapter's count buttons): sets goodsNumber on userID's "cart" record recID, up to
		// its goods record's goods_number (stock). All fields Base64.
		on("/plugins/API.v1.0/ a=order m=editCart", r -> {
			for (JSONObject c : db.where("cart", "rec_id", base64(r.p("recID"))))
				if (c.getString("uid").equals(base64(r.p("userID")))) {
					JSONObject g = db.find("mallGoods", "goods_id", c.getString("goods_id"));
					if (g != null && Long.parseLong(base64(r.p("goodsNumber"))) > num(g, "goods_number")) return obj("status", 0, "msg", "库存不足");
					c.put("goods_number", base64(r.p("goodsNumber")));
					return obj("status", 1, "msg", "");
				}
			return obj("status", 0, "msg", "购物车里没有这件商品");
		});
		// MoccaApi.deleteShoppingCart (ShoppingCartFragment): removes userID's "cart" records recID (comma separated); both Base64.
		on("/plugins/API.v1.0/ a=order m=delCart", r -> {
			List<String> ids = java.util.Arrays.asList(base64(r.p("recID")).split(","));
			String uid = base64(r.p("userID"));
			db.list("cart").removeIf(c -> uid.equals(c.getString("uid")) && ids.contains(c.getString("rec_id")));
			return obj("status", 1, "msg", "");
		});
		// MoccaApi.getFreight (WriteOrderFragment): data.shipping_fee for the "cart" records recID sent to provinceID: the
		// "mallFreight" record {province, first, increase} of that province (else province "0"), first for the first kg
		// and increase for each further kg of the goods records' goods_weight (kg) times their counts.
		on("/plugins/API.v1.0/ a=order m=getShippingFee", r -> obj("status", "1", "msg", "", "data",
				obj("shipping_fee", String.valueOf(shippingFee(r.p("provinceID"), cartLines(r.p("recID")))))));
		// MoccaApi.addOrder (WriteOrderFragment): a "mallOrders" record {order_id, order_sn, uid, state "unpay", address_id,
		// goods (the goods of the cart lines recID), goods_amount, shipping_fee, order_amount, postscript, best_time, bonus_id} made from
		// userID's "cart" records, which leave the cart; the "addresses" record addressID must be the user's; the user's
		// "bonuses" record bonusID is used. All Base64.
		on("/plugins/API.v1.0/ a=order m=addOrderNew", r -> {
			String uid = base64(r.p("userID"));
			JSONObject address = db.find("addresses", "address_id", base64(r.p("addressID")));
			List<JSONObject> lines = cartLines(base64(r.p("recID")));
			lines.removeIf(c -> !uid.equals(c.getString("uid")));
			if (address == null || !uid.equals(address.getString("user_id"))) return obj("status", "0", "msg", "请选择收货地址");
			if (lines.isEmpty()) return obj("status", "0", "msg", "购物车里没有选中的商品");
			JSONObject order = placeOrder(uid, address, lines, base64(r.p("order_amount")), base64(r.p("shipping_fee")), base64(r.p("postscript")),
					base64(r.p("bonusID")));
			order.put("best_time", base64(r.p("best_time")));
			return obj("status", "1", "msg", "", "data", obj("order_id", order.getString("order_id"), "order_sn", order.getString("order_sn")));
		});
		// MallOrderModel.getPageInfoBeforeCreateOrder (OrderPlaceActivity): CreateOrderPageInfo, the bill (see bill) of uid's
		// lines: type 0 the "cart" records type_ids (comma separated); type 1 goods_id_product_id_count bought now, kept as a
		// "mallBuyNow" record {rec_id "now…", uid, goods_id, product_id, goods_number} out of the cart; sent to uid's default address.
		on("/ service=LegouOrder.getPageInfoBeforeCreateOrder", r -> {
			String uid = r.p("uid");
			if (user(uid) == null) return obj("status", "0", "msg", "请先登录");
			String[] now = r.p("type_ids").split("_");
			List<JSONObject> lines = cartLines(r.p("type_ids"));
			if ("1".equals(r.p("type")) && now.length == 3) lines.add(db.add("mallBuyNow", null, obj("rec_id", "now" + (db.list("mallBuyNow").size() + 1),
					"uid", uid, "goods_id", now[0], "product_id", now[1], "goods_number", now[2])));
			lines.removeIf(c -> !uid.equals(c.getString("uid")));
			if (lines.isEmpty()) return obj("status", "0", "msg", "购物车里没有选中的商品");
			JSONObject address = null;
			for (JSONObject a : db.where("addresses", "user_id", uid)) if (address == null || "1".equals(a.getString("isdefault"))) address = a;
			return obj("status", "1", "msg", "", "data", bill(uid, lines, address, r.p("bonus_id")));
		});
		// MallOrderModel.createOrder (OrderPlaceActivity): a "mallOrders" record as addOrderNew makes it, of uid's lines rec_ids
		// (cart or bought now) to uid's "addresses" record address_id, with the bill's amounts and note as its postscript;
		// CreateOrderEntity data.status 1 when nothing is left to pay (the app opens the order list), else 0 (the payment).
		on("/ service=LegouOrder.createOrder", r -> {
			String uid = r.p("uid");
			JSONObject address = db.find("addresses", "address_id", r.p("address_id"));
			List<JSONObject> lines = cartLines(r.p("rec_ids"));
			lines.removeIf(c -> !uid.equals(c.getString("uid")));
			if (address == null || !uid.equals(address.getString("user_id"))) return obj("status", "0", "msg", "请填写收货地址");
			if (lines.isEmpty()) return obj("status", "0", "msg", "购物车里没有选中的商品");
			JSONObject bill = bill(uid, lines, address, r.p("bonus_id"));
			JSONObject order = placeOrder(uid, address, lines, bill.getString("goods_amount"), bill.getString("shipping_fee"), r.p("note"), bill.getString("bonus_id"));
			return obj("status", "1", "msg", "", "data", obj("order_id", order.getString("order_id"), "status", bill.getDoubleValue("need_pay_money") > 0 ? 0 : 1));
		});
		// MoccaApi.createWillPayOrderOld (CheckstandFragmentOld, after an order is placed): the payment to make for uid's
		// "mallOrders" record order_sn (its order_amount as the order list shows it: goods and freight less its red envelope and its
		// used_money), which stays unpaid (no payment SDK reports it paid).
		on("/ m=PAY a=createWillPayOrder", r -> {
			JSONObject o = db.find("mallOrders", "order_sn", r.p("order_sn"));
			if (o == null || !o.getString("uid").equals(r.p("uid"))) return obj("status", "0", "msg", "订单不存在");
			if (!"unpay".equals(o.getString("state"))) return obj("status", "0", "msg", "订单已支付");
			return obj("status", "1", "msg", "", "data", obj("order_sn", o.getString("order_sn"), "platform", r.p("platform"),
					"order_amount", order(o).getString("order_amount")));
		});
		// MoccaApi.getBonus(uid, type) (WriteOrderFragment, RedEnvelopesActivity_bak, which the bath booking opens with type "5"):
		// RedEnvelopesBean, uid's red packets (redPackets: type ECMJ a minimum order), of the use_type when a type is sent; all
		// of them for type "0", which 我的's 我的红包 (PersonalCenterFragment) asks for.
		on("/ m=PUB a=getBonus", r -> obj("result", "0", "status", "1", "msg", "", "data", redPackets(r.p("uid"), "0".equals(r.p("type")) ? "" : r.p("type"))));
		// MoccaApi.getBonus(uid) (ReceiveRedEnvelopesActivity, which a "bonus" banner or tile opens through MainSkipUtil):
		// RedEnvelopesBean, the "mallBonusTypes" records {type_id, type_name, type_money, min_goods_amount, description,
		// use_end_date, use_type, type}, receiveState "0" for those user_id holds already, else "1".
		on("/ m=EC a=bonusList", r -> {
			List<JSONObject> types = new ArrayList<JSONObject>();
			for (JSONObject t : db.list("mallBonusTypes")) {
				JSONObject o = new JSONObject(new HashMap<String, Object>(t));
				o.put("receiveState", holds(r.p("user_id"), t.getString("type_id")) ? "0" : "1");
				types.add(o);
			}
			return obj("status", "1", "msg", "", "data", types);
		});
		// MoccaApi.receiveBonus (ReceiveRedEnvelopesActivity's rows): a "bonuses" record {bonus_id, uid, type_id, use_type, type,
		// type_name, type_money, min_goods_amount, used_time "0", timeout "0"} for user_id of the "mallBonusTypes" record
		// type_id, once a user.
		on("/ m=EC a=receiveBonus", r -> {
			JSONObject t = db.find("mallBonusTypes", "type_id", r.p("type_id"));
			if (user(r.p("user_id")) == null || t == null) return obj("status", "0", "msg", "领取失败");
			if (holds(r.p("user_id"), t.getString("type_id"))) return obj("status", "0", "msg", "您已经领过这个红包了");
			db.add("bonuses", "bonus_id", obj("uid", r.p("user_id"), "type_id", t.getString("type_id"), "use_type", t.getString("use_type"), "type", t.getString("type"),
					"type_name", t.getString("type_name"), "type_money", t.getString("type_money"), "min_goods_amount", t.getString("min_goods_amount"),
					"used_time", "0", "timeout", "0"));
			return obj("status", "1", "msg", "领取成功");
		});
		// MallOrderModel.getMallOrderList (Fragment_mall_order_list, one per tab): MallOrderListEntity, a page of uid's
		// "mallOrders" records {order_id, order_sn, state, goods (lines {goods_id, goods_number}), goods_amount,
		// shipping_fee, bonus_id, used_money, is_comment} (order_amount: see order), newest first; type 0 all, 1-4 the states
		// unpay, paid, unreceiver, uncomment; the counts of each state. An unpaid one past its day to pay is cancelled first (lapse).
		on("/ service=LegouOrder.orderList", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>(db.where("mallOrders", "uid", r.p("uid"))), shown = new ArrayList<JSONObject>();
			java.util.Collections.reverse(mine);
			int type = r.i("type", 0);
			int[] counts = new int[STATES.length];
			for (JSONObject o : mine) {
				int state = java.util.Arrays.asList(STATES).indexOf(lapse(o).getString("state"));
				if (state >= 0) counts[state]++;
				if (type == 0 || type == state + 1) shown.add(order(o));
			}
			return obj("status", "1", "msg", "", "data", obj("cancel_reason", new String[] { "不想买了", "信息填写错误" },
					"total_wait_pay", String.valueOf(counts[0]), "total_wait_shipping", String.valueOf(counts[1]),
					"total_wait_getting", String.valueOf(counts[2]), "total_wait_comment", String.valueOf(counts[3]),
					"order_list", page(shown, r.i("page", 1), r.i("pagesize", 10))));
		});
		// MallOrderModel.getMallOrderDetail (MallOrderDetailActivity): MallOrderDetailEntity, uid's "mallOrders" record
		// order_id as the order list shows it, its "addresses" record (shipping_info) and its goods; add_time as a date; money in two decimals; times,
		// the seconds left to pay an unpaid order (a day from its add_time; past it, the order is cancelled: lapse); bonus its red envelope's money (see bonus), used_money
		// its record's (the balance paid, none unless it says), taken off order_amount; pay_name and shipping_name its record's (empty when it has none).
		Route orderDetail = r -> {
			JSONObject o = lapse(db.find("mallOrders", "order_id", r.p("order_id")));
			if (o == null || !r.p("uid").equals(o.getString("uid"))) return obj("status", "0", "msg", "订单不存在");
			JSONObject shown = order(o), a = db.find("addresses", "address_id", o.getString("address_id"));
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (Object g : shown.getJSONArray("order_goods")) {
				JSONObject line = new JSONObject(new HashMap<String, Object>((JSONObject) g));
				line.put("goods_thumb", line.getString("app_img"));
				goods.add(line);
			}
			JSONObject info = obj("order_id", o.getString("order_id"), "order_sn", shown.getString("order_sn"), "order_status", shown.getString("order_status"),
					"order_status_msg", shown.getString("show_nav_status"), "is_comment", shown.getString("is_comment"), "add_time", date(o, "add_time"),
					"times", String.valueOf(payTimeLeft(o, "unpay".equals(o.getString("state")))), "pay_name", or(o.getString("pay_name"), ""), "shipping_name", or(o.getString("shipping_name"), ""), "shipping_fee", money(o.getDoubleValue("shipping_fee")), "goods_amount", money(o.getDoubleValue("goods_amount")),
					"order_amount", shown.getString("order_amount"), "bonus", money(bonus(o)), "used_money", money(o.getDoubleValue("used_money")), "order_msg", or(o.getString("postscript"), ""));
			return obj("status", "1", "msg", "", "data", obj("cancel_reason", new String[] { "不想买了", "信息填写错误" }, "order_info", info,
					"shipping_info", a == null ? obj("name", "", "mobile", "", "address", "") : obj("name", a.getString("username"), "mobile", a.getString("mobile"), "address", a.getString("address")),
					"goods_info", goods));
		};
		on("/ service=LegouOrder.orderDetail", orderDetail);
		// MallOrderModel.changeOrderStatus (MallOrderListAdapter's buttons): uid's "mallOrders" record order_id as status says,
		// answered as orderDetail: "2" cancels (unpay becomes cancelled; paid becomes cancelling, cancel_reason the reason),
		// "1" confirms receipt (unreceiver becomes uncomment), "3" deletes a commented or cancelled order.
		on("/ service=LegouOrder.changeOrderStatus", r -> {
			JSONObject o = db.find("mallOrders", "order_id", r.p("order_id"));
			if (o == null || !r.p("uid").equals(o.getString("uid"))) return obj("status", "0", "msg", "订单不存在");
			String state = o.getString("state"), status = r.p("status");
			if ("2".equals(status) && ("unpay".equals(state) || "paid".equals(state))) {
				o.put("state", "unpay".equals(state) ? "cancelled" : "cancelling");
				o.put("cancel_reason", r.p("reason"));
			} else if ("1".equals(status) && "unreceiver".equals(state)) o.put("state", "uncomment");
			else if (!"3".equals(status) || !("cancelled".equals(state) || "1".equals(o.getString("is_comment")))) return obj("status", "0", "msg", "订单状态不能修改");
			Object answer = orderDetail.answer(r);
			if ("3".equals(status)) db.list("mallOrders").remove(o);
			return answer;
		});
		// MallOrderModel.uploadfile (MallOrderCommnetActivity, each picture picked for the comment before it is sent): UpImgEntity,
		// data.id of a new "mallCommentPictures" record {id, uid, module, file} (file the sent file's name); the comment's img_ids name them.
		// The mall's host only: the foster home screens send the same service to theirs (FosterHomeHandler).
		on("private.api.mallservice.example / service=CDN.uploadFile", r -> {
			if (user(r.p("uid")) == null || r.p("file").isEmpty()) return obj("status", "0", "msg", "上传失败");
			JSONObject pic = db.add("mallCommentPictures", "id", obj("uid", r.p("uid"), "module", r.p("module"), "file", r.p("file")));
			return obj("status", "1", "msg", "", "data", obj("id", pic.getString("id")));
		});
		// MallOrderModel.mallOrderComment (MallOrderCommnetActivity): a "mallComments" record {comment_id, goods_id, user_id,
		// user_name, comment_rank, content, img_ids, add_time} for each goods of uid's "mallOrders" record order_id, which
		// must wait for its comment (state uncomment, is_comment not "1"); the order's is_comment becomes "1".
		on("/ service=Comment.legouOrderComment", r -> {
			JSONObject o = db.find("mallOrders", "order_id", r.p("order_id"));
			if (o == null || !r.p("uid").equals(o.getString("uid"))) return obj("status", "0", "msg", "订单不存在");
			if (!"uncomment".equals(o.getString("state")) || "1".equals(o.getString("is_comment"))) return obj("status", "0", "msg", "该订单不能评价");
			if (r.p("content").trim().isEmpty()) return obj("status", "0", "msg", "说说您的购买心得吧");
			JSONObject u = user(r.p("uid"));
			com.alibaba.fastjson.JSONArray lines = lines(o);
			for (int i = 0; i < lines.size(); i++)
				db.add("mallComments", "comment_id", obj("goods_id", lines.getJSONObject(i).getString("goods_id"), "user_id", r.p("uid"),
						"user_name", u == null ? "" : u.getString("username"), "comment_rank", r.p("comment_rank"), "content", r.p("content"),
						"img_ids", r.p("img_ids"), "add_time", String.valueOf(System.currentTimeMillis() / 1000)));
			o.put("is_comment", "1");
			return obj("status", "1", "msg", "评价成功");
		});
	}

	/** The use_type of the mall's red packets: the type its order form (WriteOrderFragment) asks the red packet list for. */
	private static final String MALL = "1";

	/** The states of a "mallOrders" record, in the order of the app's order_status 0-5 (0-3 also the order list's tabs 1-4). */
	private static final String[] STATES = { "unpay", "paid", "unreceiver", "uncomment", "cancelled", "cancelling" };
	private static final String[] STATE_NAMES = { "待付款", "待发货", "待收货", "待评价", "已取消", "取消审核中" };

	/** An order record as the order list shows it: status, order_amount (goods_amount and shipping_fee less its red envelope and its used_money), and its goods from the goods records. */
	private JSONObject order(JSONObject o) {
		int state = Math.max(0, java.util.Arrays.asList(STATES).indexOf(o.getString("state")));
		List<JSONObject> goods = new ArrayList<JSONObject>();
		long count = 0;
		com.alibaba.fastjson.JSONArray lines = lines(o);
		for (int i = 0; i < lines.size(); i++) {
			JSONObject line = lines.getJSONObject(i);
			JSONObject g = db.find("mallGoods", "goods_id", line.getString("goods_id"));
			count += num(line, "goods_number");
			goods.add(obj("goods_id", line.getString("goods_id"), "goods_number", line.getString("goods_number"), "goods_attr", "",
					"goods_name", g == null ? "" : g.getString("goods_name"), "app_img", g == null ? "" : g.getString("app_img"),
					"goods_price", g == null ? "0" : g.getString("shop_price")));
		}
		return obj("order_id", o.getString("order_id"), "order_sn", or(o.getString("order_sn"), "HP" + o.getString("order_id")),
				"order_status", String.valueOf(state), "show_nav_status", STATE_NAMES[state], "is_comment", or(o.getString("is_comment"), "0"),
				"order_amount", money(o.getDoubleValue("goods_amount") + o.getDoubleValue("shipping_fee") - bonus(o) - o.getDoubleValue("used_money")), "goods_number", String.valueOf(count), "order_goods", goods);
	}

	/** The order record, cancelled once it is unpaid past its day to pay (see Handler.lapse). */
	static JSONObject lapse(JSONObject o) {
		return lapse(o, "state", "unpay", "cancelled");
	}

	/** What an order record's red envelope (its "bonuses" record bonus_id) takes off its goods and freight: its type_money, at most those. */
	private double bonus(JSONObject o) {
		JSONObject b = db.find("bonuses", "bonus_id", o.getString("bonus_id"));
		return b == null ? 0 : Math.min(b.getDoubleValue("type_money"), o.getDoubleValue("goods_amount") + o.getDoubleValue("shipping_fee"));
	}

	/** The record's array field, empty when absent. */
	private static com.alibaba.fastjson.JSONArray list(JSONObject o, String field) {
		return o.getJSONArray(field) == null ? new com.alibaba.fastjson.JSONArray() : o.getJSONArray(field);
	}

	/** An order record's goods lines {goods_id, goods_number}. */
	private static com.alibaba.fastjson.JSONArray lines(JSONObject order) {
		return list(order, "goods");
	}

	/** The freight of the lines to province: its "mallFreight" record (else province "0"), first for the first kg and increase for each further kg. */
	private long shippingFee(String province, List<JSONObject> lines) {
		JSONObject price = db.find("mallFreight", "province", province);
		if (price == null) price = db.find("mallFreight", "province", "0");
		double kg = 0;
		for (JSONObject c : lines) {
			JSONObject g = db.find("mallGoods", "goods_id", c.getString("goods_id"));
			kg += (g == null || g.getDouble("goods_weight") == null ? 0 : g.getDouble("goods_weight")) * num(c, "goods_number");
		}
		return price == null ? 0 : num(price, "first") + num(price, "increase") * Math.max(0, (long) Math.ceil(kg) - 1);
	}

	/**
	 * CartListEntity: uid's "cart" records with their goods record's goods_name, app_img and shop_price, checked unless their
	 * is_check is "0", in one group of plain goods (aid "0", act_type Goods), and a group (act_type GoodsPackage) for each
	 * package line (package_id) with the package's goods at its package_price; price_info.total the sum of the checked ones.
	 */
	private JSONObject cart(String uid, String msg) {
		List<JSONObject> lines = new ArrayList<JSONObject>(), groups = new ArrayList<JSONObject>();
		double total = 0;
		boolean all = true;
		for (JSONObject c : db.where("cart", "uid", uid)) {
			JSONObject p = db.find("mallPackages", "package_id", c.getString("package_id"));
			String check = or(c.getString("is_check"), "1");
			if (p != null) {
				List<JSONObject> goods = new ArrayList<JSONObject>();
				for (Object id : list(p, "goods_ids")) goods.add(cartLine(c, db.find("mallGoods", "goods_id", id), check));
				goods.removeIf(java.util.Objects::isNull);
				if ("1".equals(check)) total += p.getDoubleValue("package_price") * num(c, "goods_number");
				groups.add(obj("cart_activity", obj("aid", p.getString("package_id"), "act_type", "GoodsPackage", "tag", "套餐", "description", p.getString("act_name"),
						"is_check", check, "goods_price", p.getString("package_price"), "goods_number", c.getString("goods_number")), "cart_list", goods));
				continue;
			}
			JSONObject line = cartLine(c, db.find("mallGoods", "goods_id", c.getString("goods_id")), check);
			if (line == null) continue;
			if ("1".equals(check)) total += line.getDoubleValue("goods_price") * num(c, "goods_number");
			all &= "1".equals(check);
			lines.add(line);
		}
		if (!lines.isEmpty()) groups.add(0, obj("cart_activity", obj("aid", "0", "act_type", "Goods", "tag", "", "description", "", "is_check", all ? "1" : "0",
				"goods_price", money(total), "goods_number", String.valueOf(lines.size())), "cart_list", lines));
		return obj("status", "1", "msg", msg, "data", obj("list", groups, "price_info", obj("total", money(total), "sale_desc", "")));
	}

	/** The goods lines {goods_id, goods_number} that the "cart" record c stands for: c itself, or each goods of its package. */
	private List<JSONObject> goodsOf(JSONObject c) {
		JSONObject p = db.find("mallPackages", "package_id", c.getString("package_id"));
		if (p == null) return java.util.Collections.singletonList(c);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object id : list(p, "goods_ids")) out.add(obj("goods_id", id, "goods_number", c.getString("goods_number")));
		return out;
	}

	/** A cart line of the "cart" record c showing goods record g (null when there is none). */
	private static JSONObject cartLine(JSONObject c, JSONObject g, String check) {
		return g == null ? null : obj("rec_id", c.getString("rec_id"), "goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"),
				"goods_thumb", g.getString("app_img"), "goods_attr", "", "goods_number", c.getString("goods_number"), "goods_price", g.getString("shop_price"),
				"is_check", check, "quota_message", "", "giving_goods", new ArrayList<JSONObject>());
	}

	/** The "cart" records (or "mallBuyNow" records, "now…") of the comma separated rec_ids, each once (a package's lines send its rec_id each). */
	private List<JSONObject> cartLines(String recIds) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (String id : new java.util.LinkedHashSet<String>(java.util.Arrays.asList(recIds.split(",")))) out.addAll(db.where(id.trim().startsWith("now") ? "mallBuyNow" : "cart", "rec_id", id.trim()));
		return out;
	}

	/**
	 * CreateOrderPageInfo's data for uid's lines: their goods records' goods_name, app_img and shop_price, goods_amount their
	 * sum (a package line's at its package_price), the freight to address's province (shippingFee); bonus_id one of uid's mall red packets that can be used
	 * (usableRedPackets of use_type MALL) whose min_goods_amount the goods reach, taken off need_pay_money, else "0"; can_use_bonus_num how many such there are.
	 */
	private JSONObject bill(String uid, List<JSONObject> lines, JSONObject address, String bonusId) {
		List<JSONObject> goods = new ArrayList<JSONObject>(), bought = new ArrayList<JSONObject>();
		double amount = 0;
		StringBuilder recIds = new StringBuilder();
		for (JSONObject c : lines) {
			JSONObject p = db.find("mallPackages", "package_id", c.getString("package_id"));
			recIds.append(recIds.length() == 0 ? "" : ",").append(c.getString("rec_id"));
			if (p != null) amount += p.getDoubleValue("package_price") * num(c, "goods_number");
			for (JSONObject line : goodsOf(c)) {
				JSONObject g = db.find("mallGoods", "goods_id", line.getString("goods_id"));
				if (g == null) continue;
				if (p == null) amount += g.getDoubleValue("shop_price") * num(c, "goods_number");
				bought.add(line);
				goods.add(obj("goods_id", g.getString("goods_id"), "goods_name", g.getString("goods_name"), "app_img", g.getString("app_img"), "goods_attr", "",
						"goods_number", c.getString("goods_number"), "goods_price", g.getString("shop_price"), "giving_goods", new ArrayList<JSONObject>()));
			}
		}
		long fee = address == null ? 0 : shippingFee(address.getString("province"), bought);
		JSONObject bonus = null;
		int usable = 0;
		for (JSONObject b : usableRedPackets(uid, MALL)) {
			if (b.getDoubleValue("min_goods_amount") > amount) continue;
			usable++;
			if (b.getString("bonus_id").equals(bonusId)) bonus = b;
		}
		return obj("rec_id", recIds.toString(), "goods_amount", money(amount), "shipping_fee", String.valueOf(fee), "used_money", "0",
				"need_pay_money", money(Math.max(0, amount + fee - (bonus == null ? 0 : bonus.getDoubleValue("type_money")))),
				"bonus_id", bonus == null ? "0" : bonus.getString("bonus_id"), "bonus_info", bonus == null ? "" : bonus.getString("type_name"),
				"can_use_bonus_num", String.valueOf(usable), "sale_desc", "", "goods_info", goods, "user_address", address == null ? null
						: obj("address_id", address.getString("address_id"), "consignee", address.getString("username"), "mobile", address.getString("mobile"),
								"address", address.getString("address")));
	}

	/** A "mallOrders" record, unpaid, of the goods of uid's lines (which leave the cart), to address; uid's "bonuses" record bonusId is used. */
	private JSONObject placeOrder(String uid, JSONObject address, List<JSONObject> lines, String goodsAmount, String fee, String postscript, String bonusId) {
		List<JSONObject> bought = new ArrayList<JSONObject>();
		for (JSONObject c : lines) bought.addAll(goodsOf(c));
		JSONObject order = db.add("mallOrders", "order_id", obj("uid", uid, "state", "unpay", "address_id", address.getString("address_id"),
				"goods", bought, "goods_amount", goodsAmount, "shipping_fee", fee, "postscript", postscript, "bonus_id", bonusId,
				"add_time", String.valueOf(System.currentTimeMillis() / 1000)));
		order.put("order_sn", "HP" + order.getString("order_id"));
		db.list("cart").removeAll(lines);
		db.list("mallBuyNow").removeAll(lines);
		JSONObject bonus = db.find("bonuses", "bonus_id", bonusId);
		if (bonus != null && uid.equals(bonus.getString("uid"))) bonus.put("used_time", order.getString("add_time"));
		return order;
	}

	private static String money(double d) {
		return String.format(java.util.Locale.US, "%.2f", d);
	}

	private static String or(String s, String otherwise) {
		return s == null || s.isEmpty() ? otherwise : s;
	}

	/** The goods' "mallComments" records: all, good (rank 4-5), middling (3), bad (1-2). */
	private List<List<JSONObject>> commentKinds(String goodsId) {
		List<List<JSONObject>> kinds = new ArrayList<List<JSONObject>>();
		for (int k = 0; k < 4; k++) kinds.add(new ArrayList<JSONObject>());
		for (JSONObject c : db.where("mallComments", "goods_id", goodsId)) {
			kinds.get(0).add(c);
			kinds.get(num(c, "comment_rank") >= 4 ? 1 : num(c, "comment_rank") == 3 ? 2 : 3).add(c);
		}
		return kinds;
	}

	private static long goodPercent(List<List<JSONObject>> kinds) {
		return kinds.get(0).isEmpty() ? 0 : kinds.get(1).size() * 100L / kinds.get(0).size();
	}

	/** A comment as the goods detail's CommentInfoBean; add_time (seconds) as the time GoodsCommentsAdapter shows. */
	private static JSONObject commentInfo(JSONObject c) {
		return obj("user_name", c.getString("user_name"), "add_time", date(c, "add_time"), "comment_rank", c.getString("comment_rank"),
				"content", c.getString("content"), "img_url", new ArrayList<String>());
	}

	/** Whether uid holds a "bonuses" record of the red envelope type typeId. */
	private boolean holds(String uid, String typeId) {
		for (JSONObject b : db.where("bonuses", "uid", uid)) if (typeId.equals(b.getString("type_id"))) return true;
		return false;
	}

	private boolean collected(String uid, String goodsId) {
		return db.find("mallCollections", "uid", uid, "goods_id", goodsId) != null;
	}

	/** Whether category cat is category ancestor or under it. */
	private boolean inCategory(String cat, String ancestor) {
		for (JSONObject c; cat != null; cat = c == null ? null : c.getString("parent_id")) {
			if (cat.equals(ancestor)) return true;
			c = db.find("mallCategories", "cat_id", cat);
		}
		return false;
	}

	private static void addOnce(List<JSONObject> list, JSONObject o) {
		if (!list.contains(o)) list.add(o);
	}

	/** The categories under parent, each with its children. */
	private List<JSONObject> categories(String parent) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : db.where("mallCategories", "parent_id", parent)) {
			JSONObject o = new JSONObject(new HashMap<String, Object>(c));
			o.put("child", categories(c.getString("cat_id")));
			out.add(o);
		}
		return out;
	}

}
