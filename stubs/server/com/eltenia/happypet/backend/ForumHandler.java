/* Backend replacement (stand-in for the app's servers): the forum's feeds, posts, search, groups and activities. */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Records: "posts" {tid, fid, authorid, subject, message, pics [{url, width, height}], tags [{tagid, tagname, tagType,
 * group}], push, digest, displayorder, dateline, views, isvideo ("1" a video post), videoid, videocover}, "replies" {pid,
 * tid, authorid, message, dateline}, "comments"
 * {id, tid, pid, authorid, comment, touid, dateline}, "praises", "favorites" and "reports" {tid, uid}, "attachments"
 * {aid, uid, url}, "tags" {tagid, tagname, tagType, coverpath, message, views, activity}, "groups" {fid, fup, name, ico,
 * description, recommend}, "groupCategories" {fid, name}, "groupMembers" {fid, uid}, "activities" {act_id, act_title,
 * cover, act_status, jump_type, jump_value, tagType}, "stickerPacks" {stickers_id, stickers_name, stickers_path,
 * recommend}, "stickers" {sticker_id, stickers_id, sticker_path}, "videos" {videoid, uid, url, cover}, "overlays" {type
 * ("bubble" or "sticker"), url}, "shares" {uid, tid, uidlist, content, dateline} (a post shared to friends in the forum).
 */
