/*
 * Builds forum-plugin requests for unread counts, message lists and push settings, each carrying
 * id leepet_thread:api plus an action. Every call starts from setPm() and posts with the cookie
 * store from BaseUtils.getPersistentCookieStore, using the Context stored by the constructor.
 */
package com.eltenia.happypet.model;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.social.utils.BaseUtils;

public class MsgModel extends NetworkBaseModel {
	public MsgModel(Context context) {
		this.context = context;
	}

	/**
	 * 获取未读消息
	 * 
	 * @param res
	 */
	public void getMsgCount(ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "getMessageNumNew");
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post(BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 获取消息列表
	 * 
	 * @param act
	 * @param type
	 * @param page
	 * @param res
	 */
	public void getMsgSysList(String act, String type, String page, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		// The action name comes from the caller, so one method serves several list kinds; the page
		// size is fixed at 10.
		pm.add("action", act);
		pm.add("type", type);
		pm.add("page", page);
		pm.add("pagesize", "10");
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post(BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 获取推送设置
	 * 
	 * @param res
	 */
	public void getPushSetting(ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "getPushSetting");
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post(BaseUtils.getPersistentCookieStore(context));
	}

	/**
	 * 提交推送设置
	 * 
	 * @param key
	 * @param value
	 * @param res
	 */
	public void submitPushSetting(String key, String value, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "submitPushSetting");
		// The caller's key becomes the field name itself, so a key of x with value 1 sends x=1.
		pm.add(key, value);
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post(BaseUtils.getPersistentCookieStore(context));
	}

	public void submitPushTime(String start, String end, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		// Uses the same submitPushSetting action as submitPushSetting(), but sends start and end
		// as its fields.
		pm.add("action", "submitPushSetting");
		pm.add("start", start);
		pm.add("end", end);
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post(BaseUtils.getPersistentCookieStore(context));
	}

	public void readMsg(String msgId, ResponseHandler res) {
		RequestParams pm = setPm();
		pm.add("id", "leepet_thread:api");
		pm.add("action", "readMsg");
		// msgId is sent under the key message_id.
		pm.add("message_id", msgId);
		setModel(pm , "http://bbs.animalboard.example/plugin.php?", res).post(BaseUtils.getPersistentCookieStore(context));
	}
}
