package com.eltenia.happypet.forum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The forum's feeds: the home feed with its next page. A tall screen, so the lists are laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FeedsTest {

	/**
	 * Started once for the class from forum/feeds.json.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/feeds.json");
	}

	@Test
	public void homeFeedAndItsNextPage() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(main.getWindow().getDecorView()).toString();
		// contains("Feed post 1") would also match "Feed post 11", so only the negative check
		// proves the second page is not yet shown.
		assertTrue(shown, shown.contains("Feed post 1") && !shown.contains("Feed post 11"));
		XListView list = (XListView) main.findViewById(R.id.listview);
		// the footer, last child once the list is scrolled to its end, loads the next page when tapped
		list.setSelection(list.getCount() - 1);
		StartSupport.settle();
		list.getChildAt(list.getChildCount() - 1).performClick();
		StartSupport.settle();
		// Scrolled to the end again, so the rows of the loaded page are laid out before their
		// texts are read.
		list.setSelection(list.getCount() - 1);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(main.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Feed post 11"));
	}
}
