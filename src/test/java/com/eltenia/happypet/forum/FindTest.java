package com.eltenia.happypet.forum;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.start.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The find page, opened from the home feed's icons: each day's pushed posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FindTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/find.json");
	}

	@Test
	public void pushedPostsOfTheDay() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.iv_found).performClick();
		Activity find = StartSupport.follow(main);
		find.findViewById(R.id.per_rl).performClick();
		Activity pushed = StartSupport.follow(find);
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(pushed.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Pushed today") && !shown.contains("Not pushed"));
	}
}
