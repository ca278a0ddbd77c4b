/*
 * Builds and sends the requests behind the pet community screens, and keeps thread drafts in a
 * local SQLite table. Every network method follows the same path: take a RequestParams from
 * setPm(), add an id/action pair or carry the action in the URL's query string, add the call's own
 * fields, then hand params, URL and the caller's ResponseHandler to setModel and fire post() or
 * get(). Calls that act as the signed-in user pass the persistent cookie store to post(); the rest
 * send no cookies. The context given to the constructor is the only shared state, and it feeds
 * both the cookie store and the database helper.
 */
package com.eltenia.happypet.social.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.NetUrls;
import com.eltenia.happypet.model.NetworkBaseModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.dao.DaoMaster;
import com.eltenia.happypet.social.dao.DaoSession;
import com.eltenia.happypet.social.dao.ThreadDao;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.social.entity.ThreadEntity;
import com.eltenia.happypet.social.utils.BaseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Network methods return void, so a reply reaches the caller only through the ResponseHandler
 * argument; the database methods at the end return their results directly.
 */
public class ThreadModel extends NetworkBaseModel {
	/**
	 * Keeps the context in the inherited field, which every cookie-sending call and every database
	 * call reads, so it must be set before any of them run.
	 */
	public ThreadModel(Context context) {
		this.context = context;
	}

	public void getHomeBanner(String type, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add(NetUrls.PARAM_ID, NetUrls.LEEPET_THREAD_API);
		pm.add(NetUrls.PARAM_ACTION, NetUrls.ACTION_INDEXBANNER);
		pm.add(NetUrls.PARAM_TYPE, type);
		// flag and ing_type are fixed values sent with every banner request, and no cookies are
		// attached, so the request carries no sign-in state.
		pm.add("flag", "flag");
		pm.add("ing_type", "2");
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	/**
	 * 宠物圈的异步请求
	 * 
	 * @param page
	 * @param pagesize
	 * @param filter
	 *            筛选方式：2 精华，1 关注（带登录cookie），0 最新回复
	 * @param uid
	 * @param res
	 */
	public void getThreadListPost(String page, String pagesize,
			final int filter, String uid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add(NetUrls.PARAM_ID, NetUrls.LEEPET_THREAD_API);
		pm.add(NetUrls.PARAM_ACTION, NetUrls.ACTION_THREADLISTNEW);
		// page and pagesize are already Strings, so String.valueOf passes them through unchanged,
		// except that a null becomes the text "null".
		pm.add(NetUrls.PARAM_PAGE, String.valueOf(page));
		pm.add(NetUrls.PARAM_PAGESIZE, String.valueOf(pagesize));
		// Only filter values 2, 1 and 0 reach the network; any other value builds the params and
		// returns without sending, so the handler is never called. Example: filter 3 fails all
		// three tests and nothing is posted.
		if (filter == 2) {
			pm.add(NetUrls.PARAM_CONDITION, NetUrls.PARAM_DIGEST);
			this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
		} else if (filter == 1) {
			pm.add(NetUrls.PARAM_CONDITION, NetUrls.PARAM_FOLLOW);
			// Only the follow filter attaches the cookie store, since that list belongs to the
			// signed-in account; the digest and latest-reply lists go out without cookies.
			this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
					BaseUtils.getPersistentCookieStore(context));
		} else if (filter == 0) {
			pm.add(NetUrls.PARAM_CONDITION, "lastpost");
			this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
		}
	}

