package com.eltenia.happypet.forum;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltenia.happypet.R;
import com.eltenia.happypet.start.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My club, from the left menu's group cell: its newest posts, then its digest tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ClubsTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/clubs.json");
	}

	@Test
	public void myClubsPostsAndItsDigest() throws Exception {
		Activity club = GroupsTest.openGroupCell(false);
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(club.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Plain club post") && shown.contains("Digest club post") && !shown.contains("Other group post"));
		club.findViewById(R.id.tab_2).performClick();
		StartSupport.settle();
		shown = StartSupport.visibleTexts(club.getWindow().getDecorView()).toString();
		assertTrue(shown, !shown.contains("Plain club post") && shown.contains("Digest club post"));
	}
}
