/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.conversation;

/** The user's conversations. */
public interface IYWConversationService {
	/** Messages not read yet, over all conversations. */
	int getAllUnreadCount();
}
