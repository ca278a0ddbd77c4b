package com.eltenia.happypet.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.eltenia.happypet.application.HappyPetApplication;

/**
 * 私信与客服 (OpenIM, 云旺): logs the user in with the IM account the server gave him, counts his
 * unread chats, and opens a chat with another user or with the customer service. Everything waits
 * for HappyPetApplication.initIM; without the IM kit (the TCMS process) nothing happens.
 */
public class IMUtils {

	/** The customer-service group of the shop (goods and orders). */
	public static final int SHOP = 0;
	/** The customer-service account; profiles of ids holding "尾巴圈" aren't opened. */
	private static final String SERVICE_ACCOUNT = "尾巴圈客服";

	public static void loginIM(String userId, String password) {
		YWIMKit kit = HappyPetApplication.mIMKit;
		// A null userId skips login. Failures are only logged, with no retry.
		if (kit == null || userId == null) {
			return;
		}
		kit.getLoginService().login(YWLoginParam.createLoginParam(userId, password), new IWxCallback() {
			@Override
			public void onSuccess(Object... result) {
				LogUtil.info(IMUtils.class, "IM login ok");
			}

			@Override
			public void onError(int code, String info) {
				LogUtil.info(IMUtils.class, "IM login failed: " + code + " " + info);
			}

			@Override
			public void onProgress(int progress) {
			}
		});
	}

	/** Chat messages not read yet. */
	public static int getUnReceiverNum() {
		return HappyPetApplication.mIMKit == null ? 0 : HappyPetApplication.mIMKit.getConversationService().getAllUnreadCount();
	}

	/** The list of the user's chats, for the message centre. */
	public static Fragment getMessageFragment() {
		// With no kit, an empty Fragment still gives the message centre a page.
		return HappyPetApplication.mIMKit == null ? new Fragment() : HappyPetApplication.mIMKit.getConversationFragment();
	}

	/** Opens a chat with the user uid (his IM account is his uid). */
	public static void toSendMessage(Context context, String uid) {
		if (HappyPetApplication.mIMKit != null && uid != null) {
			// A chat opens only with a non-null uid and a kit; otherwise nothing happens.
			start(context, HappyPetApplication.mIMKit.getChattingActivityIntent(uid, HappyPetApplication.APP_KEY));
		}
	}

	/** Opens a chat with the customer service of group. */
	public static void contactService(Context context, int group) {
		if (HappyPetApplication.mIMKit != null) {
			// SHOP is the group used here for shop questions.
			start(context, HappyPetApplication.mIMKit.getChattingActivityIntent(new EServiceContact(SERVICE_ACCOUNT, group)));
		}
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
