/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.sso;

import android.content.Intent;

/** A platform's sign-in handler. The platform apps are not installed on this device. */
public abstract class UMSsoHandler {
	public boolean isClientInstalled() {
		return false;
	}

	/**
	 * Registers nothing here, unlike Umeng, which adds the handler to the SDK.
	 */
	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
