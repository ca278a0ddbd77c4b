/* Backend replacement (stand-in for the app's servers): log-in and the signed-in user's data (user info, counts, sign state, notices, hotline). */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.UUID;

public class AccountHandler extends Handler {
	@Override
	protected void routes() {
		// MoccaApi.login: the password comes as its MD5; result 0 with userinfo, or 1 with msg. Opens a session.
		on("/plugin.php action=login", r -> {
			JSONObject u = db.find("users", "username", r.p("username"));
			if (u == null) u = db.find("users", "mobile", r.p("username"));
			if (u == null) return obj("result", 1, "msg", "用户不存在");
			if (!md5(String.valueOf(u.getString("password"))).equalsIgnoreCase(r.p("password"))) return obj("result", 1, "msg", "密码错误");
			String token = UUID.randomUUID().toString().replace("-", "");
			db.sessions.put(token, u.getString("uid"));
			db.currentUid = u.getString("uid");
			r.setCookie(BackendServer.COOKIE + "=" + token + "; Path=/");
			return obj("result", 0, "msg", "登录成功", "userinfo", publicUser(u));
		});
		// MoccaApi.getUserInfoByUid: the same shape as log-in.
		on("/plugin.php action=getUserInfoByUid", r -> {
			JSONObject u = user(r.p("uid"));
			return u == null ? obj("result", 1, "msg", "用户不存在") : obj("result", 0, "msg", "", "userinfo", publicUser(u));
		});
		// UserModelNew.getUcenterInfo: entity.UserCenterInfo, the user's mall order counts by state and unread messages.
		on("/ service=User.getUcenterInfo", r -> {
			String uid = r.p("uid");
			if (user(uid) == null) return obj("status", "0", "msg", "用户不存在");
			JSONObject orders = obj("unpay", "0", "paid", "0", "unreceiver", "0", "uncomment", "0");
			for (JSONObject o : db.where("mallOrders", "uid", uid)) {
				String state = o.getString("state");
				if (orders.containsKey(state)) orders.put(state, String.valueOf(Integer.parseInt(orders.getString(state)) + 1));
			}
			return obj("status", "1", "msg", "", "data", obj("order_info", orders, "msg_count", obj("msgCount", String.valueOf(unread(uid, null)))));
		});
		// MoccaApi.getuserissign (the session's user) and UserModel.getuserissign (uid): IsSignBean.
		on("/plugin.php action=getuserissign", r -> {
			JSONObject u = user(uid(r));
			return u == null ? obj("result", "1", "msg", "请先登录") : obj("result", "0", "userinfo", sign(u));
		});
		on("/ service=User.getuserissign", r -> {
			JSONObject u = user(r.p("uid"));
			return u == null ? obj("status", "0", "msg", "用户不存在") : obj("status", "1", "data", sign(u));
		});
		// MoccaApi.getMessageNoticeNum: MessageNoticeEntity, the session user's unread messages by kind.
		on("/plugin.php action=getmycenternoticenum", r -> {
			String uid = uid(r);
			if (user(uid) == null) return obj("result", "1", "msg", "请先登录");
			return obj("result", "0", "response", obj("pmtotal", "" + unread(uid, "pm"), "systemtotal", "" + unread(uid, "system"),
					"posttotal", "" + unread(uid, "post"), "attotal", "" + unread(uid, "at")));
		});
		// MoccaApi.getHotLine: ShareInfo, the service hotline from settings.
		on("/ m=USER a=getHotLine", r -> obj("status", "1", "data",
				obj("hotline", db.one("settings").getString("hotline"), "on_line_time", db.one("settings").getString("on_line_time"))));
	}

	private static JSONObject sign(JSONObject u) {
		return obj("issign", u.getString("issign") == null ? "0" : u.getString("issign"), "niuniu", u.getString("niuniu"),
				"fosterinfo", u.get("fosterinfo"));
	}

	/** Unread "messages" records {touid, kind, isnew} to uid, of one kind (null: all). */
	private int unread(String uid, String kind) {
		int n = 0;
		for (JSONObject m : db.where("messages", "touid", uid))
			if (!"0".equals(m.getString("isnew")) && (kind == null || kind.equals(m.getString("kind")))) n++;
		return n;
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
