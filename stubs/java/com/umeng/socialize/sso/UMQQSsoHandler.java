/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	/**
	 * The app id and key are ignored here.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
