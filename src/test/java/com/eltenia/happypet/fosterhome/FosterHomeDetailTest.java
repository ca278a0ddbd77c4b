/*
 * Opens a home's detail by clicking its row in the foster home list, signed in as uid 5. From
 * there it checks the shown services and introduction, that collecting writes one backend record,
 * and that the evaluations and boarding-pets screens filter their entries. It also checks the
 * complaint form reached through the top bar's popup menu. Every test starts from openDetail,
 * which settles after each step so the backend answers are drawn before any assertion.
 */
package com.eltenia.happypet.fosterhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeListActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A home's detail, opened from the list: its services and introduction, collecting it, its album and evaluations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FosterHomeDetailTest {

	/**
	 * Runs before every test, loading the data file again and signing in. Records written by one
	 * test, such as collects or reports, are therefore not counted by the next.
	 */
	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("fosterhome/find.json");
		FosterHomeSupport.login("5", "Owner");
	}

	/**
	 * Builds the list screen and waits for its rows before clicking one; clickRow fails if the row
	 * text is not yet shown.
	 */
	private Activity openDetail() throws Exception {
		Activity list = Robolectric.buildActivity(FosterHomeListActivity.class).setup().get();
		StartSupport.settle();
		FosterHomeSupport.clickRow(list, "Sunny paws home");
		Activity detail = StartSupport.follow(list);
		StartSupport.settle();
		return detail;
	}

	@Test
	public void detailThenCollect() throws Exception {
		Activity detail = openDetail();
		List<String> shown = FosterHomeSupport.shown(detail);
		assertTrue(shown.toString(), shown.contains("Sunny paws home") && shown.contains("A quiet flat with a garden") && shown.contains("洗澡"));
		detail.findViewById(R.id.favourite_shop).performClick();
		StartSupport.settle();
		// A single click must leave exactly one collect record for uid 5.
		assertEquals(1, BackendServer.records().where("fosterCollects", "uid", "5").size());
	}

	@Test
	public void evaluationsOfTheHome() throws Exception {
		Activity detail = openDetail();
		Activity evaluations = StartSupport.open(detail, R.id.comment_rl);
		List<String> shown = FosterHomeSupport.shown(evaluations);
		// The evaluation "Too far" must not be shown, so the list holds only some of the file's
		// evaluations.
		assertTrue(shown.toString(), shown.contains("Lovely stay for my dog") && shown.contains("Owner") && !shown.contains("Too far"));
	}

	@Test
	public void petsBoardingNow() throws Exception {
		Activity detail = openDetail();
		Activity pets = StartSupport.open(detail, R.id.foster_rl);
		List<String> shown = FosterHomeSupport.shown(pets);
		// Rex is in the data but must not be listed, while Bobo is.
		assertTrue(shown.toString(), shown.contains("Bobo") && !shown.contains("Rex"));
		StartSupport.mark(pets.getWindow().getDecorView(), "Bobo", R.id.iv_petsex, true);
		StartSupport.mark(pets.getWindow().getDecorView(), "Coco", R.id.iv_petsex, false);
	}

	@Test
	public void complainFromTheMenu() throws Exception {
		Activity detail = openDetail();
		detail.findViewById(R.id.top_bar_right_imageview).performClick();
		// Reads the private popup field because the menu's entries are not part of the activity's
		// window.
		java.lang.reflect.Field shown = detail.getClass().getDeclaredField("mSharePopupWindow");
		shown.setAccessible(true);
		PopupWindow menu = (PopupWindow) shown.get(detail);
		StartSupport.withText(menu.getContentView(), "投诉").performClick();
		Activity complain = StartSupport.follow(detail);
		StartSupport.settle();
		// nothing ticked or written: refused on the screen
		complain.findViewById(R.id.top_bar_right_text).performClick();
		StartSupport.settle();
		// An empty submission is refused with this toast, read through FosterHomeSupport.toast
		// from the toast's message view.
		assertEquals("请输入举报的内容!", FosterHomeSupport.toast());
		((View) StartSupport.withText(complain.getWindow().getDecorView(), "态度恶劣").getParent()).performClick();
		((EditText) complain.findViewById(R.id.ed_complain_reason)).setText("Shouted at me");
		complain.findViewById(R.id.top_bar_right_text).performClick();
		StartSupport.settle();
		// The saved content is the written text followed by the ticked tag with no separator:
		// "Shouted at me" plus "态度恶劣". The report is found by mid 61.
		assertEquals("Shouted at me态度恶劣", BackendServer.records().find("fosterReports", "mid", "61").getString("content"));
	}
}
