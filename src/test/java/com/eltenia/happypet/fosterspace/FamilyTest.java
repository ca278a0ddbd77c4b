package com.eltenia.happypet.fosterspace;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster.FosterMainActivity;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A foster family's own screens from the family tab: its comments and its orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FamilyTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("fosterspace/family.json");
	}

	private static Activity familyTab() throws Exception {
		FosterMainTest.login("22", "FamilyUser");
		Activity main = Robolectric.buildActivity(FosterMainActivity.class).setup().get();
		main.findViewById(R.id.my_family_foster).performClick();
		StartSupport.settle();
		return main;
	}

	@Test
	public void myCommentsAndMyOrders() throws Exception {
		Activity main = familyTab();
		List<String> shown = StartSupport.visibleTexts(main.getWindow().getDecorView());
		// the tab counts the comments and shows the order in progress only
		assertTrue(shown.toString(), shown.contains("1") && shown.contains("Lucky , Poodle") && !shown.contains("Mimi , Cat"));

		Activity comments = CreateSpaceTest.open(main, R.id.my_evelution);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(comments.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("OwnerUser") && shown.contains("Mimi came home happy"));

		Activity orders = CreateSpaceTest.open(main, R.id.layout_right);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(orders.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Mimi , Cat") && shown.contains("已评价") && shown.contains("Lucky , Poodle"));
	}
}
