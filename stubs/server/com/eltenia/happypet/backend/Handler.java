/* Backend replacement (stand-in for the app's servers): base of the per-part handlers. */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A part's handler registers its routes in {@link #routes()} with {@link #on}. A route spec is
 * "[host] path [name=value ...]": the host (left out: any host, since the code reaches one server
 * under several names), the path ("index.php" at its end counts as "/"), and the fields that pick
 * the operation (action=..., service=..., m=... a=...). An answer is a JSON object (sent as JSON), a
 * String (sent as it is), or null (404).
 */
public abstract class Handler {
	public interface Route {
		Object answer(Req r) throws Exception;
	}

	static class Spec {
		String host, path;
		final List<String[]> fields = new ArrayList<String[]>();
		Route route;

		boolean matches(Req r) {
			if (host != null && !host.equals(r.host)) return false;
			if (!path.equals(BackendServer.normalize(r.path))) return false;
			for (String[] f : fields) if (!f[1].equals(r.params.get(f[0]))) return false;
			return true;
		}
	}

	protected Records db;
	final List<Spec> specs = new ArrayList<Spec>();

	/** Registers this part's routes. */
	protected abstract void routes();

	protected void on(String spec, Route route) {
		Spec s = new Spec();
		for (String t : spec.trim().split(" +")) {
			if (t.contains("=")) s.fields.add(t.split("=", 2));
			else if (t.startsWith("/")) s.path = BackendServer.normalize(t);
			else s.host = t;
		}
		s.route = route;
		specs.add(s);
	}

	/** A JSON object from name, value pairs. */
	protected static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** The signed-in user's uid: the session the request's cookie names, else the last log-in; null when none. */
	protected String uid(Req r) {
		String token = r.cookie(BackendServer.COOKIE);
		if (token != null && db.sessions.containsKey(token)) return db.sessions.get(token);
		return db.currentUid;
	}

	protected JSONObject user(String uid) {
		return uid == null ? null : db.find("users", "uid", uid);
	}

