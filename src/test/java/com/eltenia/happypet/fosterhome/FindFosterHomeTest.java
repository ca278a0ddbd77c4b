/*
 * Finds foster homes from the main screen's group tab, against a backend loaded once for the
 * class. Tests that change records, or switch the server to failing, put things back in finally
 * blocks so later tests see the fixture unchanged. openList builds the main screen, selects the
 * tab and opens the foster list. FosterHomeSupport reads a screen's visible texts and clicks rows
 * or labels by their text. Before each test the static service city is emptied, so the list always
 * starts from the no-city state that asks to switch.
 */
package com.eltenia.happypet.fosterhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.Constants;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Finding foster homes: the service tab's foster entry, the city asked for, the list filtered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FindFosterHomeTest {

	/**
	 * Loaded once, which is why the tests below restore what they change.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("fosterhome/find.json");
	}

	/** A new start picked no service city yet; the app keeps it in a static, which an earlier test's list may have set. */
	@Before
	public void noCityPicked() {
		Constants.serviceCity = "";
	}

	private Activity openList() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		// The group tab must be selected and settled before layout_foster can be found and opened.
		main.findViewById(R.id.bottom_tab_bar_group).performClick();
		StartSupport.settle();
		return StartSupport.open(main, R.id.layout_foster);
	}

	@Test
	public void cityPickedThenFiltered() throws Exception {
		Activity list = openList();
		// no city picked yet: every home, nearest first, and the offer to switch to the located city
		List<String> shown = FosterHomeSupport.shown(list);
		// With no city picked, the list puts Sunny paws home before Cat corner and still includes
		// the home in the other city.
		assertTrue(shown.toString(), shown.indexOf("Sunny paws home") < shown.indexOf("Cat corner") && shown.contains("Shanghai home"));
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Accepting the dialog opens the city screen, which is taken with follow.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity cities = StartSupport.follow(list);
		// tv_address picks the located city and returns to the list.
		cities.findViewById(R.id.tv_address).performClick();
		StartSupport.settle();
		// the filter panel: cats only, in the picked city
		list.findViewById(R.id.top_bar_right_title).performClick();
		StartSupport.settle();
		// The cat option in the filter panel is clicked by its label text.
		FosterHomeSupport.click(list, "猫");
		list.findViewById(R.id.tv_confirm).performClick();
		StartSupport.settle();
		shown = FosterHomeSupport.shown(list);
		// Only Cat corner is left, because of both the cat filter and the picked city.
		assertTrue(shown.toString(), shown.contains("Cat corner") && !shown.contains("Sunny paws home") && !shown.contains("Shanghai home"));
	}

	@Test
	public void searchByName() throws Exception {
		Activity list = openList();
		list.findViewById(R.id.rl_search).performClick();
		Activity search = StartSupport.follow(list);
		EditText words = (EditText) search.findViewById(R.id.et_search);
		// Zebra matches no home, so the empty-search text is shown.
		words.setText("Zebra");
		search.findViewById(R.id.tv_search).performClick();
		StartSupport.settle();
		assertTrue(FosterHomeSupport.shown(search).toString(), FosterHomeSupport.shown(search).contains("没有搜索到任何内容"));
		words.setText("Cat");
		search.findViewById(R.id.tv_search).performClick();
		StartSupport.settle();
		List<String> shown = FosterHomeSupport.shown(search);
		assertTrue(shown.toString(), shown.contains("Cat corner") && !shown.contains("Sunny paws home") && !shown.contains("没有搜索到任何内容"));
		// the field emptied: the history, newest first; a tag searches again
		words.setText("");
		shown = FosterHomeSupport.shown(search);
		// The >= 0 guard matters: if "Cat" were missing, indexOf would return -1, which is smaller
		// than Zebra's index, and the order check would pass on its own.
		assertTrue(shown.toString(), shown.indexOf("Cat") >= 0 && shown.indexOf("Cat") < shown.indexOf("Zebra") && !shown.contains("Cat corner"));
		// Tapping the Zebra history tag runs that search again; the absence of "Cat" shows that
		// the history is hidden as well.
		FosterHomeSupport.click(search, "Zebra");
		StartSupport.settle();
		shown = FosterHomeSupport.shown(search);
		assertTrue(shown.toString(), shown.contains("没有搜索到任何内容") && !shown.contains("Cat corner") && !shown.contains("Cat"));
	}

	@Test
	public void aHomeWithoutCommentsYet() throws Exception {
		// remove returns the old value, which the finally puts back; that value is null if the
		// fixture had no comment_avg for home 62.
		Object avg = BackendServer.records().find("fosterHomes", "mid", "62").remove("comment_avg");
		try {
			Activity list = openList();
			List<String> shown = FosterHomeSupport.shown(list);
			assertTrue(shown.toString(), shown.contains("Cat corner") && shown.contains("Sunny paws home"));
			// its detail shows the rest of the home too
			FosterHomeSupport.clickRow(list, "Cat corner");
			Activity detail = StartSupport.follow(list);
			StartSupport.settle();
			shown = FosterHomeSupport.shown(detail);
			assertTrue(shown.toString(), shown.contains("地址：Haidian road 2"));
		} finally {
			BackendServer.records().find("fosterHomes", "mid", "62").put("comment_avg", avg);
		}
	}

	/** A tap on a home's pictures (it opens them) before they first roll: then they roll on one picture a turn, not two. */
	@Test
	public void tappedPicturesRollOneAtATime() throws Exception {
		// Home 61's pictures are replaced by three, so there is something to roll; the old value
		// is restored in the finally.
		JSONObject home = BackendServer.records().find("fosterHomes", "mid", "61");
		Object photos = home.get("title_photo");
		JSONArray three = new JSONArray();
		for (String p : new String[] { "p61", "p61b", "p61c" }) three.add("http://private.api.fosterhub.example/img/" + p + ".jpg");
		home.put("title_photo", three);
		try {
			Activity list = openList();
			FosterHomeSupport.clickRow(list, "Sunny paws home");
			Activity detail = StartSupport.follow(list);
			// the home's answer arrives and its pictures are laid out, within their first four seconds
			ViewGroup container = (ViewGroup) detail.findViewById(R.id.mViewpager);
			// The loop runs at most 30 turns of 100 ms of looper time, 3 s in all, so the pictures
			// are in place before the first 4-second roll; the 50 ms real sleep gives the
			// backend's answer time to come in off the main thread.
			for (int i = 0; i < 30 && (container.getChildCount() == 0 || container.getChildAt(0).getWidth() == 0); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
			}
			TextView number = (TextView) detail.findViewById(R.id.product_detail_size);
			assertEquals("1", number.getText().toString());
			// The tap has to start the picture screen, which the next assertion checks.
			StartSupport.tap(container.getChildAt(0));
			assertNotNull(shadowOf(detail).getNextStartedActivity());
			// Four more seconds of looper time move the number from "1" to "2", exactly one step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals("2", number.getText().toString());
		} finally {
			home.put("title_photo", photos);
		}
	}

	@Test
	public void serverFailing() throws Exception {
		// Failure is switched on before the list opens, so its first load fails; the finally
		// switches it off for the tests that follow.
		BackendServer.failing(true);
		try {
			Activity list = openList();
			List<String> shown = FosterHomeSupport.shown(list);
			// The list then shows the load-failure retry text in place of any home.
			assertTrue(shown.toString(), shown.contains(list.getString(R.string.load_fail_retry)) && !shown.contains("Sunny paws home"));
		} finally {
			BackendServer.failing(false);
		}
	}
}
