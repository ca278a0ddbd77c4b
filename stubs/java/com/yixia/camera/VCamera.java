/* Stand-in for the Yixia VCamera SDK (video recording; not served by any registry): only the members HappyPet calls. */
package com.yixia.camera;

import android.content.Context;

public class VCamera {
	private static String videoCachePath;
	private static boolean debugMode;

	public static void setVideoCachePath(String path) {
		videoCachePath = path;
	}

	public static String getVideoCachePath() {
		return videoCachePath;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void initialize(Context context) {
	}
}
