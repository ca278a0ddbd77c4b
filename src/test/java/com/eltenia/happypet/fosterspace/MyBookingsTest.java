/*
 * Covers an owner's booking list and one order's detail, the booking form's price for a picked
 * stay, the form when loading fails, and a family's notice switch. Each test gets a fresh backend
 * from the fixture. ownerTab logs in and builds the foster main screen; pickDay drives the
 * calendar popup that the form's date fields open. Results are checked both in shown texts and in
 * the backend's records.
 */
package com.eltenia.happypet.fosterspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster.FosterMainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An owner's booking orders (我的预约订单) and the order form's prices (提交订单); a family's 接单通知 switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MyBookingsTest {

	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("fosteruser/booking.json");
	}

	/**
	 * Settles so the main screen's loads finish before a test clicks.
	 */
	private static Activity ownerTab(String uid, String name) throws Exception {
		FosterMainTest.login(uid, name);
		Activity main = Robolectric.buildActivity(FosterMainActivity.class).setup().get();
		StartSupport.settle();
		return main;
	}

	@Test
	public void myBookingOrdersListMineOnly() throws Exception {
		Activity orders = CreateSpaceTest.open(ownerTab("21", "OwnerUser"), R.id.tv_myOrder);
		List<String> shown = FosterMainTest.shown(orders);
		// Bean's and Pepper's orders are listed with their states and price, while Dou's order is
		// left out.
		assertTrue(shown.toString(), shown.contains("Bean, Shiba") && shown.contains("已评价") && shown.contains("Pepper, Siamese")
				&& shown.contains("待寄养") && shown.contains("￥70") && !shown.contains("Dou, Corgi"));
		assertFalse(orders.findViewById(R.id.loading).isShown()); // the list, no loading or empty notice over it
		// a paid order waits for its family: no 去支付, no 去评价
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.pulllistview)).getRefreshableView();
		// Header count plus one is the second order row, which is Pepper's paid order.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
		shown = FosterMainTest.shown(StartSupport.follow(orders));
		assertTrue(shown.toString(), shown.contains("Pepper") && shown.contains("等待寄养") && !shown.contains("去支付") && !shown.contains("去评价"));
	}

	@Test
	public void noBookingOrdersShowTheEmptyNotice() throws Exception {
		Activity orders = CreateSpaceTest.open(ownerTab("22", "FamilyUser"), R.id.tv_myOrder);
		assertTrue(FosterMainTest.shown(orders).contains("暂无数据"));
		// A height above 0 shows the notice was laid out, not merely present in the view tree.
		assertTrue(orders.findViewById(R.id.no_data).getHeight() > 0);
	}

	/** Picks the day days from today, at the first service hour, in the calendar the field opens. */
	private static void pickDay(Activity form, int field, int days) {
		form.findViewById(field).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup content = (ViewGroup) popup.getContentView();
		// The target day is today plus days, so it moves with the real date, and month and year
		// rollovers come from Calendar.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		((DatePicker) content.getChildAt(1)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		content.getChildAt(content.getChildCount() - 1).performClick();
	}

	@Test
	public void theOrderFormPricesMyPetByTheDay() throws Exception {
		Activity form = StartSupport.open(ownerTab("21", "OwnerUser"), R.id.tv_toFoster);
		// Start tomorrow and end in four days: 4 − 1 = 3 days, and 3 × 42 = 126.00.
		pickDay(form, R.id.tab_startTime, 1);
		pickDay(form, R.id.tab_endTime, 4);
		List<String> shown = FosterMainTest.shown(form);
		// Bean is a small dog (XG): 42 a day for three days
		assertTrue(shown.toString(), shown.contains("￥126.00") && shown.contains("小型犬寄养3天"));
	}

	@Test
	public void noPricesOpenNoCalendar() throws Exception {
		Activity main = ownerTab("21", "OwnerUser");
		// Failing is switched on only after the main tab has loaded, so only the form's own load
		// fails. The finally block switches it off again.
		BackendServer.failing(true);
		try {
			Activity form = StartSupport.open(main, R.id.tv_toFoster);
			form.findViewById(R.id.tab_startTime).performClick();
			// Robolectric resets between tests, so null means no popup was shown in this test at
			// all.
			assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		} finally {
			BackendServer.failing(false);
		}
	}

	@Test
	public void theNoticeSwitchIsKept() throws Exception {
		Activity family = FamilyTest.familyTab();
		family.findViewById(R.id.my_information).performClick();
		StartSupport.settle();
		// One tap turns the switch off, which the user record stores as ispush "2".
		assertEquals("2", BackendServer.records().find("users", "uid", "22").getString("ispush"));
		// A freshly built tab draws the switch from the saved record, so the drawable shows what
		// was kept, not just the click.
		View shown = ((ViewGroup) FamilyTest.familyTab().findViewById(R.id.my_information)).getChildAt(0);
		assertEquals(R.drawable.oto_unnotify, shadowOf(shown.getBackground()).getCreatedFromResId());
	}
}