	/** A user record as other users and the app see it: without the password. */
	protected static JSONObject publicUser(JSONObject u) {
		JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(u));
		o.remove("password");
		return o;
	}

	/** Page page (from 1) of size items; size 0 or less: all. */
	protected static <T> List<T> page(List<T> all, int page, int size) {
		if (size <= 0) return new ArrayList<T>(all);
		int from = Math.max(page - 1, 0) * size;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** The field as a number (0 when absent or not a number). */
	protected static long num(JSONObject o, String field) {
		try {
			return (long) Double.parseDouble(o.getString(field).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The text as a number with its fraction (0 when absent or not a number). */
	protected static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The field as a number with its fraction (0 when absent or not a number). */
	protected static double dbl(JSONObject o, String field) {
		return parse(o.getString(field));
	}

	/** The banners of one place ("splash", "index", "mall", "mallTile", "service"), in the file's order, leaving out enable "0". */
	protected List<JSONObject> banners(String place) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject b : db.where("banners", "place", place)) if (!"0".equals(b.getString("enable"))) r.add(b);
		return r;
	}

	/** Whether uid follows touid (a "follows" record {uid, touid}). */
	protected boolean follows(String uid, String touid) {
		for (JSONObject f : db.where("follows", "uid", uid)) if (String.valueOf(touid).equals(f.getString("touid"))) return true;
		return false;
	}

	/** viewer's relationship to uid: -1 not following, 0 following, 1 following each other. */
	protected int relationship(String viewer, String uid) {
		return !follows(viewer, uid) ? -1 : follows(uid, viewer) ? 1 : 0;
	}

	/** A user as the follow lists show it (Person), with the viewer's relationship. */
	protected JSONObject person(JSONObject u, String viewer) {
		String gender = u.getString("gender"), city = u.getString("city");
		return obj("uid", u.getString("uid"), "followuid", u.getString("uid"), "username", u.getString("username"),
				"userface", u.getString("userface"), "petinfo", u.get("petinfo"),
				"detailinfo", obj("gender", gender == null ? "0" : gender, "city", city == null ? "" : city, "dist", ""),
				"dareninfo", obj("daren", num(u, "daren")), "followinfo", obj("relationship", relationship(viewer, u.getString("uid"))));
	}

	/** A post as the lists show it to viewer: author's name and face, counts, and follow state (-1 no, 0 yes, 1 both ways). */
	protected JSONObject post(JSONObject p, String viewer) {
		JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(p));
		JSONObject a = user(p.getString("authorid"));
		if (a != null && empty(o, "author")) o.put("author", a.getString("username"));
		if (a != null && empty(o, "userface")) o.put("userface", a.getString("userface"));
		if (empty(o, "digest")) o.put("digest", "0");
		if (empty(o, "recommend_add")) o.put("recommend_add", "0");
		if (empty(o, "replies")) o.put("replies", String.valueOf(db.where("replies", "tid", p.getString("tid")).size()));
		if (empty(o, "picnum")) o.put("picnum", String.valueOf(o.getJSONArray("pics") == null ? 0 : o.getJSONArray("pics").size()));
		if (empty(o, "addtime")) o.put("addtime", o.getString("dateline"));
		String author = p.getString("authorid");
		o.put("isfollow", !follows(viewer, author) ? -1 : follows(author, viewer) ? 1 : 0);
		return o;
	}

	/** The distance in km between two positions (latitude, longitude in degrees). */
	protected static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Adds uid's record {uid, field: value} to the collection, or takes it away when it is there; whether it was added. */
	protected boolean toggle(String collection, String uid, String field, String value) {
		JSONObject c = db.find(collection, "uid", uid, field, value);
		if (c != null) db.list(collection).remove(c);
		else db.add(collection, null, obj("uid", uid, field, value));
		return c == null;
	}

	/** A time o keeps in seconds (field) as the screens show it, yyyy-MM-dd HH:mm; one kept as a date (or none) as it is. */
	protected static String date(JSONObject o, String field) {
		String v = o.getString(field);
		return v == null || !v.matches("\\d+") ? v : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(num(o, field) * 1000));
	}

	/** The seconds left to pay an order placed at its add_time (seconds) while it is unpaid: a day from then, 0 once past or paid. */
	protected static long payTimeLeft(JSONObject order, boolean unpaid) {
		return unpaid ? Math.max(0, num(order, "add_time") + 24 * 3600 - System.currentTimeMillis() / 1000) : 0;
	}

	/** The order, cancelled (its field set to cancelled) when it is still unpaid past its day to pay (payTimeLeft from the add_time it has). */
	protected static JSONObject lapse(JSONObject order, String field, String unpaid, String cancelled) {
		if (order != null && unpaid.equals(order.getString(field)) && !empty(order, "add_time") && payTimeLeft(order, true) == 0) order.put(field, cancelled);
		return order;
	}

	/**
	 * uid's red packets as the red packet lists read them (RedEnvelopesBean): the "bonuses" records {bonus_id, uid, use_type,
	 * type, type_name, type_money, min_goods_amount, use_end_date, used_time, timeout} of use_type (all when ""), each with its
	 * type_name as title, the name a row shows.
	 */
	protected List<JSONObject> redPackets(String uid, String useType) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject b : db.where("bonuses", "uid", uid)) {
			if (!useType.isEmpty() && !useType.equals(b.getString("use_type"))) continue;
			JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(b));
			o.put("title", b.getString("type_name"));
			r.add(o);
		}
		return r;
	}

	/** uid's red packets of useType that an order can take: unused and not expired (used_time and timeout "0"), as the lists let them be picked. */
	protected List<JSONObject> usableRedPackets(String uid, String useType) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject b : redPackets(uid, useType)) if ("0".equals(b.getString("used_time")) && "0".equals(b.getString("timeout"))) r.add(b);
		return r;
	}

	/** A "mallGoods" record as the goods lists read it (GoodListEntity, GoodsNewEntity): a copy, goods_thumb its app_img. */
	protected static JSONObject goodsRow(JSONObject g) {
		JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(g));
		o.put("goods_thumb", g.getString("app_img"));
		return o;
	}

	/** Whether field is missing or "" in o. */
	protected static boolean empty(JSONObject o, String field) {
		String v = o.getString(field);
		return v == null || v.length() == 0;
	}

	/**
	 * The text of a field the app sends Base64 (CommonUtil.decode: the cart's, the order's, the withdrawal's and the
	 * points log's fields). A field the app sends plain (the goods detail's and the collection's ids) is read as it is.
	 */
	protected static String base64(String s) {
		return s == null ? "" : new String(java.util.Base64.getDecoder().decode(s), java.nio.charset.StandardCharsets.UTF_8);
	}

}
