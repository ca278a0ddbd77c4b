/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/** Keeps which custom class is bound to each pointcut. */
public class AdviceBinder {
	private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

	public static void bindAdvice(PointCutEnum pointcut, Class<?> adviceClass) {
		advices.put(pointcut, adviceClass);
	}
}
