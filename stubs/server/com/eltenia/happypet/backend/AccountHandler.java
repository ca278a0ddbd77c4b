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
			return signIn(r, u, "登录成功");
		});
		// MoccaApiImpl.getVerifyCodeInfo and getYuYinVerifyCodeInfo (smsType 0 register, 1 forgotten password,
		// 2 bind, 3 change password; QuickLoginActivity 8): keeps an "smsCodes" record {mobile, code}. Register and
		// bind want a number no user has, the password types one that a user has.
		on("/plugin.php action=sendsmsmessage", r -> {
			String mobile = r.p("phoneNumber"), type = r.p("smsType");
			JSONObject u = db.find("users", "mobile", mobile);
			if (u != null && ("0".equals(type) || "2".equals(type))) return obj("result", "1", "msg", "该手机号已注册");
			if (u == null && ("1".equals(type) || "3".equals(type))) return obj("result", "1", "msg", "该手机号未注册");
			JSONObject c = db.find("smsCodes", "mobile", mobile);
			if (c == null) c = db.add("smsCodes", null, obj("mobile", mobile));
			c.put("code", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
			return obj("result", "0", "msg", "");
		});
		// MoccaApiImpl.registerBySMS (action by type): checks the "smsCodes" code of phoneNumber, then makes a
		// "users" record (phoneregister), sets its password (findpasswordbyphone) or the session user's mobile
		// (phonebinder); answers as log-in does.
		on("/plugin.php action=phoneregister", r -> {
			if (!codeOk(r.p("phoneNumber"), r.p("codeSMS"))) return obj("result", 1, "msg", "验证码错误");
			if (db.find("users", "mobile", r.p("phoneNumber")) != null) return obj("result", 1, "msg", "该手机号已注册");
			JSONObject u = db.add("users", "uid", obj("username", r.p("phoneNumber"), "mobile", r.p("phoneNumber"),
					"password", r.p("password"), "niuniu", "0", "level", "1", "issign", 0, "sfregister", "1"));
			return signIn(r, u, "注册成功");
		});
		on("/plugin.php action=findpasswordbyphone", r -> {
			if (!codeOk(r.p("phoneNumber"), r.p("codeSMS"))) return obj("result", 1, "msg", "验证码错误");
			JSONObject u = db.find("users", "mobile", r.p("phoneNumber"));
			if (u == null) return obj("result", 1, "msg", "该手机号未注册");
			u.put("password", r.p("password"));
			return signIn(r, u, "密码已重置");
		});
		on("/plugin.php action=phonebinder", r -> {
			JSONObject u = user(uid(r));
			if (u == null) return obj("result", 1, "msg", "请先登录");
			if (!codeOk(r.p("phoneNumber"), r.p("codeSMS"))) return obj("result", 1, "msg", "验证码错误");
			u.put("mobile", r.p("phoneNumber"));
			if (r.p("password").length() > 0) u.put("password", r.p("password"));
			return signIn(r, u, "绑定成功");
		});
		// MoccaApiImpl.loginBySMSCode (QuickLoginActivity): the user whose mobile has that "smsCodes" code.
		on("/plugin.php action=loginBySMSCode", r -> {
			JSONObject u = db.find("users", "mobile", r.p("mobile"));
			if (!codeOk(r.p("mobile"), r.p("codeSMS"))) return obj("result", 1, "msg", "验证码错误");
			return u == null ? obj("result", 1, "msg", "该手机号未注册") : signIn(r, u, "登录成功");
		});
		// MoccaApiImpl.getLoginBinStatus (SettingActivity): 1 where the session user has a mobile, a Sina, QQ or
		// Weixin account (users' mobile, sina_uid, conopenid, openid).
		on("/plugin.php action=loginbindstatus", r -> {
			JSONObject u = user(uid(r));
			if (u == null) return obj("result", "1", "msg", "请先登录");
			return obj("result", "0", "mobile", empty(u, "mobile") ? 0 : 1, "wb", empty(u, "sina_uid") ? 0 : 1,
					"qq", empty(u, "conopenid") ? 0 : 1, "wx", empty(u, "openid") ? 0 : 1);
		});
		// MoccaApi.getUserInfoByUid: the same shape as log-in.
		on("/plugin.php action=getUserInfoByUid", r -> {
			JSONObject u = user(r.p("uid"));
			return u == null ? obj("result", 1, "msg", "用户不存在") : obj("result", 0, "msg", "", "userinfo", userinfo(u));
		});
		// MyInfoActivity's edits, on the session user's "users" record. ModifyUserNameActivity: checkunameisok (a
		// name no other user has), then changeusername (username; changename "1", it changes once).
		on("/plugin.php action=checkunameisok", r -> {
			String name = r.p("newusername").trim();
			if (name.isEmpty()) return obj("result", "1", "msg", "请输入昵称");
			JSONObject other = db.find("users", "username", name);
			return other != null && !other.getString("uid").equals(uid(r)) ? obj("result", "1", "msg", "该昵称已被使用") : obj("result", "0");
		});
		on("/plugin.php action=changeusername", r -> {
			JSONObject u = user(uid(r));
			if (u == null) return obj("result", "1", "msg", "请先登录");
			u.put("username", r.p("newusername"));
			u.put("changename", "1");
			return obj("result", "0", "msg", "");
		});
		// ModifyUserSignActivity (MoccaApiImpl.getTwitter): the signature, users' twitter.
		on("/plugin.php action=twitter", r -> {
			JSONObject u = user(uid(r));
			if (u == null) return obj("result", "1", "msg", "请先登录");
			u.put("twitter", r.p("signcontent"));
			return obj("result", "0", "msg", "");
		});
		// MyInfoActivity.saveUserInfo (getChangeAreaAndSex): sex to gender, and province, city, area where sent.
		on("/plugin.php action=updateuserareaandsex", r -> {
			JSONObject u = user(uid(r));
			if (u == null) return obj("result", "1", "msg", "请先登录");
			if (r.params.containsKey("sex")) u.put("gender", r.p("sex"));
			for (String f : new String[] { "province", "city", "area" }) if (r.params.containsKey(f)) u.put(f, r.p(f));
			return obj("result", "0", "msg", "");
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

	/** A user as log-in and getUserInfoByUid send it: gender "0" (unknown) where the record has none. */
	private static JSONObject userinfo(JSONObject u) {
		JSONObject o = publicUser(u);
		if (empty(o, "gender")) o.put("gender", "0");
		return o;
	}

	/** Opens a session for u (a cookie, and the last log-in); the log-in answer with its userinfo. */
	private Object signIn(Req r, JSONObject u, String msg) {
		String token = UUID.randomUUID().toString().replace("-", "");
		db.sessions.put(token, u.getString("uid"));
		db.currentUid = u.getString("uid");
		r.setCookie(BackendServer.COOKIE + "=" + token + "; Path=/");
		return obj("result", 0, "msg", msg, "userinfo", userinfo(u));
	}

	/** Whether code is the last one sent to mobile ("smsCodes"). */
	private boolean codeOk(String mobile, String code) {
		JSONObject c = db.find("smsCodes", "mobile", mobile);
		return c != null && code.length() > 0 && code.equals(c.getString("code"));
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
