package com.eltenia.happypet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking a bath: a beautician's service added for a pet, the booking with its address and time, the order placed, the checkstand. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class BookingTest {

	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("service/booking.json");
	}

	/** A beautician's bath added for the user's pet and confirmed: the booking screen. */
	private static Activity bookingScreen() throws Exception {
		ServiceSupport.login();
		Activity list = ServiceSupport.beauticians();
		Activity detail = ServiceSupport.open(list, "Groomer Lin");
		detail.findViewById(R.id.iv_add_product1).performClick();
		StartSupport.settle();
		Dialog pets = ShadowDialog.getLatestDialog();
		((GridView) pets.findViewById(R.id.gv_peticon)).getChildAt(0).performClick();
		pets.findViewById(R.id.tv_confirm).performClick();
		StartSupport.settle();
		return ServiceSupport.open(detail, R.id.tv_confirm);
	}

	@Test
	public void bookingNeedsTime() throws Exception {
		Activity order = bookingScreen();
		order.findViewById(R.id.sure_btn).performClick();
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).contains("请选择服务时间"));
		assertTrue(BackendServer.records().list("serviceOrders").isEmpty());
	}

	/** The booking's address screen, its common addresses, the first one picked and confirmed. */
	private static void pickFirstCommonAddress(Activity order) throws Exception {
		Activity address = ServiceSupport.open(order, R.id.choice_address_view);
		Activity common = ServiceSupport.open(address, R.id.tv_choice_address);
		ListView addresses = (ListView) common.findViewById(R.id.listview);
		addresses.performItemClick(addresses.getChildAt(0), 0, 0);
		StartSupport.settle();
		ServiceSupport.returnResult(address, common);
		address.findViewById(R.id.top_bar_right_textview).performClick();
		ServiceSupport.returnResult(order, address);
	}

	/** The common address picked before is marked when the list opens again, and stays marked when the list is bound again. */
	@Test
	public void pickedCommonAddressStaysMarked() throws Exception {
		BackendServer.records().add("serviceAddresses", "addrid", com.alibaba.fastjson.JSON.parseObject("{\"uid\": \"5\", \"province\": \"上海市\", \"city\": \"上海市\", "
				+ "\"area\": \"静安区\", \"street_addr\": \"南京西路\", \"address\": \"Room 88\", \"lat\": \"31.23\", \"lng\": \"121.45\"}"));
		Activity order = bookingScreen();
		pickFirstCommonAddress(order);
		// the booking's address screen again, and its common addresses
		Activity common = ServiceSupport.open(ServiceSupport.open(order, R.id.choice_address_view), R.id.tv_choice_address);
		ListView addresses = (ListView) common.findViewById(R.id.listview);
		for (int i = 0; i < 2; i++) {
			assertEquals(View.VISIBLE, addresses.getChildAt(0).findViewById(R.id.select).getVisibility());
			assertEquals(View.GONE, addresses.getChildAt(1).findViewById(R.id.select).getVisibility());
			((BaseAdapter) addresses.getAdapter()).notifyDataSetChanged();
			StartSupport.settle();
		}
	}

	@Test
	public void bookBath() throws Exception {
		Activity order = bookingScreen();
		List<String> shown = ServiceSupport.shown(order);
		assertTrue(shown.toString(), shown.contains("Doudou  Small dog bath") && shown.contains("可用红包1个"));

		// the address: one of the common ones, which the beautician serves
		pickFirstCommonAddress(order);
		// the time: the first free slot
		Activity time = ServiceSupport.open(order, R.id.choice_time_view);
		GridView slots = (GridView) time.findViewById(R.id.gv_time);
		slots.performItemClick(slots.getChildAt(0), 0, 0);
		time.findViewById(R.id.rl_ok).performClick();
		ServiceSupport.returnResult(order, time);
		assertTrue(ServiceSupport.shown(order).toString(), ServiceSupport.shown(order).contains("Room 1203"));

		Activity checkstand = ServiceSupport.open(order, R.id.sure_btn);
		JSONObject placed = BackendServer.records().find("serviceOrders", "uid", "5");
		assertEquals("Small dog bath", placed.getJSONArray("products").getJSONObject(0).getString("product_name"));
		assertTrue(placed.getString("service_start_time").endsWith("10:00"));
		shown = ServiceSupport.shown(checkstand);
		assertTrue(shown.toString(), shown.contains("服务金额：¥60.00") && shown.contains("还需支付：¥60.00"));
	}
}
