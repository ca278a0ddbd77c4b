/* Stand-in for the Umeng online-config SDK (not served by any registry; analytics 6.x moved updateOnlineConfig here): only the members HappyPet calls. */
package com.umeng.onlineconfig;

import android.content.Context;

/** Fetches the online parameters; there is no Umeng server here, so nothing is fetched. */
public class OnlineConfigAgent {
	private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

	public static OnlineConfigAgent getInstance() {
		return INSTANCE;
	}

	public void updateOnlineConfig(Context context) {
	}
}
