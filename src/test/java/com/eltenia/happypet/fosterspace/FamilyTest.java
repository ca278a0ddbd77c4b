/*
 * Checks screens reached from a foster family's tab and from an owner's order list, against one
 * backend started once for the whole class from a JSON fixture. Because the backend is shared, a
 * test that changes a record puts it back in a finally block. familyTab logs in the family user
 * and opens its tab; the tests then follow screens with CreateSpaceTest's open helper and read
 * each screen's shown texts.
 */
package com.eltenia.happypet.fosterspace;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.widget.ImageView;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster.FosterMainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A foster family's own screens from the family tab: its comments and its orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FamilyTest {

	/**
	 * Runs once per class, unlike the other classes here, so records changed in one test stay
	 * changed for the next.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("fosterspace/family.json");
	}

	/**
	 * Also used by MyBookingsTest and MySpaceTest to reach the family's own tab.
	 */
	static Activity familyTab() throws Exception {
		FosterMainTest.login("22", "FamilyUser");
		Activity main = Robolectric.buildActivity(FosterMainActivity.class).setup().get();
		main.findViewById(R.id.my_family_foster).performClick();
		StartSupport.settle();
		return main;
	}

	@Test
	public void myCommentsAndMyOrders() throws Exception {
		Activity main = familyTab();
		// The "1" is the comment count; only the order in progress is listed on the tab.
		List<String> shown = StartSupport.visibleTexts(main.getWindow().getDecorView());
		// the tab counts the comments and shows the order in progress only
		assertTrue(shown.toString(), shown.contains("1") && shown.contains("Lucky , Poodle") && !shown.contains("Mimi , Cat"));

		Activity comments = CreateSpaceTest.open(main, R.id.my_evelution);
		shown = FosterMainTest.shown(comments);
		assertTrue(shown.toString(), shown.contains("OwnerUser") && shown.contains("Mimi came home happy"));

		Activity orders = CreateSpaceTest.open(main, R.id.layout_right);
		shown = FosterMainTest.shown(orders);
		assertTrue(shown.toString(), shown.contains("Mimi , Cat") && shown.contains("已评价") && shown.contains("Lucky , Poodle"));
	}

	@Test
	public void aHalfStarCommentIsShown() throws Exception {
		JSONObject comment = BackendServer.records().find("fosterComments", "commentid", "1");
		// A 4.5 score shows a half star. The finally block puts back "5", so later tests in the
		// class see the fixture's value.
		comment.put("score", "4.5");
		try {
			Activity comments = CreateSpaceTest.open(familyTab(), R.id.my_evelution);
			assertTrue(FosterMainTest.shown(comments).contains("Mimi came home happy"));
		} finally {
			comment.put("score", "5");
		}
	}

	@Test
	public void theFamilyOfMyOrderWithItsCommentsAndPlace() throws Exception {
		FosterMainTest.login("21", "OwnerUser");
		Activity main = Robolectric.buildActivity(FosterMainActivity.class).setup().get();
		ListView orders = ((PullToRefreshListView) main.findViewById(R.id.pulllistview)).getRefreshableView();
		// The list fills after the backend answers, so this settles up to five times until the
		// order appears; if it never does, the lines below fail.
		for (int i = 0; i < 5 && !StartSupport.visibleTexts(orders).contains("Mimi , Cat"); i++) StartSupport.settle();
		// Builds the first data row past the pull-to-refresh list's header views and clicks it.
		orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders).performClick();
		Activity order = StartSupport.follow(main);
		StartSupport.settle();
		assertTrue(FosterMainTest.shown(order).toString(), FosterMainTest.shown(order).contains("订单已完成") && FosterMainTest.shown(order).contains("Mimi came home happy"));
		// the order screen's pet sex mark, whose state its code never sets
		StartSupport.mark((ImageView) order.findViewById(R.id.iv_sex), false);
		Activity family = CreateSpaceTest.open(order, R.id.layout_fosterFamily);
		List<String> shown = FosterMainTest.shown(family);
		assertTrue(shown.toString(), shown.contains("FamilyUser") && shown.contains("公寓") && shown.contains("Mimi came home happy"));
		// Checks the sex marks of the pet rows showing Nana and Kiki.
		StartSupport.mark(family.getWindow().getDecorView(), "Nana", R.id.iv_petsex, true);
		StartSupport.mark(family.getWindow().getDecorView(), "Kiki", R.id.iv_petsex, false);
		Activity comments = CreateSpaceTest.open(family, R.id.tv_more_comment);
		assertTrue(FosterMainTest.shown(comments).contains("Mimi came home happy"));
		Activity map = CreateSpaceTest.open(family, R.id.tv_see_map);
		// Only the opened screen's class is checked, by the start of its name.
		assertTrue(map.getClass().getSimpleName().startsWith("LookMapInfoActivity"));
	}
}
