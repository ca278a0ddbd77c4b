/*
 * Checks where SplashActivity sends the user, by reading the Intent it starts, on a first run and
 * on later runs. It also checks that MainActivity then shows a post from the start/feed.json
 * backend. A later run is made by writing the userconfig flag, isfirst plus the package's
 * versionCode, as false before the splash starts. The backend is loaded once for the class, so a
 * test that changes a record puts it back in a finally block.
 */
package com.eltenia.happypet.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.activity.GuideActivity;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.SplashActivity;
import com.eltenia.happypet.backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher goes to the guide on a first run and to the main screen after, with the backend's feed. */
/* A tall screen, so the feed below the banner is laid out too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class StartTest {

	/** Before the application starts: its onCreate already asks the backend. */
	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("start/feed.json");
	}

	private Intent startFromSplash() throws InterruptedException {
		// setup() takes the splash through create, start and resume. The last test allows for
		// nextActivity giving null here.
		return StartSupport.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	@Test
	public void firstRunShowsTheGuide() throws Exception {
		assertEquals(GuideActivity.class.getName(), startFromSplash().getComponent().getClassName());
	}

	@Test
	public void laterRunReachesTheMainScreenWithTheFeed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// What GuideActivity writes once its last page is left.
		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		// commit() writes at once, before the splash reads the flag. The key carries the
		// versionCode, so a different versionCode reads a different key.
		app.getSharedPreferences("userconfig", Context.MODE_PRIVATE).edit().putBoolean("isfirst" + version, false).commit();
		Intent next = startFromSplash();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The splash's own Intent is passed on, so MainActivity gets whatever the splash put in
		// it.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(main.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Start test post"));
	}

	/** A later run while the backend has no splash picture to show: the launcher still goes on to the main screen. */
	@Test
	public void laterRunWithoutSplashPictureReachesTheMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		app.getSharedPreferences("userconfig", Context.MODE_PRIVATE).edit().putBoolean("isfirst" + version, false).commit();
		JSONObject splash = BackendServer.records().find("banners", "place", "splash");
		splash.put("enable", "0");
		try {
			Intent next = startFromSplash();
			// A null Intent fails the assertion with a message instead of throwing a
			// NullPointerException.
			assertEquals(MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
		} finally {
			// Removing enable restores the record the class-wide backend loaded, so the tests that
			// follow see it unchanged.
			splash.remove("enable");
		}
	}
}
