/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** An image to share, given by URL, file or resource id. */
public class UMImage implements UMediaObject {
	private final Object source;

	public UMImage(Context context, String url) {
		source = url;
	}

	public UMImage(Context context, File file) {
		source = file;
	}

	public UMImage(Context context, int resourceId) {
		source = resourceId;
	}
}
