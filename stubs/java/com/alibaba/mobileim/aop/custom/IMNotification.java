/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

/** Customises new-message notifications. */
public abstract class IMNotification {
	protected final Pointcut pointcut;

	public IMNotification(Pointcut pointcut) {
		this.pointcut = pointcut;
	}

	public boolean needQuiet(YWConversation conversation, YWMessage message) {
		return false;
	}
}
