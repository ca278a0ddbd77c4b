/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/** Customises what the chatting page does on taps and messages. */
public abstract class IMChattingPageOperateion {
	protected final Pointcut pointcut;

	public IMChattingPageOperateion(Pointcut pointcut) {
		this.pointcut = pointcut;
	}
}
