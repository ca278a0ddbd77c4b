/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private boolean showToast = true;

	public void closeToast() {
		showToast = false;
	}

	/** No sign-in is ever started here, so no handler waits for an activity result. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
