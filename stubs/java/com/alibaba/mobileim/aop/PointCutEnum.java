/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.aop;

public enum PointCutEnum implements Pointcut {
	CONVERSATION_FRAGMENT_UI_POINTCUT, CONVERSATION_FRAGMENT_OPERATION_POINTCUT, CHATTING_FRAGMENT_UI_POINTCUT,
	CHATTING_FRAGMENT_OPERATION_POINTCUT, NOTIFICATION_POINTCUT
}
