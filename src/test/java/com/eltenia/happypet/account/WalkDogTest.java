/*
 * Opens the walk screen as a home tile would, by calling CommonUtil.bannerSkip with a HomeBanner
 * of type "WalkDogActivity", on a 400x800dp screen. The first open is expected to start the guide
 * and write the guide preference false. The tests then read the visible texts of the walk screen's
 * whole window. They tap the top-bar right text to post a walk, and check both the backend's walks
 * record and the list.
 */
package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_guide.GuideWalkDogActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Walk the dog, opened as a home tile of type "WalkDogActivity" opens it (CommonUtil.bannerSkip), past its
 * first-run guide: pet friends nearby, nearest first, with the time of their walk, and a walk of mine where the location stand-in puts me.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class WalkDogTest {

	@Test
	public void petFriendsNearbyAndAWalk() throws Exception {
		Activity main = AccountSupport.signedInTab("account/walk.json", "olga", "olgapass");
		HomeBanner tile = new HomeBanner();
		tile.type = "WalkDogActivity";
		tile.title = "遛狗";
		CommonUtil.bannerSkip(main, tile);
		// follow returns the activity that main started, so the test can drive it; the guide is
		// followed the same way from walk.
		Activity walk = StartSupport.follow(main);
		StartSupport.settle();
		Activity guide = StartSupport.follow(walk);
		assertTrue(guide instanceof GuideWalkDogActivity);
		// The default passed is true, so reading false means opening the screen wrote the flag.
		assertFalse(SharePrefUtil.getBoolean(walk, "guide_walkdog_is_shower", true));
		List<String> shown = StartSupport.visibleTexts(walk.getWindow().getDecorView());
		// The >= 0 check matters: if pete were missing, indexOf would give -1, and -1 would pass
		// the order test against any shown quinn.
		assertTrue(shown.toString(), shown.indexOf("pete") >= 0 && shown.indexOf("pete") < shown.indexOf("quinn"));
		// Expected times are built in the default time zone to the minute, so the check holds in
		// any zone, provided the screen also formats in the default zone.
		java.text.SimpleDateFormat minutes = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertTrue(shown.toString(), shown.contains(minutes.format(new java.util.Date(1767312000000L)))
				&& shown.contains(minutes.format(new java.util.Date(1767401100000L))));

		walk.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		// Posting stores a walk under uid 9001 with latitude "39.915", and olga's own name then
		// appears in the list.
		JSONObject mine = BackendServer.records().find("walks", "uid", "9001");
		assertEquals("39.915", mine.getString("lat"));
		assertTrue(StartSupport.visibleTexts(walk.getWindow().getDecorView()).contains("olga"));
	}

	/** No one has walked: the empty notice under 去遛狗, until my walk is listed. */
	@Test
	public void noWalksYet() throws Exception {
		Activity main = AccountSupport.signedInTab("account/empty.json", "rosa", "rosapass");
		HomeBanner tile = new HomeBanner();
		tile.type = "WalkDogActivity";
		CommonUtil.bannerSkip(main, tile);
		Activity walk = StartSupport.follow(main);
		StartSupport.settle();
		// Before any walk, the empty-data text is the window's only notice; after rosa posts, no
		// notice remains and her name is listed.
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(walk.getWindow().getDecorView()));
		walk.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		assertEquals(Arrays.asList(), StartSupport.notices(walk.getWindow().getDecorView()));
		assertTrue(StartSupport.visibleTexts(walk.getWindow().getDecorView()).contains("rosa"));
	}
}
