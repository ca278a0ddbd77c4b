/* Stand-in for the Alibaba OpenIM (mobileim) SDK (not served by any registry): only the members HappyPet calls. */
package com.alibaba.mobileim;

/** The IM kit of one app key; no IM server is reachable here. */
public class YWIMKit {
	private final String appKey;
	private final YWIMCore imCore = new YWIMCore();
	private String appName;
	private int resId;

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
}
