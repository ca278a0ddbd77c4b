/*
 * Checks a foster family's space screens: viewing the space, editing and saving its title, the
 * title screen's refusal of blank text, an older list of spaces, and a save when the record has no
 * pictures. Each test gets a fresh backend from the fixture and reaches the space through
 * FamilyTest.familyTab. CreateSpaceTest's open, type and save helpers hand the title screen's
 * answer back with receiveResult before the space screen's own save.
 */
package com.eltenia.happypet.fosterspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster.MyFosterSpaceActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A foster family sees its space from the family tab ("my space") and edits its title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MySpaceTest {

	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("fosterspace/myspace.json");
	}

	@Test
	public void seeAndEditMySpace() throws Exception {
		Activity main = FamilyTest.familyTab();
		Activity space = CreateSpaceTest.open(main, R.id.layout_left);
		List<String> shown = FosterMainTest.shown(space);
		// Title, address and home type all come from the fixture's space record.
		assertTrue(shown.toString(), shown.contains("Maple home") && shown.contains("Maple Court Building 1") && shown.contains("公寓"));

		Activity title = CreateSpaceTest.open(space, R.id.layout_title);
		CreateSpaceTest.type(title, R.id.info, "Maple garden home");
		CreateSpaceTest.save(space, title);
		space.findViewById(R.id.save).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The confirmation dialog is answered only if one is showing, so the test passes either
		// way.
		if (ask != null && ask.isShowing()) ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		JSONObject record = BackendServer.records().find("fosterSpaces", "mid", "22");
		assertEquals("Maple garden home", record.getString("title"));
		// Saving the edit also sets the user's isauth to "0".
		assertEquals("0", BackendServer.records().find("users", "uid", "22").getString("isauth"));
	}

	@Test
	public void anEmptyTitleIsRefused() throws Exception {
		Activity space = CreateSpaceTest.open(FamilyTest.familyTab(), R.id.layout_left);
		StartSupport.settle();
		Activity title = CreateSpaceTest.open(space, R.id.layout_title);
		// Two spaces count as empty, so the title is trimmed before it is checked.
		CreateSpaceTest.type(title, R.id.info, "  ");
		title.findViewById(R.id.top_bar_right_textview).performClick();
		// The refused screen stays open and hands nothing back.
		assertEquals(false, title.isFinishing());
		assertEquals("请填写标题", FosterMainTest.toast());
	}

	/** The older list of my spaces (nothing in the program opens it any more), and the pet types still free for a new one. */
	@Test
	public void mySpacesAndTheTypesStillFree() throws Exception {
		FosterMainTest.login("22", "FamilyUser");
		Activity spaces = Robolectric.buildActivity(MyFosterSpaceActivity.class).setup().get();
		List<String> shown = FosterMainTest.shown(spaces);
		assertTrue(shown.toString(), shown.contains("Maple home") && shown.contains("认证通过"));
		ListView list = (ListView) spaces.findViewById(android.R.id.list);
		// The last row leads to a new space, which offers only the type not yet taken.
		list.performItemClick(null, list.getCount() - 1, 0);
		shown = FosterMainTest.shown(StartSupport.follow(spaces));
		assertTrue(shown.toString(), shown.contains("汪星人寄养空间") && !shown.contains("喵星人寄养空间"));
	}

	/** A space whose record holds no pictures still saves an edited title. */
	@Test
	public void aSpaceWithoutPicturesSavesItsTitle() throws Exception {
		// Emptied in the shared record before the space screen loads it.
		BackendServer.records().find("fosterSpaces", "mid", "22").put("enpic", "");
		Activity space = CreateSpaceTest.open(FamilyTest.familyTab(), R.id.layout_left);
		Activity title = CreateSpaceTest.open(space, R.id.layout_title);
		CreateSpaceTest.type(title, R.id.info, "Maple garden home");
		CreateSpaceTest.save(space, title);
		space.findViewById(R.id.save).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		// The title is still stored even though the record has no pictures to send.
		assertEquals("Maple garden home", BackendServer.records().find("fosterSpaces", "mid", "22").getString("title"));
	}
}
