/* Stand-in for the Tencent app-store self-update SDK (not served by any registry): only the members HappyPet calls. */
package com.tencent.tmassistantsdk.selfUpdateSDK;

import android.content.Context;

/** No app store is reachable here, so no update is ever found or downloaded. */
public class TMSelfUpdateSDK {
	private static final TMSelfUpdateSDK instance = new TMSelfUpdateSDK();
	private ITMSelfUpdateSDKListener listener;

	public static TMSelfUpdateSDK getInstance() {
		return instance;
	}

	public void initTMSelfUpdateSDK(Context context, long appId, String channel, ITMSelfUpdateSDKListener listener) {
		this.listener = listener;
	}

	public void destroySelfUpdateSDK(ITMSelfUpdateSDKListener listener) {
		if (this.listener == listener) this.listener = null;
	}

	public void onResume(Context context) {
	}

	public void downloadGenApk(TMSelfUpdateSDKUpdateInfo info) {
	}
}
