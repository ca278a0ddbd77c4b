/* Backend replacement (stand-in for the app's servers): log-in and the signed-in user's data (user info, avatar, counts, sign state, notices, hotline, pets and their cards, walks, VIP card records). */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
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
			// The code is only kept for codeOk to compare against; nothing reaches the phone in
			// this stub, while the app's server delivers the code to it.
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
		// MoccaApiImpl.getPetInfo (MyLoveActivity, the personal tab): PetInfo, the "pets" records {id, uid, title,
		// sex, pettype, breed, breedid, birth, cover} of uid, each with its kind's name as parent.
		on("/plugin.php action=mypetlist", r -> {
			List<JSONObject> pets = new ArrayList<JSONObject>();
			for (JSONObject p : db.where("pets", "uid", r.p("uid"))) pets.add(pet(p));
			return obj("result", "0", "msg", "", "array", pets);
		});
		// AddPetActivity: mypetadd makes a "pets" record of the sent fields for the session user (UploadInfo with
		// petinfo); mypetedit changes the user's pet petid.
		on("/plugin.php action=mypetadd", r -> {
			if (user(uid(r)) == null) return obj("result", "1", "msg", "请先登录");
			JSONObject p = db.add("pets", "id", obj("uid", uid(r)));
			return obj("result", "0", "msg", "添加成功", "jifentishi", "", "petinfo", pet(petFields(p, r)));
		});
		on("/plugin.php action=mypetedit", r -> {
			JSONObject p = db.find("pets", "id", r.p("petid"));
			if (p == null || !p.getString("uid").equals(uid(r))) return obj("result", "1", "msg", "宠物不存在");
			return obj("result", "0", "msg", "修改成功", "petinfo", pet(petFields(p, r)));
		});
		// PetBreedActivity, dogs and cats (getKindPetInfoByType): PetTypeInfoBean, the "breeds" records {pettype,
		// letter, breedid, breed} of type grouped by letter. Other kinds (getPetInfoByType): PetInfo, a plain list.
		on("/ m=DZ a=getPetBreedList", r -> {
			java.util.Map<String, List<JSONObject>> groups = new java.util.TreeMap<String, List<JSONObject>>();
			for (JSONObject b : db.where("breeds", "pettype", r.p("type"))) {
				if (!groups.containsKey(b.getString("letter"))) groups.put(b.getString("letter"), new ArrayList<JSONObject>());
				groups.get(b.getString("letter")).add(obj("type", b.getString("letter"), "breedid", b.getString("breedid"), "breed", b.getString("breed")));
			}
			return obj("status", "0", "info", obj("kind", new ArrayList<String>(groups.keySet()), "data", new ArrayList<List<JSONObject>>(groups.values())));
		});
		on("/plugin.php action=mypetbreed", r -> obj("result", "0", "msg", "", "array", db.where("breeds", "pettype", r.p("type"))));
		// MyAttentionFragment (getFollowList) and MyFansFragment (getFollowFans): Fans, a page of the users uid
		// follows, or who follow uid ("follows" {uid, touid}), as Person with the viewer's relationship to each.
		on("/plugin.php action=followlist", r -> {
			List<JSONObject> people = new ArrayList<JSONObject>();
			for (JSONObject f : db.where("follows", "uid", r.p("uid"))) people.add(person(user(f.getString("touid")), uid(r)));
			return obj("result", "0", "msg", "", "array", page(people, r.i("page", 1), r.i("pagesize", 10)));
		});
		on("/plugin.php action=followfans", r -> {
			List<JSONObject> people = new ArrayList<JSONObject>();
			for (JSONObject f : db.where("follows", "touid", r.p("uid"))) people.add(person(user(f.getString("uid")), uid(r)));
			return obj("result", "0", "msg", "", "array", page(people, r.i("page", 1), r.i("pagesize", 10)));
		});
		// OtherActivity and the list rows (getGuanZhuOhter, getGuanZhuDelete): the session user follows follow_uid
		// (result 5 when already) or stops following.
		on("/plugin.php action=followadd", r -> {
			String me = uid(r), to = r.p("follow_uid");
			if (user(me) == null || user(to) == null) return obj("result", "1", "msg", "关注失败");
			if (follows(me, to)) return obj("result", "5", "msg", "已经关注");
			db.add("follows", null, obj("uid", me, "touid", to));
			return obj("result", "0", "msg", "关注成功");
		});
		on("/plugin.php action=followdel", r -> {
			String me = uid(r);
			for (JSONObject f : db.where("follows", "uid", me))
				if (r.p("follow_uid").equals(f.getString("touid"))) db.list("follows").remove(f);
			return obj("result", "0", "msg", "已取消关注");
		});
		// PublishOrReplyFragment (ThreadModel.getMyPublish, getMyReply, getMyCollect): entity.PostEntity, a page of
		// the posts uid wrote, the posts the session user replied to ("replies" {tid, authorid}), or the ones they
		// collected ("favorites" {uid, tid}).
		on("/plugin.php action=mythreadNew", r -> posts(db.where("posts", "authorid", r.p("uid")), r));
		on("/plugin.php action=mypostNew", r -> posts(related("replies", "authorid", uid(r)), r));
		on("/plugin.php action=myfavoriteNew", r -> posts(related("favorites", "uid", uid(r)), r));
		// PublishOrReplyFragment's long press on my post (ThreadModel.deletePost): the session user's "posts" record tid goes.
		on("/plugin.php action=topicadmin op=delthread", r -> {
			String me = uid(r);
			if (me == null || !db.list("posts").removeIf(p -> r.p("tid").equals(p.getString("tid")) && me.equals(p.getString("authorid"))))
				return obj("result", "1", "msg", "删除失败");
			return obj("result", "0", "msg", "删除成功");
		});
		// MyCollectListActivity (MoccaApiImpl.getMyCollect): bean.PostEntity, a page of the posts uid collected, the
		// "favorites" records {uid, tid} that PostDetailActivity's collect button (favoriteOnePost) keeps.
		on("/plugin.php action=myfavorite", r -> posts(related("favorites", "uid", r.p("uid")), r));
		// PersonalCenterFragment.goToSign (MoccaApiImpl.goToSign): once a day, a "signs" record {uid, day, reward,
		// addtime} for the session user, whose niuniu grows by settings.signReward (5) and issign turns 1.
		on("/plugin.php action=sign", r -> {
			JSONObject u = user(uid(r));
			if (u == null) return obj("result", 1, "reslut", "请先登录");
			String today = java.time.LocalDate.now().toString();
			for (JSONObject g : db.where("signs", "uid", u.getString("uid")))
				if (today.equals(g.getString("day"))) return obj("result", 1, "reslut", "今天已经签到过了");
			long reward = db.one("settings").containsKey("signReward") ? num(db.one("settings"), "signReward") : 5;
			db.add("signs", "id", obj("uid", u.getString("uid"), "day", today, "reward", String.valueOf(reward),
					"addtime", String.valueOf(System.currentTimeMillis() / 1000)));
			u.put("niuniu", String.valueOf(num(u, "niuniu") + reward));
			u.put("issign", 1);
			return obj("result", 0, "niuniu", "签到成功，获得" + reward + "乐宠币");
		});
		// SignInRecordActivity (getSignInRecord): SignInRecord, the session user's "signs", newest first, their
		// place among today's signs (total) and their run of days in a row (signNum).
		on("/plugin.php action=signlog", r -> {
			String me = uid(r), today = java.time.LocalDate.now().toString(), total = "0";
			List<JSONObject> ofToday = db.where("signs", "day", today), mine = new ArrayList<JSONObject>(db.where("signs", "uid", me));
			for (int i = 0; i < ofToday.size(); i++) if (ofToday.get(i).getString("uid").equals(me)) total = String.valueOf(i + 1);
			java.util.Collections.reverse(mine);
			int run = 0;
			for (java.time.LocalDate d = java.time.LocalDate.now(); signed(me, d.toString()); d = d.minusDays(1)) run++;
			return obj("result", "0", "msg", "", "signNum", String.valueOf(run), "total", total,
					"array", page(mine, r.i("page", 1), r.i("pagesize", 10)));
		});
		// MyWalletActivity and the mall's WriteOrderFragment (getMycenterMoneyInfo): WalletBean, the session user's money and niuniu, and how many
		// "envelopes" records {uid} they hold.
		on("/plugin.php action=getmycentermoneyinfo", r -> {
			JSONObject u = user(uid(r));
			if (u == null) return obj("result", "1", "msg", "请先登录");
			return obj("result", "0", "msg", "", "response", obj("money", String.valueOf(u.get("money") == null ? "0" : u.get("money")),
					"niuniu", u.getString("niuniu"), "envelope", String.valueOf(db.where("envelopes", "uid", u.getString("uid")).size())));
		});
		// WalkDogActivity: walkDogList, each user's latest "walks" record {uid, lat, lng, addtime}, nearest to the
		// sent lat/lng first with its distance in km, its time as lasttime (yyyy-MM-dd HH:mm, as the row shows it) and
		// its walker (WalkDogListBean); addWalkDog, a walk of uid here.
		on("/plugin.php action=walkDogList", r -> {
			java.util.Map<String, JSONObject> latest = new java.util.LinkedHashMap<String, JSONObject>();
			for (JSONObject w : db.list("walks")) latest.put(w.getString("uid"), w);
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject w : latest.values()) {
				JSONObject u = user(w.getString("uid")), o = new JSONObject(new java.util.HashMap<String, Object>(w));
				if (u == null) continue;
				o.put("username", u.getString("username"));
				o.put("lasttime", date(w, "addtime"));
				o.put("distance", String.format("%.1f", km(r.p("lat"), r.p("lng"), w.getString("lat"), w.getString("lng"))));
				o.put("userinfo", obj("username", u.getString("username"), "userface", u.getString("userface"), "gender", u.getString("gender")));
				all.add(o);
			}
			all.sort((a, b) -> Double.compare(Double.parseDouble(a.getString("distance")), Double.parseDouble(b.getString("distance"))));
			return obj("result", "0", "msg", "", "walkDogList", page(all, r.i("page", 1), r.i("pagesize", 10)));
		});
		on("/plugin.php action=addWalkDog", r -> {
			if (user(r.p("uid")) == null) return obj("result", "1", "msg", "请先登录");
			db.add("walks", "id", obj("uid", r.p("uid"), "lat", r.p("lat"), "lng", r.p("lng"), "addtime", String.valueOf(System.currentTimeMillis() / 1000)));
			return obj("result", "0", "msg", "遛狗成功");
		});
		// MipcaActivityCapture (checkDogIdCard): a scan of card_id, kept as a "scans" record {card_id, uid, lat, lng,
		// addtime}; status 1 with the pet, the card's contact mobile and the owner where a "petCards" record {card_id,
		// pet_id, mobile} binds it to a pet, 5 (free to bind) where none does. LovePetActivity shows the pet's age
		// (cardPet) before 岁.
		on("/ m=DZ a=checkDogIdCardNew", r -> {
			JSONObject card = db.find("petCards", "card_id", r.p("card_id"));
			JSONObject pet = card == null ? null : db.find("pets", "id", card.getString("pet_id"));
			db.add("scans", null, obj("card_id", r.p("card_id"), "uid", uid(r), "lat", r.p("lat"), "lng", r.p("lng"),
					"addtime", String.valueOf(System.currentTimeMillis() / 1000)));
			if (pet == null) return obj("status", "5", "msg", "可以绑定");
			JSONObject owner = user(pet.getString("uid"));
			return obj("status", "1", "msg", "", "info", obj("pet_info", cardPet(r.p("card_id"), pet, card.getString("mobile")),
					"user_info", obj("uid", owner.getString("uid"), "username", owner.getString("username"), "icon", owner.getString("userface"),
							"address", owner.getString("address"), "hotline", db.one("settings").getString("hotline"))));
		});
		// BindingPetActivity (bindDogCard): the scanned card_id bound to the session user's pet pet_id with the contact
		// mobile, a new "petCards" record {card_id, pet_id, mobile, addtime}; refused where a "petCards" record has the
		// card already. BindPlateBean: status 1 with the bound pet in info, for BindingSuccessActivity.
		on("/ m=DZ a=bindDogCard", r -> {
			JSONObject pet = db.find("pets", "id", r.p("pet_id"));
			if (pet == null || !pet.getString("uid").equals(uid(r))) return obj("status", "0", "msg", "宠物不存在");
			if (db.find("petCards", "card_id", r.p("card_id")) != null) return obj("status", "0", "msg", "该狗牌已被绑定");
			db.add("petCards", null, obj("card_id", r.p("card_id"), "pet_id", pet.getString("id"), "mobile", r.p("mobile"),
					"addtime", String.valueOf(System.currentTimeMillis() / 1000)));
			return obj("status", "1", "msg", "绑定成功", "info", cardPet(r.p("card_id"), pet, r.p("mobile")));
		});
		// 解除绑定 of the card's scan note (LookScanNoteActivity, removeCardBind2: status 1) and of the pet's card
		// (MingPaiActivity, removeCardBind: result 0): takes away the "petCards" record binding card_id to pet_id, where
		// that pet is the session user's.
		on("/ m=DZ a=removeCardBind", r -> unbind(r) ? obj("status", "1", "msg", "解除成功") : obj("status", "0", "msg", "解除失败"));
		on("/plugin.php action=removeCardBind", r -> unbind(r) ? obj("result", "0", "msg", "解除绑定成功") : obj("result", "1", "msg", "解除绑定失败"));
		// XDUtils.getShareData (the personal tab; MoccaApiImpl.getShareInfo): ShareInfo, the invitation's share
		// texts and address from the "invite" record, with the settings' hotline.
		on("/ m=USER a=checkIsOnLine", r -> {
			JSONObject data = new JSONObject(new java.util.HashMap<String, Object>(db.one("invite")));
			data.put("hotline", db.one("settings").getString("hotline"));
			data.put("on_line_time", db.one("settings").getString("on_line_time"));
			return obj("status", "1", "msg", "", "data", data);
		});
		// LookScanNoteActivity (petQrViewsLog): PetScanNoteInfo, a page of the card's "scans", newest first, each with
		// its time and place.
		on("/ m=DZ a=petQrViewsLog", r -> obj("status", "1", "msg", "", "info", obj("count", String.valueOf(scanViews(r.p("card_id")).size()),
				"view_info", page(scanViews(r.p("card_id")), r.i("page", 1), r.i("pagesize", 10)))));
		// MingPaiActivity: the same scans of the card (petQrViewsLog, MingPaiBean), and the card's picture from
		// settings.cardImg (cardImg).
		on("/plugin.php action=petQrViewsLog", r -> obj("result", "0", "msg", "", "view_info",
				page(scanViews(r.p("card_id")), r.i("page", 1), r.i("pagesize", 10))));
		on("/plugin.php action=cardImg", r -> obj("result", "0", "image_info", obj("Android", db.one("settings").getString("cardImg"))));
		// VipCardConsumeDetailActivity's pages: RechargeVipCardFragment (getRechargeDetail) and ConsumeVipCardFragment
		// (getCostDetail), a page of uid's "vipRecharges" {uid, recharge_money, giving_money, cost_money, addtime} or
		// "vipCosts" {uid, cost_service, cost_money, addtime} records. A page with no recharges has no data, which the
		// recharge tab reads as none.
		on("/ m=O2O a=getRechargeDetail", r -> {
			List<JSONObject> page = page(db.where("vipRecharges", "uid", r.p("uid")), r.i("page", 1), r.i("pagesize", 10));
			return obj("status", "1", "msg", "", "data", page.isEmpty() ? null : page);
		});
		// Each cost with user_balance, the card's balance after it: the user's vip_card_money now, with the later costs
		// (by addtime) added back and the later recharges (recharge_money and giving_money) taken off.
		on("/ m=O2O a=getCostDetail", r -> {
			JSONObject u = user(r.p("uid"));
			List<JSONObject> costs = new ArrayList<JSONObject>();
			for (JSONObject c : db.where("vipCosts", "uid", r.p("uid"))) {
				double balance = u == null ? 0 : u.getDoubleValue("vip_card_money");
				for (JSONObject l : db.where("vipCosts", "uid", r.p("uid"))) if (later(l, c)) balance += l.getDoubleValue("cost_money");
				for (JSONObject l : db.where("vipRecharges", "uid", r.p("uid")))
					if (later(l, c)) balance -= l.getDoubleValue("recharge_money") + l.getDoubleValue("giving_money");
				JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(c));
				o.put("user_balance", String.format(java.util.Locale.US, "%.2f", balance));
				costs.add(o);
			}
			return obj("status", "1", "msg", "", "data", page(costs, r.i("page", 1), r.i("pagesize", 10)));
		});
		// WithdrawalsActivity (tixianInfo; every field Base64, as CommonUtil.decode sends them): type 1 gives the
		// user's Alipay account and money; 2 and 3 check the SMS code sent to phone, the password (paypassword, else
		// password) and the money, then take the money off and keep a "withdrawals" record {uid, money, ali_loginid}.
		on("/plugins/API.v1.0/ a=order m=backMoney", r -> {
			JSONObject u = user(base64(r.p("userID")));
			if (u == null) return obj("status", "0", "msg", "请先登录");
			String type = base64(r.p("type")), money = String.valueOf(u.get("money") == null ? "0" : u.get("money"));
			if ("1".equals(type)) return obj("status", "1", "msg", "", "data", obj("ali_loginid", empty(u, "ali_loginid") ? "" : u.getString("ali_loginid"),
					"ali_realname", empty(u, "ali_realname") ? "" : u.getString("ali_realname"), "user_money", money));
			String pay = empty(u, "paypassword") ? u.getString("password") : u.getString("paypassword");
			if (!codeOk(base64(r.p("phone")), base64(r.p("code")))) return obj("status", "0", "msg", "验证码错误");
			if (!pay.equals(base64(r.p("pwd")))) return obj("status", "0", "msg", "提现密码错误");
			double want = Double.parseDouble(base64(r.p("money"))), have = Double.parseDouble(money);
			if (want <= 0 || want > have) return obj("status", "0", "msg", "账户余额不足");
			u.put("money", String.format("%.2f", have - want));
			u.put("ali_loginid", base64(r.p("ali_loginid")));
			u.put("ali_realname", base64(r.p("ali_realname")));
			db.add("withdrawals", "id", obj("uid", u.getString("uid"), "money", base64(r.p("money")), "ali_loginid", u.getString("ali_loginid")));
			return obj("status", "1", "msg", "提现申请已提交", "data", obj("code", "1", "msg1", "提现申请已提交", "msg2", "预计1-3个工作日到账"));
		});
		// MoccaApi.getUserInfoByUid: the same shape as log-in.
		on("/plugin.php action=getUserInfoByUid", r -> {
			JSONObject u = user(r.p("uid"));
			if (u == null) return obj("result", 1, "msg", "用户不存在");
			JSONObject o = userinfo(u);
			o.put("follow", relationship(uid(r), u.getString("uid")));
			o.put("followcount", db.where("follows", "uid", u.getString("uid")).size());
			o.put("fanscount", db.where("follows", "touid", u.getString("uid")).size());
			o.put("threadcount", String.valueOf(db.where("posts", "authorid", u.getString("uid")).size()));
			return obj("result", 0, "msg", "", "userinfo", o);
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
		// MyInfoActivity's avatar (PictureManager.uploadPIC, MoccaApiImpl.uploadUserIcon): the uploaded file becomes the
		// session user's userface, at an address of its own; UploadInfo, status 1 with that address as url.
		on("/plugin.php action=changePic", r -> {
			JSONObject u = user(uid(r));
			if (u == null || r.p("file").isEmpty()) return obj("status", "0", "msg", "上传失败");
			// The uploaded file's content is never stored in this stub; only a new address is
			// made. The app's server keeps the picture itself.
			u.put("userface", "http://bbs.forum.example/img/face_" + u.getString("uid") + "_" + System.currentTimeMillis() + ".jpg");
			return obj("status", "1", "msg", "上传成功", "url", u.getString("userface"));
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
		// UserModelNew.getUcenterInfo: entity.UserCenterInfo, the user's mall order counts by state (an unpaid one past its day to
		// pay cancelled: MallHandler.lapse) and unread messages.
		on("/ service=User.getUcenterInfo", r -> {
			String uid = r.p("uid");
			if (user(uid) == null) return obj("status", "0", "msg", "用户不存在");
			JSONObject orders = obj("unpay", "0", "paid", "0", "unreceiver", "0", "uncomment", "0");
			for (JSONObject o : db.where("mallOrders", "uid", uid)) {
				String state = MallHandler.lapse(o).getString("state");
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

	/** The posts that records of name with field = uid point at (tid), each once, in the posts' order. */
	private List<JSONObject> related(String name, String field, String uid) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject p : db.list("posts")) {
			for (JSONObject x : db.where(name, field, uid)) {
				if (p.getString("tid").equals(x.getString("tid"))) {
					r.add(p);
					break;
				}
			}
		}
		return r;
	}

	/** A page of the posts as the lists show them to the session user, with their total. */
	private JSONObject posts(List<JSONObject> all, Req r) {
		List<JSONObject> shown = new ArrayList<JSONObject>();
		for (JSONObject p : page(all, r.i("page", 1), r.i("pagesize", 10))) shown.add(post(p, uid(r)));
		return obj("result", "0", "msg", "", "total", String.valueOf(all.size()), "array", shown);
	}

	/** The card's "scans", newest first, each with its time and place (lat,lng unless the scan has an address). */
	private List<JSONObject> scanViews(String cardId) {
		List<JSONObject> views = new ArrayList<JSONObject>();
		for (JSONObject v : db.where("scans", "card_id", cardId)) {
			String when = date(v, "addtime");
			views.add(0, obj("vid", String.valueOf(views.size() + 1), "card_id", cardId, "viewtime", when, "lat", v.getString("lat"),
					"lng", v.getString("lng"), "address", empty(v, "address") ? v.getString("lat") + "," + v.getString("lng") : v.getString("address")));
		}
		return views;
	}

	/** Whether record a's addtime (yyyy-MM-dd HH:mm) comes after b's. */
	private static boolean later(JSONObject a, JSONObject b) {
		return a.getString("addtime").compareTo(b.getString("addtime")) > 0;
	}

	/** A bound pet as the card screens read it (ScanPetCardInfo's pet_info, BindPlateBean's info): its birth as its age in years, which they show before 岁. */
	private static JSONObject cardPet(String cardId, JSONObject pet, String mobile) {
		String birth = pet.getString("birth"), age = "";
		if (birth != null && birth.matches("\\d{4}-\\d{2}-\\d{2}"))
			age = String.valueOf(java.time.Period.between(java.time.LocalDate.parse(birth), java.time.LocalDate.now()).getYears());
		return obj("CARD_ID", cardId, "pet_id", pet.getString("id"), "uid", pet.getString("uid"), "pet_name", pet.getString("title"),
				"pet_breed", pet.getString("breed"), "pet_birth", age, "gender", pet.getString("sex"), "cover", pet.getString("cover"),
				"mobile", mobile);
	}

	/** Takes away the "petCards" record binding card_id to pet_id where that pet is the session user's; whether it did. */
	private boolean unbind(Req r) {
		JSONObject card = db.find("petCards", "card_id", r.p("card_id"), "pet_id", r.p("pet_id"));
		JSONObject pet = db.find("pets", "id", r.p("pet_id"));
		return card != null && pet != null && pet.getString("uid").equals(uid(r)) && db.list("petCards").remove(card);
	}

	/** Whether uid has a "signs" record of that day. */
	private boolean signed(String uid, String day) {
		for (JSONObject g : db.where("signs", "uid", uid)) if (day.equals(g.getString("day"))) return true;
		return false;
	}

	/** The distance in km between two points given as text (0 where one is not a number). */
	private static double km(String lat1, String lng1, String lat2, String lng2) {
		try {
			double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
			double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
			return 6371 * Math.acos(Math.min(1, Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(dl)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static final String[] KINDS = { "", "汪星人", "喵星人", "小宠星人", "水族星人" };

	/** A pet as the lists show it: its name also as petname, its kind's name as parent, its card where a "petCards" record binds one. */
	private JSONObject pet(JSONObject p) {
		JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(p));
		o.put("petname", p.getString("title"));
		JSONObject card = db.find("petCards", "pet_id", p.getString("id"));
		o.put("is_bind", card == null ? 0 : 1);
		if (card != null) o.put("card_id", card.getString("card_id"));
		int kind = (int) num(p, "pettype");
		o.put("parent", kind > 0 && kind < KINDS.length ? KINDS[kind] : "");
		return o;
	}

	/** The pet fields AddPetActivity sends, onto p; the picture's file name as its cover. */
	private static JSONObject petFields(JSONObject p, Req r) {
		for (String f : new String[] { "title", "sex", "pettype", "breed", "breedid", "birth", "petsize" })
			if (r.params.containsKey(f)) p.put(f, r.p(f));
		if (r.p("file").length() > 0) p.put("cover", "http://bbs.forum.example/img/pet_" + p.getString("id") + ".png");
		return p;
	}

	/** A user as log-in and getUserInfoByUid send it: gender "0" (unknown) and an empty place where the record has none. */
	private static JSONObject userinfo(JSONObject u) {
		JSONObject o = publicUser(u);
		if (empty(o, "gender")) o.put("gender", "0");
		for (String f : new String[] { "province", "city", "area" }) if (empty(o, f)) o.put(f, "");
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
