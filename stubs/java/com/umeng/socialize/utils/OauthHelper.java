/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
	/** Sign-in never completes here, so no platform is ever authorised. */
	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return false;
	}
}
