/*
 * Robolectric tests that walk the pet-washing flow, from the bathing web page's button to the
 * washing home, its service address screen and the map, with the backend reloaded from wash.json
 * before each test. washHome signs in and opens the home. addressAndMap chains the address and map
 * screens and taps the map's first place. The tests then either carry that place back through the
 * address screen to the home, or confirm it with no washing areas and search by name. The
 * backend's records and the location system properties are shared by every screen opened within a
 * test.
 */
package com.eltenia.happypet.fosterspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_main.ButtonWebViewActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pet-washing home, opened from the bathing page's button, with the user's last address, and another chosen on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class WashPetHomeTest {

	@Before
	public void startBackend() throws Exception {
		// The backend is reloaded before each test, so the washing areas cleared by one test are
		// back in place for the next.
		StartSupport.startBackend("fosterspace/wash.json");
		// The location comes from system properties; the street value set here is the start of the
		// address the first test expects, "River Road Room 12".
		System.setProperty("happypet.location.lat", "31.21");
		System.setProperty("happypet.location.lng", "121.41");
		System.setProperty("happypet.location.street", "River Road");
		System.setProperty("happypet.location.address", "River Road 5");
	}

	static Activity washHome() throws Exception {
		// Signs in before any screen is built, so every screen in the chain starts with user 21
		// signed in.
		FosterMainTest.login("21", "OwnerUser");
		// as MainTabFragment opens the bathing page
		Intent page = new Intent(RuntimeEnvironment.getApplication(), ButtonWebViewActivity.class)
				.putExtra("key_top_bar_title", "上门洗澡").putExtra("url", "http://www.petservice.example/wash.htm");
		// setup() takes the web page through create, start and resume, so its submit button exists
		// before it is clicked.
		Activity button = Robolectric.buildActivity(ButtonWebViewActivity.class, page).setup().get();
		return CreateSpaceTest.open(button, R.id.btn_submit);
	}

	/** The service address screen from the washing home, and the map it opens with its first place tapped. */
	static Activity[] addressAndMap(Activity wash) throws Exception {
		// Each open clicks a view on the current screen and returns the screen that click started.
		Activity address = CreateSpaceTest.open(wash, R.id.rl_address);
		Activity map = CreateSpaceTest.open(address, R.id.choice_address);
		// Settles before tapping so the map's place list has been filled; the tap passes no view
		// and uses position 0.
		StartSupport.settle();
		((ListView) map.findViewById(R.id.listviwe_address)).performItemClick(null, 0, 0);
		// Both screens are returned, because the caller must save the map into the address screen
		// and then the address screen into the home.
		return new Activity[] { address, map };
	}

	@Test
	public void lastAddressThenOneFromTheMap() throws Exception {
		Activity wash = washHome();
		List<String> shown = FosterMainTest.shown(wash);
		assertTrue(shown.toString(), shown.contains("Garden Court Building 2") && shown.contains("13900000021"));

		Activity[] screens = addressAndMap(wash);
		Activity address = screens[0];
		// The saves follow the screen stack: the map's place goes back to the address screen
		// first, then the typed details, then the whole address goes to the home.
		CreateSpaceTest.save(address, screens[1]);
		CreateSpaceTest.type(address, R.id.details_address, "Room 12");
		CreateSpaceTest.save(wash, address);
		assertEquals("River Road Room 12", ((TextView) wash.findViewById(R.id.tv_address)).getText().toString());
	}

	@Test
	public void aPlaceNotServedOrNotFound() throws Exception {
		// Clearing the areas before any screen opens means no area serves the tapped place.
		BackendServer.records().list("washAreas").clear();
		Activity map = addressAndMap(washHome())[1];
		map.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		// The confirm still asks the backend about the place's scope, but with no area serving it
		// the map stays open.
		assertTrue(BackendServer.records().requests.toString().contains("a=scopeServices"));
		assertEquals(false, map.isFinishing());
		// a place searched by name: the map search stand-in finds none, and the search says so
		Activity search = CreateSpaceTest.open(map, R.id.menu_search);
		CreateSpaceTest.type(search, R.id.et_search, "Garden Court");
		// Settles so the search's answer has been handled before the toast is read.
		StartSupport.settle();
		assertEquals("没有查询到此地点", FosterMainTest.toast());
	}
}
