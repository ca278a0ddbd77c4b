package com.eltenia.happypet.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.GuideActivity;
import com.eltenia.happypet.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The README's start command (mvn -q test -Dtest=StartAppRun): the app from the launcher, through the guide on a
 * first run, to the main screen,
 * with the backend replacement on the sample data (or -Dhappypet.start.data=FILE), printing what that screen shows.
 */
/* A tall screen, so the feed below the banner is laid out too. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class StartAppRun {
	/** Before the application starts: its onCreate already asks the backend. */
	@BeforeClass
	public static void startBackend() throws Exception {
		// Uses the sample data unless -Dhappypet.start.data names another file.
		StartSupport.startBackend(System.getProperty("happypet.start.data", "stubs/data/sample.json"));
	}

	@Test
	public void run() throws Exception {
		// The splash decides between the guide and the main screen; only its started Intent tells
		// which.
		Intent next = StartSupport.nextActivity(Robolectric.buildActivity(SplashActivity.class).setup().get());
		if (GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
			// A first run: page through the guide and tap its start button on the last page.
			Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
			ViewPager pages = (ViewPager) guide.findViewById(R.id.viewpager);
			// Jumps straight to the last page, the one that holds the start button.
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			// Lets the page change and its listeners run before the click.
			shadowOf(Looper.getMainLooper()).idle();
			guide.findViewById(R.id.layout_start).performClick();
			next = StartSupport.nextActivity(guide);
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(type, next).setup().get();
		// settle fails on an unusable control, so the run fails too.
		StartSupport.settle();
		System.out.println("== " + type.getSimpleName());
		for (String text : StartSupport.visibleTexts(shown.getWindow().getDecorView())) System.out.println(text);
	}
}