	public void getRecommendPost(String page, String pagesize,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		// Uses the same action as getThreadIntroduceForIndex, but this version sends no cookies
		// and takes page and size as strings.
		pm.add("action", "threadIntroduceForIndexV4");
		pm.add(NetUrls.PARAM_PAGE, String.valueOf(page));
		pm.add(NetUrls.PARAM_PAGESIZE, String.valueOf(pagesize));
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	public void getActiveList(ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add(NetUrls.PARAM_ID, NetUrls.LEEPET_THREAD_API);
		pm.add(NetUrls.PARAM_ACTION, "activityListNew");
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	public void getActiveDetail(int page, int pagesize, String tagid,
			String tagType, String commtagType, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add(NetUrls.PARAM_ID, NetUrls.LEEPET_THREAD_API);
		pm.add(NetUrls.PARAM_ACTION, "actDetailByTageId");
		pm.add(NetUrls.PARAM_PAGE, String.valueOf(page));
		pm.add(NetUrls.PARAM_PAGESIZE, String.valueOf(pagesize));
		pm.add("tagid", tagid);
		pm.add("tagType", tagType);
		pm.add("commtagType", commtagType);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	public void getActiveDetailV4(int page, int pagesize, String filter,
			String tagid, String tagType, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add(NetUrls.PARAM_ID, NetUrls.LEEPET_THREAD_API);
		pm.add(NetUrls.PARAM_ACTION, "actDetailByTageIdV4");
		pm.add(NetUrls.PARAM_PAGE, String.valueOf(page));
		pm.add(NetUrls.PARAM_PAGESIZE, String.valueOf(pagesize));
		pm.add("tagid", tagid);
		pm.add("tagType", tagType);
		pm.add("filter", filter);
		// This is the only request in the class that is sent with get() instead of post().
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).get();
	}

	public void getTopGroup(String fid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "forumThreadTopList");
		pm.add("fid", fid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	public void getJoinGroup(String fid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "groupjoin");
		pm.add("fid", fid);
		// Joining here and leaving in getOutGroup differ only in the action name; both carry
		// cookies so the change is made for the signed-in account.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	public void getOutGroup(String fid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "groupout");
		pm.add("fid", fid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 取消点赞功能
	 * 
	 * @param tid
	 *            帖子的id
	 * @param res
	 */
	public void cancelPraise(String tid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add(NetUrls.PARAM_ID, NetUrls.LEEPET_THREAD_API);
		pm.add(NetUrls.PARAM_ACTION, NetUrls.ACTION_PRAISE_POST);
		pm.add(NetUrls.PARAM_TID, tid);
		// The is-cancel flag is what turns the praise action into its undo; praise() sends the
		// same action with a uid and without this flag.
		pm.add(NetUrls.PARAM_IS_CANCEL, "1");
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	public void praise(String tid, String uid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add(NetUrls.PARAM_ID, NetUrls.LEEPET_THREAD_API);
		pm.add(NetUrls.PARAM_ACTION, NetUrls.ACTION_PRAISE_POST);
		pm.add(NetUrls.PARAM_UID, uid);
		pm.add(NetUrls.PARAM_TID, tid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	public void getGuanZhuOhter(String followUid, String followUserName,
			ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add(NetUrls.PARAM_ID, NetUrls.LEEPET_THREAD_API);
		pm.add(NetUrls.PARAM_ACTION, NetUrls.ACTION_GUANZHUOTHER);
		pm.add(NetUrls.PARAM_FOLLOWUID, followUid);
		pm.add(NetUrls.PARAM_FOLLOWUSERNAME, followUserName);
		// Follow and unfollow (getGuanZhuDelete) both send cookies, but only the follow call also
		// sends the followed user's name.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	public void getGuanZhuDelete(String followUid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add(NetUrls.PARAM_ID, NetUrls.LEEPET_THREAD_API);
		pm.add(NetUrls.PARAM_ACTION, NetUrls.ACTION_GUZNZHUDELETE);
		pm.add(NetUrls.PARAM_FOLLOWUID, followUid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	public void getthreadDetail(String tid, String onlyauthor,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "threadDetailNew");
		pm.add("tid", tid);
		// onlyauthor is passed on as given; the same field is used by getthreadShowLayer, so both
		// calls should get the same value to show a consistent thread.
		pm.add("onlyauthor", onlyauthor);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	/**
	 * 主贴旧接口
	 * 
	 * @param tid
	 * @param uid
	 * @param res
	 */
	public void getthreadDetailOld(String tid, String uid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "threadshowfirst");
		pm.add("tid", tid);
		pm.add("uid", uid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	/**
	 * 获取帖子图片
	 * 
	 * @param tid
	 * @param res
	 */
	public void threadshowimg(String tid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "threadshowimg");
		pm.add("tid", tid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	/**
	 * 分页获取回复
	 * 
	 * @param tid
	 * @param onlyauthor
	 * @param page
	 * @param pagesize
	 * @param res
	 */
	public void getthreadShowLayer(String tid, String onlyauthor, String page,
			String pagesize, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "threadShowLayerNew");
		pm.add("tid", tid);
		// Reply order is fixed by isdesc 1 rather than chosen by the caller; onlyauthor filters
		// the replies the same way it does for getthreadDetail.
		pm.add("isdesc", "1");
		pm.add(NetUrls.PARAM_PAGE, String.valueOf(page));
		pm.add(NetUrls.PARAM_PAGESIZE, String.valueOf(pagesize));
		pm.add("onlyauthor", onlyauthor);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	/**
	 * 回复帖子
	 * 
	 * @param tid
	 * @param uid
	 * @param content
	 * @param res
	 */
	public void setPostReply(String tid, String uid, String content,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "postReply");
		pm.add("content", content);
		pm.add("tid", tid);
		pm.add("uid", uid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 回复帖子（可带图片）
	 * 
	 * @param tid
	 * @param file
	 *            图片路径
	 * @param content
	 * @param res
	 */
	public void setPostReplyNew(String tid, List<String> file, String content,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "postReplyNew");
		pm.add("content", content);
		pm.add("tid", tid);
		try {
			// file must not be null, since the for-each would throw on it; null entries inside the
			// list are skipped. Each key is built from the text after the last '/', so
			// "/sdcard/pics/cat.jpg" becomes "img[cat.jpg]", and a path with no '/' gives
			// lastIndexOf -1, plus 1 is 0, so the whole path is used. Two paths ending in the same
			// file name produce the same key.
			for (String s : file) {
				if (s != null) {
					pm.put("img[" + s.substring(s.lastIndexOf("/") + 1) + "]",
							BaseUtils.compressImage(s));
				}
			}
		} catch (FileNotFoundException e) {
			// A missing file ends the loop at that entry, so later images are not added, but the
			// reply below is still posted with the images added before it.
			e.printStackTrace();
		}
		// Sent with cookies, unlike setPostReply's older counterpart which also names the uid in
		// the params; here the account comes only from the cookie store.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 回复Layer
	 * 
	 * @param pid
	 * @param tid
	 * @param touid
	 * @param content
	 * @param res
	 */
	public void setPostComment(String pid, String tid, String touid,
			String content, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "postcomment");
		pm.add("tid", tid);
		pm.add("pid", pid);
		pm.add("touid", touid);
		pm.add("content", content);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 获取回复的回复
	 * 
	 * @param pid
	 *            回复id
	 * @param page
	 * @param pagesize
	 * @param res
	 */
	public void getCommentInfoListEntity(String pid, int page, int pagesize,
			ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "commentmore");
		pm.put("pid", pid);
		pm.put("page", String.valueOf(page));
		pm.put("pagesize", String.valueOf(pagesize));
		// The reply-of-reply list is paged by pid, with page and pagesize turned into text by
		// String.valueOf.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 删除回复
	 * 
	 * @param pid
	 * @param tid
	 * @param res
	 */
	public void deleteReply(String pid, String tid, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		// topicadmin serves several moderator operations and op picks which one: delpost here
		// needs both tid and pid, while deletePost, addJing and delectJing send only tid with
		// delthread, digest and undigest.
		pm.add("action", "topicadmin");
		pm.add("tid", tid);
		pm.add("pid", pid);
		pm.add("op", "delpost");
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 我的发帖
	 * 
	 * @param uid
	 * @param page
	 * @param pageSize
	 * @param res
	 */
	public void getMyPublish(String uid, int page, int pageSize,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "mythreadNew");
		pm.put("uid", uid);
		// Page numbers become text by concatenation, so page 2 with size 20 goes out as "2" and
		// "20".
		pm.put("page", "" + page);
		pm.put("pagesize", "" + pageSize);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 我的回复
	 * 
	 * @param page
	 * @param pageSize
	 * @param res
	 */
	public void getMyReply(int page, int pageSize, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "mypostNew");
		pm.put("page", "" + page);
		pm.put("pagesize", "" + pageSize);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 我的收藏
	 * 
	 * @param uid
	 * @param page
	 * @param pageSize
	 * @param res
	 */
	public void getMyCollect(String uid, int page, int pageSize,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		// Like getMyReply, this list is identified through the cookie store sent below; only page
		// and pagesize go in the params.
		pm.add("action", "myfavoriteNew");
		pm.put("page", "" + page);
		pm.put("pagesize", "" + pageSize);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	public void getThreadPushByDay(int page, int pageSize, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		// Paged the same way as the other list calls and sent with cookies.
		pm.add("action", "threadPushByDay");
		pm.put("page", "" + page);
		pm.put("pagesize", "" + pageSize);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	public void getThreadIntroduceForIndex(int page, int pageSize,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "threadIntroduceForIndexV4");
		pm.put("page", "" + page);
		pm.put("pagesize", "" + pageSize);
		// Same action as getRecommendPost, but this one takes int paging and sends cookies.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 帖子站内分享
	 * 
	 * @param uidlist
	 *            uid
	 * @param tid
	 *            帖子id
	 * @param content
	 * @param res
	 *            handle方法
	 */
	public void getShareToWeiba(String uidlist, String tid, String content,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "sharezhannei");
		pm.add("uidlist", uidlist);
		pm.add("tid", tid);
		pm.add("content", content);
		// Sent without cookies; uidlist is passed as a single string exactly as the caller built
		// it.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	public void getHotLine(ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("m", "USER");
		pm.add("a", "getHotLine");
		// Goes to a different host than the forum calls and uses the m and a keys instead of id
		// and action.
		this.setModel(pm, "http://api.petservice.example/?", res).post();
	}

	/**
	 * 根据用户id请求用户信息
	 * 
	 * @param uid
	 * @param res
	 */
	public void getUserInfoByUID(String uid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "getUserInfoByUid");
		pm.add("uid", uid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}

	public void shareSend(String come, String type, String tid, String fid,
			String tagid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "sharesend");
		pm.add("come", come);
		pm.add("type", type);
		// At most one target is sent, checked in the order tid, fid, tagid; TextUtils.isEmpty
		// treats null and "" alike. Example: tid "" and fid "12" sends fid=12 and ignores tagid;
		// if all three are empty, only come and type are sent.
		if (!TextUtils.isEmpty(tid)) {
			pm.add("tid", tid);
		} else if (!TextUtils.isEmpty(fid)) {
			pm.add("fid", fid);
		} else if (!TextUtils.isEmpty(tagid)) {
			pm.add("tagid", tagid);
		}
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 收藏帖子
	 * 
	 * @param tid
	 * @param uid
	 * @param res
	 */
	public void collect(String tid, String uid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "favoriteOnePost");
		pm.put("uid", uid);
		pm.put("tid", tid);
		// Collecting sends the uid without cookies, while cancelCollect sends both the uid and the
		// cookie store.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}
	
	/**
	 * 取消收藏帖子
	 * 
	 * @param tid
	 * @param uid
	 * @param res
	 */
	public void cancelCollect(String tid, String uid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "myfavoritecancel");
		pm.put("uid", uid);
		pm.put("tid", tid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 删除帖子
	 * 
	 * @param tid
	 * @param res
	 */
	public void deletePost(String tid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "topicadmin");
		pm.add("tid", tid);
		pm.add("op", "delthread");
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 添加精华
	 * 
	 * @param tid
	 * @param res
	 */
	public void addJing(String tid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "topicadmin");
		pm.add("tid", tid);
		pm.add("op", "digest");
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 删除精华
	 * 
	 * @param tid
	 * @param res
	 */
	public void delectJing(String tid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "topicadmin");
		pm.add("tid", tid);
		pm.add("op", "undigest");
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 举报楼层
	 * 
	 * @param pid
	 * @param tid
	 * @param res
	 */
	public void reportLayer(String pid, String tid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "reportOnePost");
		pm.add("tid", tid);
		pm.add("pid", pid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 禁言用户
	 * 
	 * @param touid
	 * @param username
	 * @param res
	 */
	public void banUser(String touid, String username, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "banuser");
		pm.add("touid", touid);
		// type is always "post" here, so the ban kind cannot be chosen by the caller.
		pm.add("type", "post");
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	public void topPost(String tid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "topthread");
		pm.add("tid", tid);
		// Pinning here and unpinning in delectTopPost differ only in the action name and both send
		// cookies.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	public void delectTopPost(String tid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "untopthread");
		pm.add("tid", tid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	public void movePost(String tid, String old_fid, String new_fid,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "movegroup");
		pm.add("tid", tid);
		pm.add("old_fid", old_fid);
		// Both the current and the target group ids are sent along with the thread id.
		pm.add("new_fid", new_fid);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 获取话题
	 * 
	 * @param uid
	 * @param tag_type
	 * @param res
	 */
	public void getHotTag(String uid, String tag_type, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("uid", uid);
		pm.add("tag_type", tag_type);
		// The action lives in the URL's query string here, so pm carries only uid and tag_type;
		// searchHotTag posts to the same URL and adds keyword.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=threadTagSelectV3",
				res).post();
	}

	/**
	 * 搜索话题
	 * 
	 * @param uid
	 * @param tag_type
	 * @param keyword
	 * @param res
	 */
	public void searchHotTag(String uid, String tag_type, String keyword,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("uid", uid);
		pm.add("tag_type", tag_type);
		pm.add("keyword", keyword);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=threadTagSelectV3",
				res).post();
	}

	public void getStickers(ResponseHandler res) {
		RequestParams pm = this.setPm();
		// No fields are added, so only what setPm() starts with is sent; getstickersListNew does
		// the same against a different action.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=stickersIntroduceNew",
				res).post();
	}

	public void getstickersListNew(ResponseHandler res) {
		RequestParams pm = this.setPm();
		this.setModel(pm, "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=stickersListNew",
				res).post();
	}

	/**
	 * 发送帖子
	 * 
	 * @param postInfo
	 * @param file
	 * @param res
	 */
	public void sendThread(String postInfo, List<String> file,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		// Only the postInfo text is added to the request; the call goes out with cookies.
		pm.add("postInfo", postInfo);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=threadPostV3",
				res).post(BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 添加话题
	 * 
	 * @param uid
	 * @param type
	 * @param tagName
	 * @param res
	 */
	public void addTag(String uid, String type, String tagName,
			ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("uid", uid);
		pm.add("tagname", tagName);
		pm.add("type", type);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=newTagAdd",
				res).post(BaseUtils.getPersistentCookieStore(context));
	}

	public void shareSend(String type, String tid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("type", type);
		pm.add("tid", tid);
		// This overload fixes come to threadshow and names its action, sharesendNew, in the URL,
		// so it can only share a thread by tid.
		pm.add("come", "threadshow");
		System.out.println(type);
		this.setModel(pm, "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=sharesendNew",
				res).post(BaseUtils.getPersistentCookieStore(context));
	}

	public void cancelRecommand(String tid, ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("tid", tid);
		// The action undigestForApp is in the URL, so tid is the only field in the params.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=undigestForApp",
				res).post(BaseUtils.getPersistentCookieStore(context));
	}

	public void uploadVideo(String path, String thumb, String uid,
			ResponseHandler res) throws FileNotFoundException {
		RequestParams pm = this.setPm();
		pm.add("uid", uid);
		// The HTTP library's put(String, File) throws FileNotFoundException when the file does not
		// exist, so a bad path or thumb makes this method throw before any request is sent.
		pm.put("FileVideo", new File(path));
		// the cover goes as a file part (a FileBody object would go as its text)
		pm.put("Filevideocover", new File(thumb), "video/mp4");
		this.setModel(
				pm,
				"http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=newvideoV3&version=d1bd83a33f1a841ab7fda32449746cc4",
				res).post(BaseUtils.getPersistentCookieStore(context));
	}

	public long saveThread(ThreadEntity entity) {
		// insertOrReplace writes over a stored row with the same key instead of failing on the
		// duplicate, and returns the row id of the written row.
		return getDao().insertOrReplace(entity);
	}

	public ThreadEntity getThreadById(long id, String uid) {
		// Both the id and the uid are passed to the DAO lookup.
		return getDao().getById(id, uid);
	}

	private ThreadDao getDao() {
		// Every call builds a new helper for the leepet-db file, opens a writable handle and
		// starts a fresh session, so each save, read or delete here gets its own DAO rather than
		// sharing one. The opening is disk work done on the calling thread.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "leepet-db",
				null);
		SQLiteDatabase db = helper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		return daoSession.getThreadDao();
	}

	public void delThread(ThreadEntity entity) {
		// Deletes through a newly opened DAO, the same way saveThread writes.
		getDao().delete(entity);
	}

	public List<ThreadEntity> getThreadList(String uid) {
		return getDao().getThreadList(uid);
	}

	public List<ThreadEntity> getThreadList(String uid, long time) {
		// Passes both the uid and the time on to the DAO's overload of the list query.
		return getDao().getThreadList(uid, time);
	}
	
	public void threadCheck(String uid,String threadsign,ResponseHandler res) {
		RequestParams pm = this.setPm();
		pm.add("uid", uid);
		pm.add("threadsign", threadsign);
		// threadsign and uid are posted with cookies to the drafts-check action named in the URL.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?id=leepet_thread:api&action=threadDraftsCheck",
				res).post(BaseUtils.getPersistentCookieStore(context));
	}
	
	/**
	 * 获取可选的圈子
	 * 
	 * @param res
	 * @param uid
	 */
	public void getFindGroup(ResponseHandler res,String uid) {
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "threadForumSelectV3");
		pm.add("uid", uid);
		// Sent without cookies and names the user by uid, while getFindContent below relies on the
		// cookie store alone.
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post();
	}
	
	public void getFindContent(ResponseHandler res){
		RequestParams pm = this.setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "indexmygroup");
		this.setModel(pm, "http://bbs.forum.example/plugin.php?", res).post(
				BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 根据帖子id和发布者uid读取本地保存的帖子
	 *
	 * @param id 帖子id
	 * @param uid 帖子发布者uid
	 * @return 帖子
	 */
	public Post getPostLocalData(long id, String uid) {
		// Reads through the same thread DAO as the other local methods, but returns a Post instead
		// of a ThreadEntity.
		return getDao().getByIdLocal(id, uid);
	}
}
