/* Backend replacement (stand-in for the app's servers): the message centre, message settings and private letters. */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MessageHandler extends Handler {
	/** The switches of PushMessageActivity kept under their own names in a "pushSettings" record. */
	private static final String[] PUSH_KEYS = { "isreply", "isfollow", "isat", "isaudio" };

	@Override
	protected void routes() {
		// MoccaApi.getMyInformMessageList (SystemMessageFragment): array of MyInformMessage, a page of the session
		// user's "messages" records of kind "system" {id, touid, author, authorid, userface, message, systype, systypeid, dateline}.
		on("/plugin.php action=notice_sys_list_2", r -> list(r, "system"));
		// MoccaApi.getReplyMessageCenterInfos (ReplyMessageFragment): array of MessageCenterInfo, kind "post"
		// {id, touid, author, authorid, tid, pid, subject, message, mymessage, from_idtype, addtime}.
		on("/plugin.php action=messagecate_post", r -> list(r, "post"));
		// MoccaApi.getAtMessageCenterInfos (AtMessageFragment): array of MessageCenterInfo, kind "at".
		on("/plugin.php action=messagecate_at", r -> list(r, "at"));
		// MoccaApi.deleteInformMessage: removes the session user's "messages" record of that id; result 0, or 1 when none.
		on("/plugin.php action=notice_delete", r -> {
			JSONObject m = mine(r, r.p("notice_id"));
			if (m == null) return obj("result", 1, "msg", "消息不存在");
			db.list("messages").remove(m);
			return obj("result", 0, "msg", "删除成功");
		});
		// MoccaApi.getPushVoiceOpen (MessageCenterActivity's bell) and getAssetsData (PushMessageActivity): info, the user's
		// "pushSettings" record's switches ("0" off): isreply, isfollow, isat, isaudio, and issystem, ispm from system, pm.
		on("/plugin.php action=user_pushsetting_get", r -> {
			JSONObject s = settings(uid(r));
			if (s == null) return obj("result", 1, "msg", "请先登录");
			JSONObject info = obj("uid", s.getString("uid"), "issystem", s.getString("system"), "ispm", s.getString("pm"));
			for (String key : PUSH_KEYS) info.put(key, s.getString(key));
			return obj("result", 0, "info", info);
		});
		// MoccaApi.changeMyPushSetting (PushMessageActivity): every switch "1" or "0", saved in the user's "pushSettings" record.
		on("/plugin.php action=user_pushsetting_save", r -> {
			JSONObject s = settings(uid(r));
			if (s == null) return obj("result", "1", "msg", "请先登录");
			for (String key : new String[] { "isreply", "isfollow", "isat", "isaudio", "issystem", "ispm" })
				if (!r.p(key).matches("[01]")) return obj("result", "1", "msg", "参数错误");
			for (String key : PUSH_KEYS) s.put(key, r.p(key));
			s.put("system", r.p("issystem"));
			s.put("pm", r.p("ispm"));
			return obj("result", "0", "msg", "设置成功");
		});
		// MoccaApi.noticeCleanAllNew (PushMessageActivity's mark all): every "messages" record to the session user read
		// (isnew "0"); isnew 0 when done.
		on("/plugin.php action=notice_cleannew", r -> {
			String uid = uid(r);
			if (user(uid) == null) return obj("result", "1", "msg", "请先登录", "isnew", 1);
			for (JSONObject m : db.where("messages", "touid", uid)) m.put("isnew", "0");
			return obj("result", "0", "isnew", 0);
		});
		// MsgModel.getPushSetting (MsgSettingActivity): MsgSettingEntity, the switches ("0" off) and the quiet time of "pushSettings".
		on("/plugin.php action=getPushSetting", r -> {
			JSONObject s = settings(uid(r));
			return s == null ? obj("result", "1", "msg", "请先登录") : obj("result", "0", "msg", "", "response", s);
		});
		// MsgModel.submitPushSetting / submitPushTime: one of issystem, isorder, isgroup, ispm ("1" on, "-1" off), or
		// start and end (hours), saved in the user's "pushSettings" record.
		on("/plugin.php action=submitPushSetting", r -> {
			JSONObject s = settings(uid(r));
			if (s == null) return obj("result", "1", "msg", "请先登录");
			boolean changed = false;
			for (String key : new String[] { "system", "order", "group", "pm" }) {
				String v = r.params.get("is" + key);
				if (v == null) continue;
				if (!"1".equals(v) && !"-1".equals(v)) return obj("result", "1", "msg", "参数错误");
				s.put(key, "1".equals(v) ? "1" : "0");
				changed = true;
			}
			for (String key : new String[] { "start", "end" }) {
				String v = r.p(key).trim();
				if (v.isEmpty()) continue;
				if (!v.matches("\\d{1,2}") || Integer.parseInt(v) > 23) return obj("result", "1", "msg", "时间错误");
				s.put(key, v + ":00");
				changed = true;
			}
			return changed ? obj("result", "0", "msg", "设置成功") : obj("result", "1", "msg", "参数错误");
		});
		// MsgModel.getMsgCount (MsgCenterActivity): MsgCountEntity, response {kind_total}: the session user's unread
		// ("isnew" "1") "messages" records of each kind system, order, post, at, follow, recommend; group_total is the last two.
		on("/plugin.php action=getMessageNumNew", r -> {
			String uid = uid(r);
			if (user(uid) == null) return obj("result", "1", "msg", "请先登录");
			JSONObject counts = new JSONObject();
			for (String kind : new String[] { "system", "order", "post", "at", "follow", "recommend", "group" }) counts.put(kind + "_total", 0);
			for (JSONObject m : db.where("messages", "touid", uid)) {
				String kind = m.getString("kind");
				if (!"1".equals(m.getString("isnew")) || !counts.containsKey(kind + "_total")) continue;
				counts.put(kind + "_total", counts.getIntValue(kind + "_total") + 1);
				if ("follow".equals(kind) || "recommend".equals(kind)) counts.put("group_total", counts.getIntValue("group_total") + 1);
			}
			for (String key : counts.keySet()) counts.put(key, String.valueOf(counts.get(key)));
			return obj("result", "0", "response", counts);
		});
		// MsgModel.getMsgSysList (MsgSystemListFragment, its action from MsgCenterActivity's rows and MsgSocialFragment's
		// tabs): MsgSysEntity, a page of the session user's "messages" of the kind the action (and for a group list the type) names.
		on("/plugin.php action=getSysMsgList", r -> list(r, "system"));
		on("/plugin.php action=getOrderMsgList", r -> list(r, "order"));
		on("/plugin.php action=getPostMsgList", r -> list(r, "post"));
		on("/plugin.php action=getAtMsgList", r -> list(r, "at"));
		on("/plugin.php action=getGroupMsgList", r -> list(r, r.p("type")));
		// MsgModel.readMsg (MsgSysAdapter's row): the session user's "messages" record of message_id read (isnew "0").
		on("/plugin.php action=readMsg", r -> {
			JSONObject m = mine(r, r.p("message_id"));
			if (m == null) return obj("result", "1", "msg", "消息不存在");
			m.put("isnew", "0");
			return obj("result", "0", "msg", "");
		});
		// MoccaApi.registerIMAcount (MainActivity.checkRegisterIM): gives the session user an IM account, the
		// users record's baichuan_user_id (his uid) and baichuan_password, which the log-in answer's userinfo carries.
		on("/plugin.php action=regIMAcount", r -> {
			JSONObject u = user(uid(r));
			if (u == null) return obj("result", "1", "msg", "请先登录");
			if (empty(u, "baichuan_user_id")) u.put("baichuan_user_id", u.getString("uid"));
			if (empty(u, "baichuan_password")) u.put("baichuan_password", Long.toHexString(Double.doubleToLongBits(Math.random())));
			return obj("result", "0", "msg", "");
		});
	}

	/** The session user's "messages" record of that id, or null. */
	private JSONObject mine(Req r, String id) {
		for (JSONObject m : db.where("messages", "touid", String.valueOf(uid(r)))) if (id.equals(m.getString("id"))) return m;
		return null;
	}

	/** A page of the session user's messages of one kind, in the file's order, as {result, array}; the fields the lists read default to "". */
	private JSONObject list(Req r, String kind) {
		String uid = uid(r);
		if (user(uid) == null) return obj("result", "1", "msg", "请先登录");
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject m : db.where("messages", "touid", uid)) {
			if (!kind.equals(m.getString("kind"))) continue;
			JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(m));
			o.put("type", kind);
			for (String f : new String[] { "author", "authorid", "userface", "subject", "message", "mymessage", "from_idtype", "systype", "systypeid" })
				if (empty(o, f)) o.put(f, "");
			if (empty(o, "note")) o.put("note", o.getString("message"));
			if (empty(o, "addtime")) o.put("addtime", o.getString("dateline"));
			if (empty(o, "dateline")) o.put("dateline", o.getString("addtime"));
			// a reply or @ opens its thread
			if (empty(o, "systype") && !empty(o, "tid")) {
				o.put("systype", "thread");
				o.put("systypeid", o.getString("tid"));
			}
			all.add(o);
		}
		return obj("result", "0", "array", page(all, r.i("page", 1), r.i("pagesize", 10)));
	}

	/**
	 * The user's "pushSettings" record {uid, system, order, group, pm, start, end, isreply, isfollow, isat, isaudio}, made
	 * with every switch on when absent; null without a user.
	 */
	private JSONObject settings(String uid) {
		if (user(uid) == null) return null;
		JSONObject s = db.find("pushSettings", "uid", uid);
		return s != null ? s : db.add("pushSettings", null, obj("uid", uid, "system", "1", "order", "1", "group", "1", "pm", "1",
				"start", "0:00", "end", "0:00", "isreply", "1", "isfollow", "1", "isat", "1", "isaudio", "1"));
	}
}
