/*
 * Robolectric tests that open the bathing order screens against a local backend filled from a JSON
 * fixture, tap through them by visible text, and check what the screens show or what the backend
 * records hold afterwards. Each test first edits order or user records through
 * BackendServer.records(), then opens the order list or the order notice list through
 * ServiceSupport and follows each screen it starts through StartSupport. The screen size is fixed
 * by the class's Config qualifier, so the checks on view positions and heights run against one
 * layout.
 */
package com.eltenia.happypet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_pet_service.FamilyEvluationActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** My bathing orders in the personal centre: an order's detail, cancelling a paid one with a reason, where a refund went; the order notice's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class ShowerOrdersTest {

	@Before
	public void startBackend() throws Exception {
		// JUnit runs this before every test, so each test's edits to the records apply to the data
		// loaded from this fixture.
		ServiceSupport.start("service/orders.json");
	}

	@Test
	public void cancelPaidOrderWithReason() throws Exception {
		Activity orders = ServiceSupport.orders();
		List<String> shown = ServiceSupport.shown(orders);
		assertTrue(shown.toString(), shown.contains("待支付") && shown.contains("等待上门"));
		// Sets the user's card money to 30 before the detail opens, so the card-reduction figure
		// below would be nonzero if the detail read the user's current record.
		BackendServer.records().find("users", "uid", "5").put("vip_card_money", "30");
		Activity detail = ServiceSupport.open(orders, "Kitty(Cat bath)");
		shown = ServiceSupport.shown(detail);
		assertTrue(shown.toString(), shown.contains("等待上门") && shown.contains("原价：") && shown.contains("会员卡减免：") && shown.contains("实际支付："));
		// paid from the balance and otherwise, not by the card the user holds now; the visit's time as a date
		assertEquals("0.00元", ((TextView) detail.findViewById(R.id.vip_money_tv)).getText().toString());
		assertEquals("90.00元", ((TextView) detail.findViewById(R.id.order_real_money)).getText().toString());
		// The expected text is built with SimpleDateFormat in the JVM's default time zone rather
		// than written as a literal, so it matches wherever the test runs.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1798848000000L)),
				((TextView) detail.findViewById(R.id.order_server_time)).getText().toString());

		// The cancel screen is reached only after the confirmation dialog's positive button is
		// clicked; follow then returns the activity that click started.
		ServiceSupport.tap(detail, "取消订单");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity cancel = StartSupport.follow(detail);
		StartSupport.settle();
		shown = ServiceSupport.shown(cancel);
		// The two amounts on the cancel screen, 20.0 and 70.0, add up to the 90.00 shown as the
		// actual payment on the detail.
		assertTrue(shown.toString(), shown.contains("Free cancellation before the visit") && shown.contains("20.0元") && shown.contains("70.0元"));
		ListView reasons = (ListView) cancel.findViewById(R.id.lv_cancle_reson);
		// Clicks the reason at position 1; the stored text ends with a comma, so each chosen
		// reason is sent followed by a comma.
		reasons.performItemClick(reasons.getChildAt(1), 1, 1);
		cancel.findViewById(R.id.btn_submit).performClick();
		StartSupport.settle();
		JSONObject order = BackendServer.records().find("serviceOrders", "order_id", "53");
		// Submitting the reason moves order 53 to status 5 in the backend.
		assertEquals("5", order.getString("order_status"));
		assertEquals("Booked the wrong time,", order.getString("cancel_reason"));
		// After a successful submit, the cancel screen finishes itself instead of staying open.
		assertTrue(cancel.isFinishing());
	}

	/** A reason checked, then unchecked, is not sent; the one checked after it is. */
	@Test
	public void uncheckedReasonIsNotSent() throws Exception {
		Activity detail = ServiceSupport.open(ServiceSupport.orders(), "Kitty(Cat bath)");
		ServiceSupport.tap(detail, "取消订单");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity cancel = StartSupport.follow(detail);
		StartSupport.settle();
		ListView reasons = (ListView) cancel.findViewById(R.id.lv_cancle_reson);
		// Two clicks on position 0 check it and then uncheck it, and position 1 is then checked;
		// the expected text holds only the second reason.
		reasons.performItemClick(reasons.getChildAt(0), 0, 0);
		reasons.performItemClick(reasons.getChildAt(0), 0, 0);
		reasons.performItemClick(reasons.getChildAt(1), 1, 1);
		cancel.findViewById(R.id.btn_submit).performClick();
		StartSupport.settle();
		assertEquals("Booked the wrong time,", BackendServer.records().find("serviceOrders", "order_id", "53").getString("cancel_reason"));
	}

	@Test
	public void unpaidOrderDetailGoesToCheckstand() throws Exception {
		// Sets the order time to one hour ago, in seconds, since add_time is stored as epoch
		// seconds rather than milliseconds.
		BackendServer.records().find("serviceOrders", "order_id", "51").put("add_time", String.valueOf(System.currentTimeMillis() / 1000 - 3600));
		Activity detail = ServiceSupport.open(ServiceSupport.orders(), "Doudou(Small dog bath)");
		assertTrue(ServiceSupport.shown(detail).toString(), ServiceSupport.shown(detail).contains("待支付") && ServiceSupport.shown(detail).contains("60.00元"));
		String left = ((TextView) detail.findViewById(R.id.mCustomDigitalClock)).getText().toString();
		// With one hour gone out of a countdown that starts near 24 hours, the clock shows 23
		// hours and some minutes, or 22 if a boundary is crossed while the test runs.
		assertTrue(left, left.startsWith("22:") || left.startsWith("23:"));
		Activity checkstand = ServiceSupport.open(detail, "去付款");
		// The checkstand asks for the same 60.00 shown on the detail.
		assertTrue(ServiceSupport.shown(checkstand).toString(), ServiceSupport.shown(checkstand).contains("还需支付：¥60.00"));
	}

	/** An unpaid order past its day to pay stands cancelled in the list and its detail, with nothing to pay. */
	@Test
	public void unpaidOrderPastItsDayStandsCancelled() throws Exception {
		// At 30 hours ago (30 * 3600 seconds), the order is past the pay window the previous test
		// counts down from.
		BackendServer.records().find("serviceOrders", "order_id", "51").put("add_time", String.valueOf(System.currentTimeMillis() / 1000 - 30 * 3600));
		Activity orders = ServiceSupport.orders();
		List<String> shown = ServiceSupport.shown(orders);
		assertTrue(shown.toString(), !shown.contains("待支付") && !shown.contains("去付款"));
		Activity detail = ServiceSupport.open(orders, "Doudou(Small dog bath)");
		shown = ServiceSupport.shown(detail);
		assertTrue(shown.toString(), shown.contains("已取消") && !shown.contains("待支付") && !shown.contains("去付款") && !shown.contains("剩余支付时间："));
	}

	/**
	 * The order notice's list: a two-pet order shows its second pet beside its package, a one-pet order none; a delete row
	 * reused for an unpaid order shows 去付款 without the delete button's grey.
	 */
	@Test
	public void noticeListShowsSecondPetOfTwoPetOrderOnly() throws Exception {
		Activity list = ServiceSupport.orderNoticeList();
		// Scrolls to the end so that the two-pet order, the last row, is laid out and can be
		// measured.
		ListView rows = StartSupport.scrollToEnd(list);
		assertTrue(ServiceSupport.shown(list).toString(), ServiceSupport.shown(list).contains("订单列表") && ServiceSupport.shown(list).contains("Nini"));
		View two = rows.getChildAt(rows.getChildCount() - 1);
		// The second pet's service name starts right of where its name ends, so both sit on one
		// line.
		assertTrue(two.findViewById(R.id.order_pet2_severice_name).getLeft() > two.findViewById(R.id.order_pet2_name).getRight());
		int onePet = 0, h = rows.getHeaderViewsCount();
		for (int i = h; i < h + 4; i++) {
			// A null convertView makes the adapter build each of the four rows after the headers
			// fresh; the row named Bobo is the two-pet order and is skipped.
			View row = rows.getAdapter().getView(i, null, rows);
			if ("Bobo".equals(((TextView) row.findViewById(R.id.order_pet_name)).getText().toString())) continue;
			assertEquals(View.GONE, row.findViewById(R.id.order_pet2_layout).getVisibility());
			onePet++;
		}
		assertEquals(3, onePet);
		// Builds the row at h + 3 and passes it as the recycled view for position h, as a ListView
		// does while scrolling. The pay button's colour is compared with the other handle's colour
		// rather than with a fixed value.
		View reused = rows.getAdapter().getView(h, rows.getAdapter().getView(h + 3, null, rows), rows);
		Button pay = (Button) reused.findViewById(R.id.order_handle_1);
		assertEquals("去付款", pay.getText().toString());
		assertEquals(((Button) reused.findViewById(R.id.order_handle_2)).getCurrentTextColor(), pay.getCurrentTextColor());
	}

	/** A finished order in the order notice's list: 评价订单 opens the comment screen for that order. */
	@Test
	public void finishedOrderOpensItsComment() throws Exception {
		// Marking order 53 with status 3 before the list opens makes the list offer 评价订单 for it.
		BackendServer.records().find("serviceOrders", "order_id", "53").put("order_status", "3");
		Activity comment = ServiceSupport.open(ServiceSupport.orderNoticeList(), "评价订单");
		assertTrue(comment instanceof FamilyEvluationActivity);
		assertEquals("53", comment.getIntent().getStringExtra("order_id"));
	}

	/** A two-pet order's detail, from the order notice's list: each pet's caption stands on its own line. */
	@Test
	public void twoPetOrderDetailShowsEachPetApart() throws Exception {
		Activity list = ServiceSupport.orderNoticeList();
		StartSupport.scrollToEnd(list);
		ViewGroup pets = (ViewGroup) ServiceSupport.open(list, "Nini").findViewById(R.id.pet_list);
		// Child 0 of the pet list holds Bobo and child 1 holds Nini.
		TextView bobo = (TextView) pets.getChildAt(0).findViewById(R.id.order_pet_name), nini = (TextView) pets.getChildAt(1).findViewById(R.id.order_pet_name);
		assertEquals("Bobo(Small dog bath) Nini(Cat bath)", bobo.getText() + " " + nini.getText());
		int[] first = new int[2], second = new int[2];
		bobo.getLocationOnScreen(first);
		nini.getLocationOnScreen(second);
		// Index 1 of each location is the screen y; Nini must start at or below Bobo's bottom edge
		// and have a nonzero width.
		assertTrue(nini.isShown() && nini.getWidth() > 0 && second[1] >= first[1] + bobo.getHeight());
	}

	@Test
	public void refundDestination() throws Exception {
		Activity orders = ServiceSupport.orders();
		// The refunded order lies further down, so the list is scrolled before its text is read.
		StartSupport.scrollToEnd(orders);
		assertTrue(ServiceSupport.shown(orders).toString(), ServiceSupport.shown(orders).contains("已退款"));
		Activity refund = ServiceSupport.open(orders, "退款去向");
		List<String> shown = ServiceSupport.shown(refund);
		// The refund screen names the balance as the destination, with 45.00 returned.
		assertTrue(shown.toString(), shown.contains("Refund sent back") && shown.contains("退回余额 ¥45.00"));

		// the foster orders' tab, beside the bathing one
		assertTrue(ServiceSupport.shown(orders).toString(), ServiceSupport.shown(orders).contains("洗澡订单"));
		// A nonzero height shows the tab row is laid out and can take the tap below.
		assertTrue(orders.findViewById(R.id.rl_tab3).getHeight() > 0);
		ServiceSupport.tap(orders, "寄养订单");
		// Tapping 寄养订单 moves the pager to page 1 and swaps which tab's indicator is visible.
		assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.tab3_view).getVisibility());
		assertEquals(View.GONE, orders.findViewById(R.id.tab1_view).getVisibility());
	}
}
