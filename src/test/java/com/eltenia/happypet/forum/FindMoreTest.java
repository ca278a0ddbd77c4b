package com.eltenia.happypet.forum;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The masters' list the program opens: a post's praisers, from the post's praise row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FindMoreTest {

	/**
	 * Started once for the class; both tests read the praisers from forum/masters.json.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/masters.json");
	}

	/** The texts of the praisers' list, opened from the home feed's post (the server failing for the list). */
	private static String praisers(boolean failing) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		ListView feed = (ListView) main.findViewById(R.id.listview);
		// The first row after the list's headers is the feed's first post.
		feed.getChildAt(feed.getHeaderViewsCount()).performClick();
		Activity post = StartSupport.follow(main);
		StartSupport.settle();
		// the praise row of the post's head in its list (the screen's own layout_zanshare stands first)
		ListView floors = (ListView) post.findViewById(R.id.xlistview);
		for (int i = 0; i < floors.getHeaderViewsCount(); i++) {
			View row = floors.getChildAt(i).findViewById(R.id.layout_zanshare);
			// Headers without a praise row return null and are passed over.
			if (row != null) row.performClick();
		}
		// Set only after the post screen has loaded, so the post itself is served and only the
		// list opened next meets the failing server.
		BackendServer.failing(failing);
		try {
			Activity masters = StartSupport.follow(post);
			StartSupport.settle();
			return StartSupport.visibleTexts(masters.getWindow().getDecorView()).toString();
		} finally {
			// Reset in finally, even when opening the list throws, so the next test finds a
			// working server.
			BackendServer.failing(false);
		}
	}

	@Test
	public void praisersOfAPost() throws Exception {
		String shown = praisers(false);
		// The post's praisers are listed, while a user who did not praise it stays out.
		assertTrue(shown, shown.contains("Praiser") && shown.contains("Lyon") && !shown.contains("Bystander"));
	}

	@Test
	public void praisersWithTheServerFailing() throws Exception {
		String shown = praisers(true);
		assertTrue(shown, !shown.contains("Praiser"));
		// The toast's text is read from its view.
		String toast = StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).toString();
		assertTrue(toast, toast.contains("网络好像有问题"));
	}
}
