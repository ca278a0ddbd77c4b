/*
 * Books a foster home and pays its order, against a backend reloaded from the fixture before each
 * test, with user 5 logged in. bookAPet builds home 61's detail screen directly, opens the
 * appointment, picks the first pet, accepts the agreement and submits, then checks the new order
 * record and the order screen. payFromMyOrders reaches an existing order through the main screen's
 * mine tab and order list and tries to pay it twice. The first attempt is made with no balance,
 * the second after the user's stored money is raised. Each attempt is judged by the order's stored
 * order_status.
 */
package com.eltenia.happypet.fosterhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeDetailActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Booking a home: the appointment with a pet and the dates, the order it makes, paying it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class BookFosterHomeTest {

	/**
	 * Runs before every test rather than once per class, because payFromMyOrders changes user 5's
	 * money and order 71's status, and bookAPet adds an order.
	 */
	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("fosterhome/book.json");
		FosterHomeSupport.login("5", "Owner");
	}

	private Activity openAppointment() throws Exception {
		// The detail screen loads the home whose id is passed as the extra.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), FosterHomeDetailActivity.class).putExtra("id", "61");
		Activity detail = Robolectric.buildActivity(FosterHomeDetailActivity.class, it).setup().get();
		StartSupport.settle();
		return StartSupport.open(detail, R.id.start_foster);
	}

	@Test
	public void bookAPet() throws Exception {
		Activity book = openAppointment();
		RecyclerView pets = (RecyclerView) book.findViewById(R.id.pet_list);
		// Tapping the first pet's head image is what selects that pet.
		pets.getChildAt(0).findViewById(R.id.pet_head).performClick();
		((CheckBox) book.findViewById(R.id.check_agree)).setChecked(true);
		Activity order = StartSupport.open(book, R.id.submit_foster);
		// The new order is found by order_status "0"; bookAPet expects its stored amount to be
		// 80.00.
		JSONObject made = BackendServer.records().find("fosterOrders", "order_status", "0");
		assertEquals("80.00", made.getString("order_amount"));
		List<String> shown = FosterHomeSupport.shown(order);
		assertTrue(shown.toString(), shown.contains("Sunny paws home") && shown.contains("待接单"));
	}

	@Test
	public void payFromMyOrders() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		main.findViewById(R.id.tab_myorder).performClick();
		Activity orders = StartSupport.follow(main);
		// rl_tab3 is the order-list tab that holds the foster order; it must be selected before
		// the row is looked up by the home's name.
		orders.findViewById(R.id.rl_tab3).performClick();
		StartSupport.settle();
		FosterHomeSupport.clickRow(orders, "Sunny paws home");
		Activity order = StartSupport.follow(orders);
		StartSupport.settle();
		FosterHomeSupport.click(order, "去支付");
		Activity pay = StartSupport.follow(order);
		StartSupport.settle();
		assertTrue(FosterHomeSupport.shown(pay).toString(), FosterHomeSupport.shown(pay).contains("还需支付：¥160.00"));
		// no balance: the payment stand-in leaves it unpaid
		pay.findViewById(R.id.btn_pay).performClick();
		StartSupport.settle();
		assertEquals("支付未完成", FosterHomeSupport.toast());
		// After the failed attempt, order 71 is still at status "1".
		assertEquals("1", BackendServer.records().find("fosterOrders", "order_id", "71").getString("order_status"));
		// a balance that covers it: paid
		BackendServer.records().find("users", "uid", "5").put("money", "200");
		// The second payment is started again from the same order screen, which is still open.
		FosterHomeSupport.click(order, "去支付");
		pay = StartSupport.follow(order);
		StartSupport.settle();
		pay.findViewById(R.id.btn_pay).performClick();
		StartSupport.settle();
		// Status "2" after the covered payment.
		assertEquals("2", BackendServer.records().find("fosterOrders", "order_id", "71").getString("order_status"));
	}
}
