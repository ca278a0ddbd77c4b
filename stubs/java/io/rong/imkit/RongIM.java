/* Stand-in for the Rong Cloud IM SDK (not served by any registry): only the members HappyPet calls. */
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.RongIMClient;

/** The IM kit; no IM server is reachable here, so no conversation holds messages. */
public class RongIM {
	private static final RongIM instance = new RongIM();
	private static ConversationBehaviorListener conversationBehaviorListener;

	public interface ConversationBehaviorListener {
		boolean onClickUserPortrait(Context context, RongIMClient.ConversationType conversationType, RongIMClient.UserInfo userInfo);

		boolean onClickMessage(Context context, RongIMClient.Message message);
	}

	public static RongIM getInstance() {
		return instance;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	/**
	 * Clears nothing and always answers true, unlike Rong Cloud, which clears the conversation.
	 */
	public boolean clearMessages(Context context, RongIMClient.ConversationType conversationType, String targetId) {
		return true;
	}
}
