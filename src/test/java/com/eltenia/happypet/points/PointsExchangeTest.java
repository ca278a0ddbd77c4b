/*
 * Tests exchanging points for goods against records reloaded from points/exchange.json before each
 * test. goodsDetail writes the niuniu for user 5 into the users record, signs the user in through
 * PointsShopTest and opens the shop's first goods. confirmScreen always uses 300 and goes on to
 * the confirm screen. From there the tests tap through the order, the consignee list, and the add
 * and edit screens. Shown texts and toasts come from PointsShopTest.shown and toast, and stored
 * state comes from BackendServer.records. rowOf and find locate a list row by its text;
 * PointsShopTest reuses rowOf.
 */
package com.eltenia.happypet.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Exchanging goods for points: from the personal centre's shop to a goods' detail, the confirm screen and the consignees. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class PointsExchangeTest {

	/**
	 * The records are reloaded for every test because tests change them, for example by clearing
	 * addresses or deleting address 41.
	 */
	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("points/exchange.json");
	}

	@After
	public void serverBack() {
		// Resets failing even when a test stops midway, so the next test's server answers.
		BackendServer.failing(false);
	}

	/** The goods' detail screen of the shop's first goods, for a user whom the app believes to have niuniu points. */
	private static Activity goodsDetail(String niuniu) throws Exception {
		user5().put("niuniu", niuniu); // what the personal centre reads back
		// The record is written before sign-in, so the signed-in user and the stored user start
		// with the same niuniu. ll1 is the shop's first goods row.
		Activity shop = PointsShopTest.openFromPersonalCentre(niuniu, R.id.tab_coupon_store);
		StartSupport.settle();
		return StartSupport.open(shop, R.id.ll1);
	}

	private static Activity confirmScreen() throws Exception {
		// 300 covers the goods' price of 120. The detail's tv_integral opens the confirm screen,
		// whose own tv_integral makes the exchange.
		Activity desc = goodsDetail("300");
		return StartSupport.open(desc, R.id.tv_integral);
	}

	private static JSONObject user5() {
		// Finds the record on every call, so callers always read the current points.
		return BackendServer.records().find("users", "uid", "5");
	}

	@Test
	public void exchangeGoodsForPoints() throws Exception {
		Activity affirm = confirmScreen();
		List<String> shown = PointsShopTest.shown(affirm);
		assertTrue(shown.toString(), shown.contains("Points test consignee") && shown.contains("Points test bowl") && shown.contains("120乐宠币"));
		affirm.findViewById(R.id.tv_integral).performClick();
		Activity order = StartSupport.follow(affirm);
		shown = PointsShopTest.shown(order);
		assertTrue(shown.toString(), shown.contains("Points test bowl") && shown.contains("待发货"));
		// The price of 120 taken from 300 leaves 180.
		assertEquals("180", user5().getString("niuniu"));
		// the personal centre's count follows (TailCountChangedReceiver)
		assertEquals("180乐宠币", ((TextView) PointsShopTest.main.findViewById(R.id.tv_niubi)).getText().toString());
		// The exchange record stores address 41, the consignee the confirm screen showed.
		assertEquals("41", BackendServer.records().find("pointsExchanges", "ex_id", "31").getString("address_id"));
		// the order's back arrow closes it and, through its result, the confirm screen too
		order.findViewById(R.id.top_bar_left_imageview).performClick();
		assertTrue(order.isFinishing());
		// The confirm screen finishes only on the order's result. The test hands that result over
		// with receiveResult, using the order's intent and result code.
		shadowOf(affirm).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), null);
		assertTrue(affirm.isFinishing());
	}

	@Test
	public void pointsShortOfThePriceAreRefused() throws Exception {
		// the app's own check: 100 points don't cover 120
		Activity desc = goodsDetail("100");
		desc.findViewById(R.id.tv_integral).performClick();
		StartSupport.settle();
		// No screen starts and the toast comes from the app's own check, made against the 100 it
		// believes.
		assertNull(shadowOf(desc).getNextStartedActivity());
		assertEquals("您乐宠币数不足，暂时不能兑换", PointsShopTest.toast());
		// the server's: the app believed 300, the server holds 100
		Activity affirm = confirmScreen();
		// The record is changed after the confirm screen opened, so the server holds 100 while the
		// app believes 300. The server refuses with its own toast.
		user5().put("niuniu", "100");
		affirm.findViewById(R.id.tv_integral).performClick();
		StartSupport.settle();
		assertNull(shadowOf(affirm).getNextStartedActivity());
		assertEquals("乐宠币不足", PointsShopTest.toast());
		assertEquals("100", user5().getString("niuniu"));
	}

	@Test
	public void confirmNeedsAnAddressAndTheServer() throws Exception {
		BackendServer.records().list("addresses").clear();
		Activity affirm = confirmScreen();
		assertTrue(PointsShopTest.shown(affirm).contains("未设置收货地址"));
		// The toast is read with no settle, so the missing-address check happens within the tap.
		affirm.findViewById(R.id.tv_integral).performClick();
		assertEquals("未获取到收件人地址，请设置!", PointsShopTest.toast());

		// The records are reloaded so the cleared addresses come back. Failing is then set only
		// after the screen is open, so only the exchange request fails and the points stay at 300.
		StartSupport.startBackend("points/exchange.json");
		affirm = confirmScreen();
		BackendServer.failing(true);
		affirm.findViewById(R.id.tv_integral).performClick();
		StartSupport.settle();
		assertNull(shadowOf(affirm).getNextStartedActivity());
		assertEquals(affirm.getString(R.string.net_error), PointsShopTest.toast());
		assertEquals("300", user5().getString("niuniu"));
	}

	@Test
	public void addAndChooseConsignee() throws Exception {
		Activity affirm = confirmScreen();
		affirm.findViewById(R.id.r_address).performClick();
		Activity consignee = StartSupport.follow(affirm);
		List<String> shown = PointsShopTest.shown(consignee);
		assertTrue(shown.toString(), shown.contains("Points test consignee") && shown.contains("Points test office"));

		consignee.findViewById(R.id.top_bar_right_textview).performClick();
		Activity add = StartSupport.follow(consignee);
		View save = add.findViewById(R.id.top_bar_right_textview);
		// Validation runs in order: an empty name is refused first. Then the seven-digit 1390000
		// is refused, and the eleven-digit 13900000007 passes.
		save.performClick();
		assertEquals("请填写收货人姓名", PointsShopTest.toast());
		((EditText) add.findViewById(R.id.consignee)).setText("Points test new");
		((EditText) add.findViewById(R.id.phonenumber)).setText("1390000");
		save.performClick();
		assertEquals("请输入有效的手机号码", PointsShopTest.toast());
		((EditText) add.findViewById(R.id.phonenumber)).setText("13900000007");
		add.findViewById(R.id.area).performClick();
		Dialog areas = ShadowDialog.getLatestDialog();
		// The province, city and area lists are tapped in that order, each on its row 0. The area
		// text then joins the three names as 北京北京市东城区.
		for (int list : new int[] { R.id.listview_provience, R.id.listview_city, R.id.listview_area }) {
			ListView l = (ListView) areas.findViewById(list);
			l.getAdapter().getView(0, null, l).performClick();
		}
		assertEquals("北京北京市东城区", ((TextView) add.findViewById(R.id.area)).getText().toString());
		((EditText) add.findViewById(R.id.address)).setText("Points test road 3");
		save.performClick();
		StartSupport.settle();
		assertTrue(add.isFinishing());
		JSONObject added = BackendServer.records().find("addresses", "username", "Points test new");
		// The fields are joined with "|" so that one assertion covers user id 5, the phone, the
		// codes 1, 101 and 10101, and the street.
		assertEquals("5|13900000007|1|101|10101|Points test road 3", added.getString("user_id") + "|" + added.getString("mobile") + "|"
				+ added.getString("province") + "|" + added.getString("city") + "|" + added.getString("district") + "|" + added.getString("address"));

		// choosing the office makes it the default, and the list closes
		rowOf(consignee.getWindow().getDecorView(), "Points test office").performClick();
		StartSupport.settle();
		// Address 42 becomes the default and 41 loses it, so one default remains.
		assertEquals("1", BackendServer.records().find("addresses", "address_id", "42").getString("isdefault"));
		assertEquals("0", BackendServer.records().find("addresses", "address_id", "41").getString("isdefault"));
		assertTrue(consignee.isFinishing());
	}

	/** No address kept: the confirm screen's address row opens the consignee list with its own empty notice. */
	@Test
	public void noConsignees() throws Exception {
		BackendServer.records().list("addresses").clear();
		Activity consignee = StartSupport.open(confirmScreen(), R.id.r_address);
		// notices collects the screen's empty notices. Exactly this one is expected.
		assertEquals(Arrays.asList("主银,还没有专属地址呢!"), StartSupport.notices(consignee.getWindow().getDecorView()));
	}

	@Test
	public void editAndDeleteConsignee() throws Exception {
		Activity affirm = confirmScreen();
		Activity consignee = StartSupport.open(affirm, R.id.r_address);
		View office = rowOf(consignee.getWindow().getDecorView(), "Points test office");
		// lay2 inside the office row opens that row's edit screen, which is filled from record 42.
		office.findViewById(R.id.lay2).performClick();
		Activity edit = StartSupport.follow(consignee);
		StartSupport.settle();
		assertEquals("北京北京市东城区", ((TextView) edit.findViewById(R.id.area)).getText().toString());
		assertEquals("13900000006", ((EditText) edit.findViewById(R.id.phonenumber)).getText().toString());
		((EditText) edit.findViewById(R.id.address)).setText("Points test road 9");
		edit.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		assertTrue(edit.isFinishing());
		assertEquals("Points test road 9", BackendServer.records().find("addresses", "address_id", "42").getString("address"));

		// a long press offers to delete; confirming removes the address from the list and the records
		rowOf(consignee.getWindow().getDecorView(), "Points test consignee").performLongClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		// shown calls settle itself, so the deletion has been carried out before the list and the
		// record are read.
		List<String> shown = PointsShopTest.shown(consignee);
		assertTrue(shown.toString(), !shown.contains("Points test consignee") && shown.contains("Points test office"));
		assertEquals(null, BackendServer.records().find("addresses", "address_id", "41"));
	}

	/** The default address deleted in the consignee list: back on the confirm screen none is set, and the exchange asks for one. */
	@Test
	public void deletedDefaultAddressIsNotUsed() throws Exception {
		Activity affirm = confirmScreen();
		Activity consignee = StartSupport.open(affirm, R.id.r_address);
		rowOf(consignee.getWindow().getDecorView(), "Points test consignee").performLongClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		StartSupport.settle();
		// Finishing the list does not resume affirm here, so onResume is called through
		// Instrumentation. After that, the confirm screen shows no address, since its default was
		// deleted.
		consignee.finish();
		new android.app.Instrumentation().callActivityOnResume(affirm); // back on the confirm screen
		assertTrue(PointsShopTest.shown(affirm).contains("未设置收货地址"));
		affirm.findViewById(R.id.tv_integral).performClick();
		StartSupport.settle();
		assertEquals("未获取到收件人地址，请设置!", PointsShopTest.toast());
		// No exchange record 31 is created, and the points stay at 300.
		assertNull(BackendServer.records().find("pointsExchanges", "ex_id", "31"));
		assertEquals("300", user5().getString("niuniu"));
	}

	/** The list row that shows text. */
	static View rowOf(View root, String text) {
		// Climbs up from the matching text until the parent is an AbsListView, which gives the row
		// itself. The text must be shown inside a list row; if it is missing, find returns null
		// and the loop throws instead of returning.
		View v = find(root, text);
		while (!(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
		return v;
	}

	private static View find(View v, String text) {
		// Depth-first search, taking children in order; the first TextView wins. contentEquals
		// compares characters with any CharSequence, so styled text also matches.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}
}
