/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Customises what the recent-conversation list does on taps. */
public abstract class IMConversationListOperation {
	protected final Pointcut pointcut;

	public IMConversationListOperation(Pointcut pointcut) {
		this.pointcut = pointcut;
	}
}
