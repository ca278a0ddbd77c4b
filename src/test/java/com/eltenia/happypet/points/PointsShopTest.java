/*
 * Tests the points shop and the record screens against records reloaded from points/shop.json
 * before each test, and provides helpers that PointsExchangeTest also uses. signedInMain logs user
 * 5 in with a given niuniu, builds MainActivity and keeps it in the static main.
 * openFromPersonalCentre then selects the personal tab and taps a control, so main always holds
 * the screen of the latest sign-in. shown settles and then collects visible texts. toast reads the
 * latest toast, whether its text is plain or held in a view.
 */
package com.eltenia.happypet.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The points shop, opened from the personal centre as the program opens it. A tall screen, so lists are laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class PointsShopTest {

	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("points/shop.json");
	}

	/** The main screen of the last signedInMain. */
	static Activity main;

	/** Signs in user 5 with the given points and taps the personal centre's control; the screen it opens. */
	static Activity openFromPersonalCentre(String niuniu, int control) throws Exception {
		// Signing in comes first, so main is built with user 5 logged in. The control is tapped
		// only after the tab tap has settled.
		signedInMain(niuniu);
		main.findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		main.findViewById(control).performClick();
		return StartSupport.follow(main);
	}

	/** The main screen, with user 5 signed in with niuniu points. */
	static Activity signedInMain(String niuniu) throws Exception {
		User user = new User();
		user.uid = "5";
		user.username = "PointsUser";
		// This niuniu is what the app believes. The server's users record may differ, which
		// PointsExchangeTest uses to test the server's refusal.
		user.niuniu = niuniu;
		CommonParameter.UserState.login(user);
		// setup takes the activity through create, start and resume. Each call replaces main.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		return main;
	}

	static List<String> shown(Activity a) throws Exception {
		// Settles before reading, so texts that arrive after a server reply are included.
		StartSupport.settle();
		return StartSupport.visibleTexts(a.getWindow().getDecorView());
	}

	/** The latest toast's text, also of the app's toasts that show a view (XDUtils.showToast). */
	static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		// A toast with a view is read from its message child. Any other toast falls back to
		// ShadowToast's latest text.
		android.view.View message = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.message);
		return message != null ? ((android.widget.TextView) message).getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void goodsListAndDetail() throws Exception {
		Activity shop = openFromPersonalCentre("300", R.id.tab_coupon_store);
		List<String> list = shown(shop);
		assertTrue(list.toString(), list.contains("Points test news") && list.contains("Points test bowl") && list.contains("900乐宠币"));
		shop.findViewById(R.id.ll1).performClick();
		Activity desc = StartSupport.follow(shop);
		List<String> detail = shown(desc);
		assertTrue(detail.toString(), detail.contains("Points test bowl") && detail.contains("120乐宠币") && detail.contains("8"));
	}

	/** A goods with no pictures besides its thumb: its detail still shows. */
	@Test
	public void goodsWithoutPictures() throws Exception {
		// img_url is replaced with an empty array. The Before method reloads the records, so this
		// change does not outlive the test.
		BackendServer.records().find("pointsGoods", "ex_id", "31").put("img_url", new com.alibaba.fastjson.JSONArray());
		Activity shop = openFromPersonalCentre("300", R.id.tab_coupon_store);
		shown(shop);
		shop.findViewById(R.id.ll1).performClick();
		List<String> detail = shown(StartSupport.follow(shop));
		assertTrue(detail.toString(), detail.contains("Points test bowl") && detail.contains("120乐宠币"));
	}

	@Test
	public void myPointsAndExchangeRecords() throws Exception {
		Activity record = openFromPersonalCentre("300", R.id.tab_integral);
		List<String> shown = shown(record);
		// the points handed on, this user's log (not user 6's) and exchange records, on the two pages
		assertTrue(shown.toString(), shown.contains("300乐宠币") && shown.contains("今日获取0个乐宠币") && shown.contains("Points test sign in")
				&& shown.contains("+5") && !shown.contains("Points test other user"));
		// The second page lists this user's exchange records.
		record.findViewById(R.id.tab_2).performClick();
		shown = shown(record);
		assertTrue(shown.toString(), shown.contains("Points test old bowl") && shown.contains("Points test sent"));
		// a long press cancels the exchange, the points come back (the screen's count through TailCountChangedReceiver)
		// and the list shows it cancelled
		PointsExchangeTest.rowOf(record.getWindow().getDecorView(), "Points test old bowl").performLongClick();
		((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// After the positive button, both the screen and the record show 420. That is the 300 plus
		// 120 returned by the cancelled exchange.
		shown = shown(record);
		assertTrue(shown.toString(), shown.contains("已取消") && shown.contains("420乐宠币"));
		assertEquals("420", BackendServer.records().find("users", "uid", "5").getString("niuniu"));
	}

	/** No points log and no exchanges: each page of 我的记录 shows its empty notice, the exchanges' in their own words. */
	@Test
	public void noPointsLogNoExchanges() throws Exception {
		// Both lists are emptied, and the next test reloads them.
		BackendServer.records().list("pointsLog").clear();
		BackendServer.records().list("pointsExchanges").clear();
		Activity record = openFromPersonalCentre("300", R.id.tab_integral);
		StartSupport.settle();
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(record.getWindow().getDecorView()));
		StartSupport.tab(record, R.id.tab_2);
		assertEquals(Arrays.asList("亲！您还没有兑换记录呢！"), StartSupport.notices(record.getWindow().getDecorView()));
	}

	@Test
	public void myPointsFromTheHomeFeedsFind() throws Exception {
		// This is a second route to the same points screen: iv_found on the main screen, then
		// wallat_rl on the screen that opens.
		signedInMain("300").findViewById(R.id.iv_found).performClick();
		Activity find = StartSupport.follow(main);
		find.findViewById(R.id.wallat_rl).performClick();
		List<String> shown = shown(StartSupport.follow(find));
		assertTrue(shown.toString(), shown.contains("300乐宠币") && shown.contains("Points test sign in"));
	}

	@Test
	public void serverFailing() throws Exception {
		// Both screens open while failing is on. Each still shows the 300 held by the signed-in
		// user but nothing from the server. The second call signs in again and replaces main.
		BackendServer.failing(true);
		try {
			List<String> shop = shown(openFromPersonalCentre("300", R.id.tab_coupon_store));
			assertTrue(shop.toString(), shop.contains("300乐宠币") && !shop.contains("Points test bowl") && !shop.contains("Points test news"));
			List<String> record = shown(openFromPersonalCentre("300", R.id.tab_integral));
			assertTrue(record.toString(), record.contains("300乐宠币") && !record.contains("Points test sign in") && !record.contains("Points test old bowl"));
		} finally {
			BackendServer.failing(false);
		}
	}
}