public class ForumHandler extends Handler {
	@Override
	protected void routes() {
		// PostDetailActivity.initFirstFloorOld / initFirstFloor (ThreadModel.getthreadDetailOld, getthreadDetail):
		// PostLandlordInfos, "threadinfo" the post by tid with its text and pictures as "message" parts.
		Route first = r -> {
			JSONObject p = db.find("posts", "tid", r.p("tid"));
			if (p == null) return obj("result", "1", "msg", "帖子不存在");
			String uid = uid(r);
			JSONObject t = post(p, uid);
			JSONArray message = new JSONArray();
			message.add(obj("type", "text", "content", p.getString("message")));
			message.addAll(images(p));
			t.put("message", message);
			t.put("content", p.getString("message"));
			t.put("myrecommend", marked("praises", p, uid) ? 1 : 0);
			t.put("myfavorite", marked("favorites", p, uid) ? 1 : 0);
			List<JSONObject> praised = new ArrayList<JSONObject>();
			for (JSONObject m : db.where("praises", "tid", p.getString("tid"))) {
				JSONObject u = user(m.getString("uid"));
				praised.add(obj("recommenduid", m.getString("uid"), "tid", p.getString("tid"), "username", u == null ? null : u.getString("username"),
						"userface", u == null ? null : u.getString("userface"), "dateline", m.getString("dateline")));
			}
			return obj("result", "0", "threadinfo", t, "posttotal", String.valueOf(db.where("replies", "tid", r.p("tid")).size()),
					"recommendarray", praised, "recommendtotal", String.valueOf(praised.size()),
					"shareInfo", obj("share_url", "http://m.petsite.example/thread/" + p.getString("tid"), "share_title", p.getString("subject"),
							"share_wxftitle", p.getString("subject"), "share_description", p.getString("message"),
							"share_img_url", images(p).isEmpty() ? "" : images(p).getJSONObject(0).getString("content")));
		};
		on("/plugin.php action=threadshowfirst", first);
		on("/plugin.php action=threadDetailNew", first);
		// PostDetailActivity.loadLayer (ThreadModel.getthreadShowLayer): PostLayerInfos, a page of the post's replies
		// (newest first when isdesc is "1"; only the post's author's when onlyauthor is "1"), each with its comments.
		// The same for PostDetailActivityForReply and its adapter's pages (MoccaApi.getPostLayerDetail, "threadshowlayer"):
		// with "pidlist" only the replies of the pids listed (comma-separated).
		Route layers = r -> {
			JSONObject p = db.find("posts", "tid", r.p("tid"));
			List<String> pids = java.util.Arrays.asList(r.p("pidlist").split(","));
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject reply : db.where("replies", "tid", r.p("tid"))) {
				if ("1".equals(r.p("onlyauthor")) && p != null && !p.getString("authorid").equals(reply.getString("authorid"))) continue;
				if (!r.p("pidlist").isEmpty() && !pids.contains(reply.getString("pid"))) continue;
				all.add("1".equals(r.p("isdesc")) ? 0 : all.size(), layer(reply));
			}
			int size = r.i("pagesize", 10);
			return obj("result", "0", "postarray", page(all, r.i("page", 1), size), "posttotal", String.valueOf(all.size()),
					"totalpage", String.valueOf((all.size() + size - 1) / Math.max(size, 1)));
		};
		on("/plugin.php action=threadShowLayerNew", layers);
		on("/plugin.php action=threadshowlayer", layers);
		// CommentActivity, a floor's more comments (ThreadModel.getCommentInfoListEntity): CommentInfoListEntity, "array" a
		// page of the "comments" records of the floor's pid, with their authors' and addressees' names.
		on("/plugin.php action=commentmore", r -> {
			List<JSONObject> comments = new ArrayList<JSONObject>();
			for (JSONObject c : db.where("comments", "pid", r.p("pid"))) comments.add(comment(c));
			return obj("result", "0", "array", page(comments, r.i("page", 1), r.i("pagesize", 20)));
		});
		// PostDetailActivity.post (ThreadModel.setPostReplyNew): PostReplyEntity, a new "replies" record {tid, authorid,
		// message, pics} of the signed-in user (pics: the files sent as "img[name]", each {url} made from its name),
		// "postinfo" it as a floor.
		on("/plugin.php action=postReplyNew", r -> {
			String uid = uid(r);
			if (uid == null) return obj("result", "1", "msg", "请先登录");
			if (db.find("posts", "tid", r.p("tid")) == null) return obj("result", "1", "msg", "帖子不存在");
			JSONArray pics = new JSONArray();
			for (String field : r.params.keySet()) {
				if (field.startsWith("img[")) pics.add(obj("url", "http://bbs.forum.example/attachment/" + field.substring(4, field.length() - 1)));
			}
			JSONObject reply = db.add("replies", "pid", obj("tid", r.p("tid"), "authorid", uid, "message", r.p("content"), "pics", pics, "dateline", now()));
			return obj("result", "0", "msg", "回复成功", "postinfo", layer(reply));
		});
		// PostDetailActivity.postLayer (ThreadModel.setPostComment): CommentLayerInfo, a new "comments" record {tid, pid,
		// authorid, touid, comment} on a floor, "commentdata" it with the names.
		on("/plugin.php action=postcomment", r -> {
			String uid = uid(r);
			if (uid == null) return obj("result", "1", "msg", "请先登录");
			if (db.find("replies", "pid", r.p("pid")) == null) return obj("result", "1", "msg", "回复不存在");
			JSONObject c = db.add("comments", "id", obj("tid", r.p("tid"), "pid", r.p("pid"), "authorid", uid, "touid", r.p("touid"),
					"comment", r.p("content"), "dateline", now()));
			return obj("result", "0", "commentdata", comment(c));
		});
		// PostDetailActivity.parse and SocialMainTabAdapter.parse (ThreadModel.praise, cancelPraise): a "praises" record
		// {tid, uid} added, or taken away when iscancel is "1".
		on("/plugin.php action=praisePost", r -> mark("praises", r, "1".equals(r.p("iscancel")), "已经赞过", "没有赞过"));
		// PostDetailActivity collect / cancel (ThreadModel.collect, cancelCollect): a "favorites" record {tid, uid}.
		on("/plugin.php action=favoriteOnePost", r -> mark("favorites", r, false, "已经收藏过", "没有收藏过"));
		on("/plugin.php action=myfavoritecancel", r -> mark("favorites", r, true, "已经收藏过", "没有收藏过"));
		// PostsDetailAdapterNew's report (ThreadModel.reportLayer): a "reports" record {tid, pid, uid}.
		on("/plugin.php action=reportOnePost", r -> {
			if (uid(r) == null) return obj("result", "1", "msg", "请先登录");
			db.add("reports", null, obj("tid", r.p("tid"), "pid", r.p("pid"), "uid", uid(r)));
			return obj("result", "0", "msg", "举报成功");
		});
		// MyClubActivity.getData (MoccaApi.getGroupTopPost) and ActiveDetailTwoActivity.getTopGroupData
		// (ThreadModel.getTopGroup): "response" the group's posts with displayorder above 0.
		Route top = r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject p : posts(r.p("fid"), uid(r))) if (num(p, "displayorder") > 0) list.add(p);
			return obj("result", "0", "response", page(list, r.i("page", 1), r.i("pagesize", 3)));
		};
		on("/plugin.php action=gettopthread", top);
		on("/plugin.php action=forumThreadTopList", top);
		// MyClubActivity.getPostList (MoccaApi.getGroupPostEntity): PostEntity, a page of the group's posts (filter
		// "digest": those with digest above 0; "petvideo": the video posts, isvideo "1", as MainTabAdapter reads it) and
		// "foruminfo" the group by fid.
		on("/plugin.php action=threadlist", r -> {
			JSONObject g = db.find("groups", "fid", r.p("fid"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject p : posts(r.p("fid"), uid(r))) if ((!"digest".equals(r.p("filter")) || num(p, "digest") > 0)
					&& (!"petvideo".equals(r.p("filter")) || "1".equals(p.getString("isvideo")))) list.add(p);
			return obj("result", "0", "total", String.valueOf(list.size()), "foruminfo", g == null ? null : forum(g, uid(r)),
					"array", page(list, r.i("page", 1), r.i("pagesize", 10)));
		});
		// PostMessageActivity.initTags (MoccaApi.getMyTags): TagInfos, the "tags" with activity "1" as "activitytags",
		// the others as "othertags".
		on("/plugin.php action=gettagsforpost", r -> {
			List<JSONObject> act = new ArrayList<JSONObject>(), other = new ArrayList<JSONObject>();
			for (JSONObject t : db.list("tags")) ("1".equals(t.getString("activity")) ? act : other).add(t);
			return obj("result", "0", "activitytags", act, "othertags", other);
		});
		// PostQueueImpl's send (UploadPostImpl.post): a new "posts" record {fid, authorid, subject, message, pics,
		// tags} from the multipart fields uid, fid, title, content, aidlist (ids of "attachments" {aid, url}) and tagidlist
		// (ids of "tags"; the group's own id is none).
		on("/plugin.php action=indexPosts", r -> {
			String uid = r.p("uid").isEmpty() ? uid(r) : r.p("uid");
			if (user(uid) == null) return obj("result", "1", "msg", "请先登录");
			if (r.p("content").trim().isEmpty()) return obj("result", "1", "msg", "内容不能为空");
			// "fid" is the group's id, or a JSON object {fid, tagidlist, mapx, mapy, location, ...}
			String fid = r.p("fid").startsWith("{") ? JSONObject.parseObject(r.p("fid")).getString("fid") : r.p("fid");
			JSONObject p = newPost(uid, fid, r.p("title"), r.p("content"), r.p("aidlist"), r.p("tagidlist"));
			// "jifentishi", the points hint: none here
			return obj("result", "0", "msg", "发送成功", "tid", p.getString("tid"), "jifentishi", "");
		});
		// SendThreadService's last step (ThreadModel.sendThread): ThreadInfoEntity, a new "posts" record as above from
		// "postInfo" {uid, fid, title, content, aidlist, videoidlist, inputStatus, tagid (the activity's tag when inputStatus
		// is 1), tagList [{topic_id}]}; "data" the post as the lists show it.
		on("/plugin.php action=threadPostV3", r -> {
			JSONObject in = JSONObject.parseObject(r.p("postInfo"));
			if (in == null || user(in.getString("uid")) == null) return obj("result", "1", "msg", "please log in");
			if (in.getString("content") == null || in.getString("content").trim().isEmpty()) return obj("result", "1", "msg", "no content");
			StringBuilder tagids = new StringBuilder(in.getIntValue("inputStatus") == 1 ? in.getString("tagid") : "");
			JSONArray picked = in.getJSONArray("tagList");
			for (int i = 0; picked != null && i < picked.size(); i++) tagids.append(',').append(picked.getJSONObject(i).getString("topic_id"));
			JSONObject p = newPost(in.getString("uid"), in.getString("fid"), in.getString("title"), in.getString("content"),
					in.getString("aidlist"), tagids.toString());
			// "videoidlist" the ids of its "videos": a video post with the video's cover
			JSONObject video = db.find("videos", "videoid", String.valueOf(in.getString("videoidlist")).split(",")[0]);
			if (video != null) p.putAll(obj("isvideo", "1", "videoid", video.getString("videoid"), "videocover", video.getString("cover")));
			return obj("result", "0", "data", post(p, in.getString("uid")));
		});
		// PostQueueImpl's picture upload (UploadPostImpl.post with a file) and SendThreadService's (SocialUrl.UPLOADPIC):
		// a new "attachments" record {aid, uid, url}, the url made from the sent file's name; "aid" its id.
		Route attach = r -> {
			if (r.p("Filedata").isEmpty()) return obj("result", "1", "msg", "没有图片");
			JSONObject a = db.add("attachments", "aid", obj("uid", uid(r), "url", "http://bbs.forum.example/attachment/" + r.p("Filedata")));
			return obj("result", "0", "aid", a.getString("aid"));
		};
		on("/plugin.php action=newattachment", attach);
		on("/plugin.php action=newattachmentV3", attach);
		// KeywordSerarchFragment.getSearchHot (MoccaApi.getSearchHot): SearchAutoHotData, the hot words: "thread" the
		// subjects of the most viewed posts, "forum" the recommended groups' names, "user" the masters' names.
		on("/plugin.php action=getSearchKeywordList", r -> {
			List<JSONObject> hot = new ArrayList<JSONObject>(db.list("posts"));
			hot.sort((a, b) -> Long.compare(num(b, "views"), num(a, "views")));
			List<String> thread = new ArrayList<String>(), forum = new ArrayList<String>(), users = new ArrayList<String>();
			for (JSONObject p : page(hot, 1, 8)) thread.add(p.getString("subject"));
			for (JSONObject g : db.list("groups")) if (!"0".equals(g.getString("recommend"))) forum.add(g.getString("name"));
			for (JSONObject u : db.where("users", "daren", "1")) users.add(u.getString("username"));
			return obj("result", "0", "response", obj("thread", thread, "forum", forum, "user", users));
		});
		// PostSerarchFragment.search (MoccaApi.getPostEntityBykeyWord): PostEntity, a page of ten of the posts whose
		// subject or message holds "word", newest first.
		on("/plugin.php action=indexsearch", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject p : posts("", uid(r))) if (holds(p, "subject", r.p("word")) || holds(p, "message", r.p("word"))) found.add(p);
			return obj("result", "0", "total", String.valueOf(found.size()), "array", page(found, r.i("page", 1), 10));
		});
		// GroupSerarchFragment.search (MoccaApi.getGroupListEntityBykeyWord): GroupListEntity, the groups whose name or
		// description holds "keyword".
		on("/plugin.php action=searchmodule", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject g : db.list("groups")) if (holds(g, "name", r.p("keyword")) || holds(g, "description", r.p("keyword"))) found.add(forum(g, uid(r)));
			return obj("result", "0", "array", found);
		});
		// PublishOrReplyFragment tab 3 in CommonThreadListActivity, from FindActivity (ThreadModel.getThreadPushByDay):
		// PerDayEntity, "data" a page of the posts with push "1", newest first.
		on("/plugin.php action=threadPushByDay", r -> {
			List<JSONObject> pushed = new ArrayList<JSONObject>();
			for (JSONObject p : posts("", uid(r))) if ("1".equals(p.getString("push"))) pushed.add(p);
			return obj("result", "0", "data", page(pushed, r.i("page", 1), r.i("pagesize", 10)));
		});
		// AddGroupActivity.loadOneList (MoccaApi.getGroupListEntity1): GroupListEntity, the "groupCategories" {fid, name}.
		on("/plugin.php action=indexgroup", r -> obj("result", "0", "array", db.list("groupCategories")));
		// AddGroupActivity.loadTwoList (MoccaApi.getGroupListEntity2): GroupListEntity, the groups whose fup is the
		// category's fid, with member count and isjoin for the signed-in user.
		// The same for FindPetActivity's pages (PetGroupFragment, FindModel.getIndexforumGroup).
		Route category = r -> {
			List<JSONObject> groups = new ArrayList<JSONObject>();
			for (JSONObject g : db.where("groups", "fup", r.p("fid"))) groups.add(forum(g, uid(r)));
			return obj("result", "0", "array", groups);
		};
		on("/plugin.php action=indexforum", category);
		on("/plugin.php action=indexforumNew", category);
		// AddGroupActivity and MyClubActivity join / leave (MoccaApi.getJoinGroup, getOutGroup): a "groupMembers"
		// record {fid, uid} of the signed-in user added or taken away.
		on("/plugin.php action=groupjoin", r -> {
			String uid = uid(r);
			JSONObject g = db.find("groups", "fid", r.p("fid"));
			if (uid == null || g == null) return obj("result", "1", "msg", uid == null ? "请先登录" : "圈子不存在");
			if ("1".equals(forum(g, uid).getString("isjoin"))) return obj("result", "1", "msg", "已经加入该圈子");
			db.add("groupMembers", null, obj("fid", r.p("fid"), "uid", uid));
			return obj("result", "0", "msg", "加入成功");
		});
		on("/plugin.php action=groupout", r -> {
			String uid = uid(r);
			synchronized (db) {
				if (uid == null || !db.list("groupMembers").removeIf(m -> r.p("fid").equals(m.getString("fid")) && uid.equals(m.getString("uid"))))
					return obj("result", "1", "msg", "没有加入该圈子");
			}
			return obj("result", "0", "msg", "退出成功");
		});
		// ActiveActivity.onLoadDatas (ThreadModel.getActiveList): ActivityEntity, "response" the "activities" records
		// {act_id, act_title, act_desc, cover, act_status, jump_type, jump_value, tagType}; "shaitu_img" the pictures of
		// the posts tagged with jump_value (the tag of a "tagdetail" activity), else the cover.
		on("/plugin.php action=activityListNew", r -> {
			List<JSONObject> acts = new ArrayList<JSONObject>();
			for (JSONObject a : db.list("activities")) {
				JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(a));
				JSONArray imgs = new JSONArray();
				for (JSONObject p : tagged(a.getString("jump_value"))) for (Object pic : images(p)) imgs.add(((JSONObject) pic).getString("content"));
				if (imgs.isEmpty() && a.getString("cover") != null) imgs.add(a.getString("cover"));
				o.put("shaitu_img", imgs);
				acts.add(o);
			}
			return obj("result", "0", "response", acts);
		});
		// ActiveDetailActivity (ThreadModel.getActiveDetail) and ActiveDetailTwoActivity (getActiveDetailV4, whose
		// "filter" "digest" keeps the posts with digest above 0, "video" those with isvideo "1"): ActiveDetailInfo,
		// "dataInfo" the tag by tagid (for a "forumTag" the group by fid, "isfollow" 0 when the user is a member, -1
		// when not, "forum_hot_user" its hot users; "partake_num" its posts' count), "array" a page of its posts (tagged
		// with it, or the group's), newest first, or for "commtagType" 2 (最热) most viewed first.
		Route detail = r -> {
			String uid = uid(r);
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONObject info;
			if ("forumTag".equals(r.p("tagType"))) {
				JSONObject g = db.find("groups", "fid", r.p("tagid"));
				if (g == null) return obj("result", "1", "msg", "圈子不存在");
				list = posts(r.p("tagid"), uid);
				JSONObject f = forum(g, uid);
				info = obj("tagid", g.getString("fid"), "tag_name", g.getString("name"), "forum_icon", g.getString("ico"), "tag_desc",
						g.getString("description"), "follow_num", f.getString("membernum"), "partake_num", String.valueOf(list.size()),
						"isfollow", "1".equals(f.getString("isjoin")) ? 0 : -1, "forum_hot_user", hotUsers(g.getString("fid"), uid));
			} else {
				JSONObject t = db.find("tags", "tagid", r.p("tagid"));
				if (t == null) return obj("result", "1", "msg", "话题不存在");
				for (JSONObject p : posts("", uid)) if (isTagged(p, r.p("tagid"))) list.add(p);
				info = obj("tagid", t.getString("tagid"), "tag_name", t.getString("tagname"), "cover", t.getString("coverpath"), "tag_desc",
						t.getString("message"), "partake_num", String.valueOf(list.size()), "isfollow", -1);
			}
			if ("digest".equals(r.p("filter"))) list.removeIf(p -> num(p, "digest") <= 0);
			if ("video".equals(r.p("filter"))) list.removeIf(p -> !"1".equals(p.getString("isvideo")));
			if ("2".equals(r.p("commtagType"))) list.sort((a, b) -> Long.compare(num(b, "views"), num(a, "views")));
			return obj("result", "0", "dataInfo", info, "bannerInfo", new JSONArray(), "total", String.valueOf(list.size()),
					"array", page(list, r.i("page", 1), r.i("pagesize", 10)));
		};
		on("/plugin.php action=actDetailByTageId", detail);
		on("/plugin.php action=actDetailByTageIdV4", detail);
		// MasterListActivity with "red" and a group's fid, from ActiveDetailTwoActivity's hot users' arrow
		// (UserModel.getFroumHotUserList): MasterBean, "array" a page of the group's hot users.
		on("/plugin.php action=getFroumHotUserList", r -> obj("result", "0", "array", page(hotUsers(r.p("fid"), uid(r)), r.i("page", 1), r.i("pagesize", 10))));
		// UserSerarchFragment.getSearchData, the left menu's search (MoccaApi.getUserListBykeyWord): UserListEntity,
		// "userlist" the users whose username holds "username", as Master with the viewer's follow state.
		on("/plugin.php action=searchUser", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject u : db.list("users")) if (holds(u, "username", r.p("username"))) found.add(person(u, uid(r)));
			return obj("result", "0", "userlist", found);
		});
		// ImageFilterActivity, the filter screen of the club's send screen (MoccaApi.getImageFilterList): ImageFilterEntity,
		// "response" the urls of the "overlays" records {type, url}: "qipaolist" the bubbles, "tiezhilist" the stickers.
		on("/plugin.php action=getqpandtz", r -> {
			List<String> bubbles = new ArrayList<String>(), stickers = new ArrayList<String>();
			for (JSONObject o : db.where("overlays", "type", "bubble")) bubbles.add(o.getString("url"));
			for (JSONObject o : db.where("overlays", "type", "sticker")) stickers.add(o.getString("url"));
			return obj("result", "0", "response", obj("qipaolist", bubbles, "tiezhilist", stickers));
		});
		// SearchInputActivity.onLoadDatas (SearchModel.getHotWord): SearchHotEntity, "data" the tags' names, most viewed first.
		on("/plugin.php action=searchHostContent", r -> {
			List<JSONObject> tags = new ArrayList<JSONObject>(db.list("tags"));
			tags.sort((a, b) -> Long.compare(num(b, "views"), num(a, "views")));
			List<String> words = new ArrayList<String>();
			for (JSONObject t : tags) words.add(t.getString("tagname"));
			return obj("result", "0", "data", words);
		});
		// SearchInfoActivity (SearchModel.getSearchContent): Search_Info_Content_Entity, and SearchTagActivity
		// (FindModel.getFoundSearchByKeyword): SearchCommonEntity; "data.info" the tags, posts (subject or message),
		// users (username) and "mallGoods" (goods_name, the tag search's goods page) that hold "keyword".
		on("/ m=DZ a=foundSearchByKeyword", r -> obj("result", "0", "data", obj("info", found(r.p("keyword"), uid(r)))));
		// TagDetailActivity.getTagTop (MoccaApi.getTagTop): "response" the tag by tagid as Tag, "takepartin" its posts' count.
		on("/plugin.php action=tagpagedetail", r -> {
			JSONObject t = db.find("tags", "tagid", r.p("tagid"));
			if (t == null) return obj("result", "1", "msg", "话题不存在");
			JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(t));
			o.put("takepartin", String.valueOf(tagged(r.p("tagid")).size()));
			if (empty(o, "description")) o.put("description", t.getString("message"));
			return obj("result", "0", "response", o);
		});
		// TagDetailActivity.getPostList (MoccaApi.getTagPostEntity): "response.threadlist" a page of the posts tagged
		// with tagid, newest first ("fliter" "digest": those with digest above 0; "hot", the 最热 tab: most viewed first).
		on("/plugin.php action=tagpagethreadlist", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject p : posts("", uid(r))) if (isTagged(p, r.p("tagid")) && (!"digest".equals(r.p("fliter")) || num(p, "digest") > 0)) list.add(p);
			if ("hot".equals(r.p("fliter"))) list.sort((a, b) -> Long.compare(num(b, "views"), num(a, "views")));
			return obj("result", "0", "response", obj("threadlist", page(list, r.i("page", 1), r.i("pagesize", 10)), "total", String.valueOf(list.size())));
		});
		// MasterListActivity, flag "2" (MoccaApi.getZanListData), opened from PostDetailActivity's praisers: List<Master>,
		// "array" a page of the users of the post's "praises" {tid, uid}, with the viewer's follow state.
		on("/plugin.php action=recommenduserlist", r -> {
			List<JSONObject> praised = new ArrayList<JSONObject>();
			for (JSONObject m : db.where("praises", "tid", r.p("tid"))) {
				JSONObject u = user(m.getString("uid"));
				if (u != null) praised.add(person(u, uid(r)));
			}
			return obj("result", "0", "array", page(praised, r.i("page", 1), r.i("pagesize", 10)));
		});
		// FIndGroupActivity, the group picker of AddThreadActivity (ThreadModel.getFindGroup): FindGroupEntity,
		// "myForum" the "groups" whose "groupMembers" hold uid, "forumList" every group, with their counts.
		on("/plugin.php action=threadForumSelectV3", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>(), all = new ArrayList<JSONObject>();
			for (JSONObject g : db.list("groups")) {
				JSONObject o = forum(g, r.p("uid"));
				all.add(o);
				if ("1".equals(o.getString("isjoin"))) mine.add(o);
			}
			return obj("result", "0", "myForum", mine, "myForumCount", String.valueOf(mine.size()), "forumList", all,
					"forumCount", String.valueOf(all.size()));
		});
		// The send-a-post job's stickers and video clip.
		// StickerActivity.getImageFilterList (ThreadModel.getstickersListNew): StickerEntity, "response" every
		// "stickerPacks" record {stickers_id, stickers_name, stickers_path, recommend}, "recommList" those with recommend
		// "1", each with "stickerList" its "stickers" {sticker_id, stickers_id, sticker_path} and their count.
		on("/plugin.php action=stickersListNew", r -> {
			List<JSONObject> all = new ArrayList<JSONObject>(), recommended = new ArrayList<JSONObject>();
			for (JSONObject pack : db.list("stickerPacks")) {
				JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(pack));
				List<JSONObject> stickers = db.where("stickers", "stickers_id", pack.getString("stickers_id"));
				o.put("stickerList", stickers);
				o.put("stickers_num", stickers.size());
				all.add(o);
				if ("1".equals(pack.getString("recommend"))) recommended.add(o);
			}
			return obj("result", "0", "recommList", recommended, "response", all);
		});
		// SendThreadService's video step (ThreadModel.uploadVideo): UploadVideoEntity, a new "videos" record {videoid, uid,
		// url, cover} made from the sent files' names (FileVideo, Filevideocover); "videoid" its id.
		on("/plugin.php action=newvideoV3", r -> {
			if (r.p("FileVideo").isEmpty()) return obj("result", "1", "msg", "没有视频");
			JSONObject v = db.add("videos", "videoid", obj("uid", uid(r), "url", "http://bbs.forum.example/video/" + r.p("FileVideo"),
					"cover", "http://bbs.forum.example/video/" + r.p("Filevideocover")));
			return obj("result", "0", "videoid", v.getString("videoid"), "videocovername", r.p("Filevideocover"));
		});
		// SearchTypeActivity, the search's "see all" (SearchModel.getSearchMore): SearchMoreTagEntity, SerachMoreThreadEntity or
		// SearchMoreUserEntity by "type" (tagType, threadType, userType), "data.dataLst" a page of ten of what holds "keyword", as above.
		on("/ m=DZ a=showMoreSearch", r -> obj("result", "0", "data", obj("dataLst",
				page(found(r.p("keyword"), uid(r)).getJSONArray(r.p("type").replace("Type", "Arr")), r.i("page", 1), 10))));
		// HotInfoActivity, the send screen's topic picker, and its SearchActivity (ThreadModel.getHotTag, searchHotTag):
		// ThreadTopicEntity, "data" the "tags" {tagid, tagname} whose tagType is tag_type's ("topic": topicTag, or none), most
		// viewed first; with "keyword", those whose tagname holds it.
		on("/plugin.php action=threadTagSelectV3", r -> {
			List<JSONObject> tags = new ArrayList<JSONObject>(db.list("tags"));
			tags.removeIf(t -> !(r.p("tag_type") + "Tag").equals(tagType(t)) || !r.p("keyword").isEmpty() && !holds(t, "tagname", r.p("keyword")));
			tags.sort((a, b) -> Long.compare(num(b, "views"), num(a, "views")));
			return obj("result", "0", "data", tags);
		});
		// PostDetailActivity.handleShareWeiba, the share panel's 乐宠圈子 sent to the friends picked (ThreadModel.getShareToWeiba):
		// BaseEntity, a new "shares" record {uid, tid, uidlist, content} of the signed-in user.
		on("/plugin.php action=sharezhannei", r -> {
			String uid = uid(r);
			if (uid == null) return obj("result", "1", "msg", "请先登录");
			if (db.find("posts", "tid", r.p("tid")) == null) return obj("result", "1", "msg", "帖子不存在");
			if (r.p("uidlist").isEmpty()) return obj("result", "1", "msg", "请选择好友");
			db.add("shares", null, obj("uid", uid, "tid", r.p("tid"), "uidlist", r.p("uidlist"), "content", r.p("content"), "dateline", now()));
			return obj("result", "0", "msg", "分享成功");
		});
	}

	/** The group's records as ForumInfo: its members' count, whether uid is one ("isjoin"), its members newest first ("newpeople"). */
	private JSONObject forum(JSONObject g, String uid) {
		JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(g));
		List<JSONObject> members = db.where("groupMembers", "fid", g.getString("fid"));
		boolean joined = false;
		for (JSONObject m : members) joined |= String.valueOf(uid).equals(m.getString("uid"));
		o.put("isjoin", joined ? "1" : "0");
		List<JSONObject> people = new ArrayList<JSONObject>();
		for (JSONObject m : members) {
			JSONObject u = user(m.getString("uid"));
			if (u != null) people.add(0, obj("uid", u.getString("uid"), "username", u.getString("username"), "userface", u.getString("userface")));
		}
		o.put("newpeople", people);
		if (empty(o, "membernum")) o.put("membernum", String.valueOf(members.size()));
		if (empty(o, "posts")) o.put("posts", String.valueOf(db.where("posts", "fid", g.getString("fid")).size()));
		return o;
	}

	/** What holds word, as SearchInfoActivity and SearchTypeActivity read it: "tagArr" the tags (tagname), "threadArr" the posts (subject or message), "userArr" the users (username);
	 * and as SearchTagActivity reads it, "goodsArr" the "mallGoods" records (goods_name) as goodsRow lists them. */
	private JSONObject found(String word, String me) {
		List<JSONObject> tags = new ArrayList<JSONObject>(), threads = new ArrayList<JSONObject>(), users = new ArrayList<JSONObject>(), goods = new ArrayList<JSONObject>();
		for (JSONObject t : db.list("tags")) if (holds(t, "tagname", word))
			tags.add(obj("tagid", t.getString("tagid"), "tagname", t.getString("tagname"), "cover", t.getString("coverpath"),
					"tagType", tagType(t), "views", t.getString("views"), "threadNum", tagged(t.getString("tagid")).size()));
		for (JSONObject p : posts("", me)) if (holds(p, "subject", word) || holds(p, "message", word)) {
			JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(p));
			o.put("message", p.getString("subject"));
			threads.add(o);
		}
		for (JSONObject u : db.list("users")) if (holds(u, "username", word)) {
			JSONObject o = publicUser(u);
			o.put("isfollow", follows(me, u.getString("uid")) ? 1 : 0);
			users.add(o);
		}
		for (JSONObject g : db.list("mallGoods")) if (holds(g, "goods_name", word))
			goods.add(goodsRow(g));
		return obj("tagArr", tags, "threadArr", threads, "userArr", users, "goodsArr", goods);
	}

	/** The tag's tagType, "topicTag" when it has none. */
	private static String tagType(JSONObject t) {
		return empty(t, "tagType") ? "topicTag" : t.getString("tagType");
	}

	/** The group's hot users: its members, those with most posts in it first, as Person. */
	private List<JSONObject> hotUsers(String fid, String viewer) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : db.where("groupMembers", "fid", fid)) {
			JSONObject u = user(m.getString("uid"));
			if (u != null) out.add(person(u, viewer));
		}
		java.util.Map<String, Long> posted = new java.util.HashMap<String, Long>();
		for (JSONObject p : db.where("posts", "fid", fid)) posted.merge(p.getString("authorid"), 1L, Long::sum);
		out.sort((a, b) -> Long.compare(posted.getOrDefault(b.getString("uid"), 0L), posted.getOrDefault(a.getString("uid"), 0L)));
		return out;
	}

	/** A new "posts" record of the user: the pictures by their attachments' ids, the tags by their ids (comma-separated). */
	private JSONObject newPost(String uid, String fid, String title, String content, String aidlist, String tagidlist) {
		JSONArray pics = new JSONArray();
		for (String aid : String.valueOf(aidlist).split(",")) {
			JSONObject a = db.find("attachments", "aid", aid.trim());
			if (a != null) pics.add(obj("url", a.getString("url")));
		}
		JSONArray tags = new JSONArray();
		for (String id : String.valueOf(tagidlist).split(",")) {
			JSONObject t = db.find("tags", "tagid", id.trim());
			if (t != null) tags.add(obj("tagid", t.getString("tagid"), "tagname", t.getString("tagname"), "tagType", t.getString("tagType"), "group", "0"));
		}
		return db.add("posts", "tid", obj("fid", fid, "authorid", uid, "subject", title, "message", content,
				"pics", pics, "tags", tags, "dateline", now(), "views", "0", "heats", "0"));
	}

	/** The posts of a group (every group when fid is ""), newest first, as the lists show them ("pics" always a list). */
	private List<JSONObject> posts(String fid, String uid) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject p : db.list("posts")) {
			if (!fid.isEmpty() && !fid.equals(p.getString("fid"))) continue;
			JSONObject o = post(p, uid);
			if (o.get("pics") == null) o.put("pics", new JSONArray());
			all.add(o);
		}
		all.sort((a, b) -> Long.compare(num(b, "dateline"), num(a, "dateline")));
		return all;
	}

	/** Adds (or with cancel takes away) the signed-in user's {tid, uid} record in the collection. */
	private JSONObject mark(String collection, Req r, boolean cancel, String already, String none) {
		String uid = uid(r);
		JSONObject p = db.find("posts", "tid", r.p("tid"));
		if (uid == null || p == null) return obj("result", "1", "msg", uid == null ? "请先登录" : "帖子不存在");
		if (marked(collection, p, uid) != cancel) return obj("result", "1", "msg", cancel ? none : already);
		if (cancel) {
			synchronized (db) {
				db.list(collection).removeIf(m -> r.p("tid").equals(m.getString("tid")) && uid.equals(m.getString("uid")));
			}
		} else {
			db.add(collection, null, obj("tid", r.p("tid"), "uid", uid, "dateline", now()));
		}
		return obj("result", "0", "msg", "");
	}

	/** The posts whose "tags" hold the tag tagid. */
	private List<JSONObject> tagged(String tagid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : db.list("posts")) if (isTagged(p, tagid)) out.add(p);
		return out;
	}

	private static boolean isTagged(JSONObject p, String tagid) {
		JSONArray tags = p.getJSONArray("tags");
		if (tags != null) for (Object t : tags) if (String.valueOf(tagid).equals(((JSONObject) t).getString("tagid"))) return true;
		return false;
	}

	/** Whether the record's field holds word (ignoring case); an empty word holds nowhere. */
	private static boolean holds(JSONObject o, String field, String word) {
		String v = o.getString(field);
		return !word.trim().isEmpty() && v != null && v.toLowerCase().contains(word.trim().toLowerCase());
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** A comment with its author's and addressee's names. */
	private JSONObject comment(JSONObject c) {
		JSONObject co = author(new JSONObject(new java.util.HashMap<String, Object>(c)));
		JSONObject to = user(c.getString("touid"));
		if (to != null) co.put("touname", to.getString("username"));
		co.put("addtime", c.getString("dateline"));
		return co;
	}

	/** A reply as a floor: its author, text as a "message" part, its floor number among the post's replies, its post's fid, and its comments with their authors. */
	private JSONObject layer(JSONObject reply) {
		JSONObject o = new JSONObject(new java.util.HashMap<String, Object>(reply));
		author(o);
		JSONArray message = new JSONArray();
		message.add(obj("type", "text", "content", reply.getString("message")));
		message.addAll(images(reply));
		o.put("message", message);
		o.put("addtime", reply.getString("dateline"));
		o.put("position", String.valueOf(db.where("replies", "tid", reply.getString("tid")).indexOf(reply) + 1));
		JSONObject post = db.find("posts", "tid", reply.getString("tid"));
		if (post != null) o.put("fid", post.getString("fid"));
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (JSONObject c : db.where("comments", "pid", reply.getString("pid"))) comments.add(comment(c));
		o.put("commentarray", comments);
		o.put("commenttotal", comments.size());
		return o;
	}

	/** Puts the name and face of o's authorid into o. */
	private JSONObject author(JSONObject o) {
		JSONObject a = user(o.getString("authorid"));
		if (a != null) {
			o.put("author", a.getString("username"));
			o.put("userface", a.getString("userface"));
		}
		return o;
	}

	/** The record's pictures as "image" message parts. */
	private static JSONArray images(JSONObject p) {
		JSONArray out = new JSONArray();
		JSONArray pics = p.getJSONArray("pics");
		if (pics != null) for (Object o : pics) {
			JSONObject pic = (JSONObject) o;
			out.add(obj("type", "image", "content", pic.getString("url"), "contentbig", pic.getString("url"),
					"width", pic.getIntValue("width"), "height", pic.getIntValue("height")));
		}
		return out;
	}

	/** Whether uid has a record {tid, uid} for the post in the collection ("praises", "favorites"). */
	private boolean marked(String collection, JSONObject p, String uid) {
		return db.find(collection, "tid", p.getString("tid"), "uid", uid) != null;
	}
}
