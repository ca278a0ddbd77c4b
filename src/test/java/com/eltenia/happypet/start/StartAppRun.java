package com.eltenia.happypet.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** One run of the app from the launcher to the main screen; prints the main screen's visible texts. Run by StartApp. */
@RunWith(RobolectricTestRunner.class)
public class StartAppRun {
	@Test
	public void run() throws Exception {
		Object backend = StartSupport.startBackend(System.getProperty("happypet.start.data", "src/test/resources/start/sample.json"));
		try {
			Activity splash = Robolectric.buildActivity(StartSupport.activity("SplashActivity")).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			Intent next = shadowOf(splash).getNextStartedActivity();
			Activity shown = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			System.out.println("== " + shown.getClass().getSimpleName());
			for (String text : StartSupport.visibleTexts(shown.getWindow().getDecorView())) System.out.println(text);
		} finally {
			StartSupport.stopBackend(backend);
		}
	}
}
