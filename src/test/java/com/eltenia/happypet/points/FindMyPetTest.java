package com.eltenia.happypet.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_findmypet.FindMyPetActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Find my pet, opened from the home feed's name-plate icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FindMyPetTest {

	/** Find my pet, with findmypet.json's records, from the home feed's icon as a signed-in user. */
	static Activity openFromHomeFeed() throws Exception {
		// Every call restarts the backend, so the records are findmypet.json's even when a test
		// opens the screen twice.
		StartSupport.startBackend("points/findmypet.json");
		// signedInMain keeps the main screen in PointsShopTest.main, which follow reads on the
		// next line.
		PointsShopTest.signedInMain("300").findViewById(R.id.iv_mingpai).performClick();
		return StartSupport.follow(PointsShopTest.main);
	}

	@Test
	public void lostPetsTheirPageAndMessages() throws Exception {
		Activity find = openFromHomeFeed();
		List<String> shown = PointsShopTest.shown(find);
		// nearest first (the location stand-in is in Beijing), the user's own marked, the banner's title
		assertTrue(shown.toString(), shown.indexOf("Points test Lucky 2") >= 0 && shown.indexOf("Points test Lucky 2") < shown.indexOf("Points test Mimi 3")
				&& shown.contains("丢失地点距离你：0.8km") && shown.contains("Points test lost banner"));

		// a lost pet's page, with the user's position and uid
		ListView list = (ListView) find.findViewById(R.id.petlist);
		// Position 2 is the pet with fzs_id 61, as the URL check below shows.
		list.performItemClick(null, 2, 0);
		Activity page = StartSupport.follow(find);
		WebView web = (WebView) page.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// lat and lng are the position the app reports, and uid is the signed-in user's.
		assertTrue(url, url.contains("a=infoDetail&fzs_id=61&lat=39.915&lng=116.404") && url.endsWith("&uid=5"));
		assertTrue(PointsShopTest.shown(page).contains("寻宠"));

		// the page's closing link tells the list (FindMyPetMessage) to load again, and the page closes
		BackendServer.records().add("lostPets", null, JSONObject.parseObject("{\"fzs_id\": \"63\", \"fzs_uid\": \"8\", \"pet_name\": \"Points test Bobo\","
				+ " \"pet_birth\": \"1\", \"pet_sex\": \"1\", \"lost_time\": \"2026-12-02\", \"lat\": \"39.9\", \"lng\": \"116.4\"}"));
		// The client is called directly, so no page loads. The record is added beforehand, so the
		// reload can only have fetched it from the backend.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.app-site.example/index.php?m=Home&c=prelose&a=petid");
		assertTrue(page.isFinishing());
		shown = PointsShopTest.shown(find);
		// the reload is a round trip to the backend: on a loaded machine it may take more than one settle
		for (int i = 0; i < 5 && !shown.contains("Points test Bobo 1"); i++) shown = PointsShopTest.shown(find);
		assertTrue(shown.toString(), shown.contains("Points test Bobo 1"));
		// That is the two records from findmypet.json plus the one added above.
		assertEquals(3, BackendServer.records().list("lostPets").size());
	}

	@Test
	public void reportingALostPetNeedsASignedInUser() throws Exception {
		Activity find = openFromHomeFeed();
		find.findViewById(R.id.find).performClick();
		String url = StartSupport.nextActivity(find).getStringExtra("url");
		assertTrue(url, url.endsWith("a=petList&uid=5"));

		// On the same screen after signing out, the same button goes to login instead, carrying
		// the screen to come back to.
		CommonParameter.UserState.logout();
		find.findViewById(R.id.find).performClick();
		Intent login = StartSupport.nextActivity(find);
		assertEquals("com.eltenia.happypet.activity.mode_personal.LoginActivity", login.getComponent().getClassName());
		assertEquals(FindMyPetActivity.class.getCanonicalName(), login.getStringExtra("toActivity"));
	}

	@Test
	public void serverFailingShowsNoPets() throws Exception {
		StartSupport.startBackend("points/findmypet.json");
		PointsShopTest.signedInMain("300");
		// The server fails only after the main screen has settled, so only find my pet's requests
		// fail.
		BackendServer.failing(true);
		try {
			PointsShopTest.main.findViewById(R.id.iv_mingpai).performClick();
			List<String> shown = PointsShopTest.shown(StartSupport.follow(PointsShopTest.main));
			// The screen's fixed text still shows, but no pet from the records does.
			assertTrue(shown.toString(), shown.contains("防走失平台") && !shown.contains("Points test Lucky 2"));
		} finally {
			BackendServer.failing(false);
		}
	}
}
