/*
 * Reaches the club screen through GroupsTest.openGroupCell(false) and reads its posts with
 * GroupsTest.scrolled, against a backend started once for the class. The first test switches tabs
 * and checks which posts each tab shows. The second goes from the club's publish button to the
 * send screen and picks a picture. It builds the filter activity by hand from the intent started
 * for a result, then counts the strip's filters, bubbles and stickers.
 */
package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_sendpost.ImageFilterActivity;
import com.eltenia.happypet.start.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My club, from the left menu's group cell: its newest posts, then its digest and video tabs; the stickers and bubbles of its send screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class ClubsTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// Started once for the class, so both tests read the same fixture.
		StartSupport.startBackend("forum/clubs.json");
	}

	@Test
	public void myClubsPostsAndItsDigest() throws Exception {
		Activity club = GroupsTest.openGroupCell(false);
		StartSupport.settle();
		String shown = GroupsTest.scrolled(club).toString();
		// The first tab shows this club's plain, digest and video posts, and none from another
		// group.
		assertTrue(shown, shown.contains("Plain club post") && shown.contains("Digest club post") && shown.contains("Video club post") && !shown.contains("Other group post"));
		club.findViewById(R.id.tab_2).performClick();
		StartSupport.settle();
		shown = GroupsTest.scrolled(club).toString();
		// tab_2 keeps only the digest post; tab_3 below keeps only the video post, and another
		// group's video stays out.
		assertTrue(shown, !shown.contains("Plain club post") && shown.contains("Digest club post"));
		club.findViewById(R.id.tab_3).performClick();
		StartSupport.settle();
		shown = GroupsTest.scrolled(club).toString();
		assertTrue(shown, shown.contains("Video club post") && !shown.contains("Plain club post") && !shown.contains("Digest club post") && !shown.contains("Other group video"));
	}

	/** The club's send screen, its picked picture tapped: the filter screen's filters; its stickers and bubbles are the server's, a sticker tapped lies on the picture. */
	@Test
	public void stickersAndBubblesOfTheFilterScreen() throws Exception {
		Activity club = GroupsTest.openGroupCell(false);
		StartSupport.settle();
		club.findViewById(R.id.publish).performClick();
		Activity send = StartSupport.follow(club);
		SendPostTest.pickPicture(send);
		GridView pictures = (GridView) send.findViewById(R.id.gridview);
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		// Robolectric records started activities without running them, so the intent started for a
		// result is used to build and set up ImageFilterActivity directly.
		Intent editing = shadowOf(send).getNextStartedActivityForResult().intent;
		Activity filter = Robolectric.buildActivity(ImageFilterActivity.class, editing).setup().get();
		StartSupport.settle();
		ViewGroup strip = (ViewGroup) filter.findViewById(R.id.image_container);
		filter.findViewById(R.id.imageFilter).performClick();
		StartSupport.settle();
		// the filters, one a name
		assertEquals(21, StartSupport.visibleTexts(strip).size());
		filter.findViewById(R.id.bubble).performClick();
		// The bubble tab leaves one child in the strip and the sticker tab two, counts set by the
		// server's lists in the fixture.
		assertEquals(1, strip.getChildCount());
		filter.findViewById(R.id.paste_paper).performClick();
		assertEquals(2, strip.getChildCount());
		StartSupport.settle();
		ViewGroup picture = (ViewGroup) filter.findViewById(R.id.layout_image);
		// Counted after settling, so the picture's own children are in before; tapping the second
		// sticker must add exactly one view.
		int before = picture.getChildCount();
		strip.getChildAt(1).performClick();
		StartSupport.settle();
		assertEquals(before + 1, picture.getChildCount());
	}
}
