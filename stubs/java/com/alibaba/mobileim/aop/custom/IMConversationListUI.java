/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Customises the look of the recent-conversation list. */
public abstract class IMConversationListUI {
	protected final Pointcut pointcut;

	public IMConversationListUI(Pointcut pointcut) {
		this.pointcut = pointcut;
	}
}
