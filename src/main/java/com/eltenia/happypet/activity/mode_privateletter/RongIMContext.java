/*
 * Holds one shared friend list for the Rong IM client and finds entries in it by user id.
 * getFriends builds UserInfo entries from User beans but does not store them, so its result must
 * go through setFriends before getUserInfoById can find anyone.
 */
package com.eltenia.happypet.activity.mode_privateletter;

import android.text.TextUtils;

import com.eltenia.happypet.usercenter.bean.User;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

public class RongIMContext {
	private ArrayList<RongIMClient.UserInfo> mUserInfos;
	
	private static RongIMContext rongIMContext = new RongIMContext();
	
	private RongIMContext() {}
	public static RongIMContext getInstance() {
		return rongIMContext;
	}
	//设置自己账户下的好友们
	public void setFriends(ArrayList<RongIMClient.UserInfo> userInfos) {
		mUserInfos = userInfos;
	}
	//获得自己账户下的好友们
	public ArrayList<RongIMClient.UserInfo> getFriends(ArrayList<User> users) {
		if (users == null) {
			return null;
		}
		ArrayList<RongIMClient.UserInfo> infos = new ArrayList<>();
		for (User user : users) {
			// The username fills both the name and the third constructor argument.
			RongIMClient.UserInfo info = new RongIMClient.UserInfo(user.uid, user.username, user.username);
			infos.add(info);
		}
		return infos;
	}
	
	//在自己好友列表中通过id返回自己的好友
	public RongIMClient.UserInfo getUserInfoById(String userId) {
		RongIMClient.UserInfo userInfoReturn = null;
		// An empty id, an unset list or no match all give null, and the first match wins.
		if (!TextUtils.isEmpty(userId) && mUserInfos != null) {
			for (RongIMClient.UserInfo userInfo : mUserInfos) {
				if (userId.equals(userInfo.getUserId())) {
					userInfoReturn = userInfo;
					break;
				}
			}
		}
		return userInfoReturn;
	}
}
