/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWLoginService;

/**
 * The IM kit of one app key; no IM server is reachable here: a login is taken as it is given, no
 * message ever arrives (nothing unread, an empty conversation list), and a chat is an intent for
 * the SDK's chat screen, which this stand-in doesn't have.
 */
public class YWIMKit {
	/** The SDK's chat screen, named in the intents of getChattingActivityIntent. */
	public static final String CHATTING_ACTIVITY = "com.alibaba.mobileim.ui.WxChattingActvity";

	private final String appKey;
	private final YWIMCore imCore = new YWIMCore();
	private String appName;
	private int resId;
	private String loginUserId;

	YWIMKit(String appKey) {
		this.appKey = appKey;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public YWIMCore getIMCore() {
		return imCore;
	}

	public IYWLoginService getLoginService() {
		return new IYWLoginService() {
			@Override
			public void login(YWLoginParam param, IWxCallback callback) {
				loginUserId = param.userId;
				if (callback != null) callback.onSuccess();
			}
		};
	}

	public IYWConversationService getConversationService() {
		return new IYWConversationService() {
			@Override
			public int getAllUnreadCount() {
				return 0;
			}
		};
	}

	/** The list of the user's conversations: empty here. */
	public Fragment getConversationFragment() {
		return new Fragment();
	}

	/** Opens a chat with userId of the app appKey. */
	public Intent getChattingActivityIntent(String userId, String appKey) {
		return new Intent().setClassName("com.eltenia.happypet", CHATTING_ACTIVITY).putExtra("userId", userId)
				.putExtra("appKey", appKey);
	}

	/** Opens a chat with a customer-service account. */
	public Intent getChattingActivityIntent(EServiceContact contact) {
		return getChattingActivityIntent(contact.userId, appKey).putExtra("groupId", contact.groupId);
	}
}
