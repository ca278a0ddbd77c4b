package com.eltenia.happypet.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: the launcher goes to the guide on a first run and to the main screen after, with the backend's feed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Object backend;

	@After
	public void tearDown() throws Exception {
		StartSupport.stopBackend(backend);
	}

	private Intent startFromSplash() {
		ActivityController<? extends Activity> splash = Robolectric.buildActivity(StartSupport.activity("SplashActivity")).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		return shadowOf(splash.get()).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsTheGuide() throws Exception {
		backend = StartSupport.startBackend("start/feed.json");
		Intent next = startFromSplash();
		assertEquals(StartSupport.activity("GuideActivity").getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterRunReachesTheMainScreenWithTheFeed() throws Exception {
		backend = StartSupport.startBackend("start/feed.json");
		Context app = RuntimeEnvironment.getApplication();
		// What GuideActivity writes once its last page is left.
		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		app.getSharedPreferences("userconfig", Context.MODE_PRIVATE).edit().putBoolean("isfirst" + version, false).commit();
		Intent next = startFromSplash();
		assertEquals(StartSupport.activity("MainActivity").getName(), next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(StartSupport.activity("MainActivity"), next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		String shown = StartSupport.visibleTexts(main.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Start test post"));
	}
}
