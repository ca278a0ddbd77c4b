/*
 * Tests the beautician screens against records loaded once for the whole class by the BeforeClass
 * method. A record changed by one test is therefore seen by later tests unless it is put back,
 * which the finally blocks do. Screens are opened by a row's text or a control's id through
 * ServiceSupport, and read after StartSupport.settle. The tests cover the list, a beautician's
 * detail, comments and products, a collection, a date filter, and the bath booking's list. Tests
 * that turn failing on always turn it off again.
 */
package com.eltenia.happypet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.start.StartSupport;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Beauticians: from the service tab's "附近美容" to the list, a beautician's detail, comments and products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class BeauticianTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// Static and run once, so every test in the class shares these records.
		StartSupport.startBackend("service/beauticians.json");
	}

	@Test
	public void listDetailCommentsProducts() throws Exception {
		Activity list = ServiceSupport.beauticians();
		List<String> shown = ServiceSupport.shown(list);
		assertTrue(shown.toString(), shown.contains("Groomer Lin") && shown.contains("Groomer Wu"));

		Activity detail = ServiceSupport.open(list, "Groomer Lin");
		shown = ServiceSupport.shown(detail);
		// 顾客评价 (2) counts Groomer Lin's two comments, and both appear on the comments screen.
		assertTrue(shown.toString(), shown.contains("顾客评价 (2)") && shown.contains("Small dog bath") && shown.contains("Cat bath"));

		Activity comments = ServiceSupport.open(detail, R.id.tv_my_comment);
		shown = ServiceSupport.shown(comments);
		// The expected date uses the same pattern and the default zone, so the check follows the
		// machine's zone rather than a fixed one.
		assertTrue(shown.toString(), shown.contains("Lovely bath, happy dog") && shown.contains("Quick and gentle")
				&& shown.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L))));

		Activity products = ServiceSupport.open(detail, R.id.tv_all_server);
		assertTrue(ServiceSupport.shown(products).toString(), ServiceSupport.shown(products).contains("Cat bath"));

		Activity product = ServiceSupport.open(products, "Small dog bath");
		shown = ServiceSupport.shown(product);
		assertTrue(shown.toString(), shown.contains("Shampoo, blow-dry and ear cleaning") && shown.contains("Groomer Lin"));
		// a product without its description, pets' and service's words: their rows, which open on a tap, say what they hold
		Activity bare = ServiceSupport.open(products, "Cat bath");
		// These hints show because the product has no texts for these rows.
		assertEquals("宠物品种", ((TextView) bare.findViewById(R.id.type_info)).getHint().toString());
		assertEquals("服务介绍", ((TextView) bare.findViewById(R.id.introduce)).getHint().toString());
		assertEquals("服务内容", ((TextView) bare.findViewById(R.id.service_info)).getHint().toString());
	}

	@Test
	public void collectedBeauticianShowsInMyCollection() throws Exception {
		// The user is logged in before collecting. The tap then leaves collection selected.
		ServiceSupport.login();
		Activity detail = ServiceSupport.open(ServiceSupport.beauticians(), "Groomer Wu");
		detail.findViewById(R.id.collection).performClick();
		StartSupport.settle();
		assertTrue(detail.findViewById(R.id.collection).isSelected());

		Activity collection = ServiceSupport.fromPersonalTab(R.id.tab_mycollect);
		// tab_middle_view selects the middle page of the collection, where only Groomer Wu is
		// listed, with 接单3次.
		collection.findViewById(R.id.tab_middle_view).performClick();
		StartSupport.settle();
		List<String> shown = ServiceSupport.shown(collection);
		assertTrue(shown.toString(), shown.contains("Groomer Wu") && shown.contains("接单3次") && !shown.contains("Groomer Lin"));
	}

	@Test
	public void detailFailsThenRetries() throws Exception {
		Activity list = ServiceSupport.beauticians();
		// Failing is turned on after the list has loaded, so only the detail fails and shows
		// ll_load_fail. Tapping that after failing is off loads the detail.
		BackendServer.failing(true);
		try {
			Activity detail = ServiceSupport.open(list, "Groomer Wu");
			assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_load_fail).getVisibility());
			BackendServer.failing(false);
			detail.findViewById(R.id.ll_load_fail).performClick();
			StartSupport.settle();
			assertTrue(ServiceSupport.shown(detail).toString(), ServiceSupport.shown(detail).contains("接单3次"));
		} finally {
			BackendServer.failing(false);
		}
	}

	@Test
	public void dateFilterLeavesOutBusyBeautician() throws Exception {
		Activity list = ServiceSupport.beauticians();
		// Beautician 32 becomes busy on today's date in yyyy-MM-dd form. The filtered list then
		// leaves out Groomer Wu.
		BackendServer.records().find("beauticians", "bid", "32").put("busy", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		list.findViewById(R.id.top_bar_right_title).performClick();
		StartSupport.settle();
		GridView days = (GridView) list.findViewById(R.id.gv_time);
		// Picks the gv_time item at position 1 with id 1.
		days.performItemClick(days.getChildAt(1), 1, 1);
		StartSupport.settle();
		List<String> shown = ServiceSupport.shown(list);
		assertTrue(shown.toString(), shown.contains("Groomer Lin") && !shown.contains("Groomer Wu"));
	}

	/** The bath booking's beautician list: one who can be booked says 立即预约, one who can't (too far) says 详情 and opens their days, busy today. */
	@Test
	public void bookingListButtonsSayWhatTheyDo() throws Exception {
		ServiceSupport.login();
		JSONObject far = BackendServer.records().find("beauticians", "bid", "32");
		// Beautician 32 gets a position, a radius of 5 and busy today. This makes it the row that
		// cannot be booked.
		far.put("lat", "39.90");
		far.put("lng", "116.40");
		far.put("radius", "5");
		far.put("busy", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		Activity list = ServiceSupport.bookingBeauticians(ServiceSupport.open(ServiceSupport.orderNoticeList(), "重新预约"));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview_beautician)).getRefreshableView();
		// getChildAt counts only laid-out children, so h, which is headers minus the first visible
		// position, is the child index of the first data row. h + 2 is the third row, beautician
		// 32.
		int h = rows.getHeaderViewsCount() - rows.getFirstVisiblePosition();
		assertEquals("立即预约", ((Button) rows.getChildAt(h).findViewById(R.id.button_order)).getText().toString());
		Button details = (Button) rows.getChildAt(h + 2).findViewById(R.id.button_order);
		assertEquals("详情", details.getText().toString());
		details.performClick();
		Activity times = StartSupport.follow(list);
		StartSupport.settle();
		// The days screen receives beautician 32 as a BMemberInfo extra.
		assertEquals("32", ((BMemberInfo) times.getIntent().getSerializableExtra("binfo")).bid);
		List<String> shown = ServiceSupport.shown(times);
		// The first (忙) comes before the first (闲), so the busy today is listed ahead of the free
		// days.
		assertTrue(shown.toString(), shown.contains("服务时间") && shown.contains("今天") && shown.indexOf("(忙)") < shown.indexOf("(闲)"));
	}

	@Test
	public void bookingListWithNoBeauticianShowsItsNotice() throws Exception {
		ServiceSupport.login();
		// kept copies the list before it is cleared. The finally block restores it, because the
		// records stay in use for the rest of the class.
		List<JSONObject> beauticians = BackendServer.records().list("beauticians"), kept = new ArrayList<JSONObject>(beauticians);
		beauticians.clear();
		try {
			Activity list = ServiceSupport.bookingBeauticians(ServiceSupport.open(ServiceSupport.orderNoticeList(), "重新预约"));
			StartSupport.emptyNotice(list.findViewById(android.R.id.content), list.getString(R.string.empty_data));
		} finally {
			beauticians.addAll(kept);
		}
	}

	/** A beautician with no rating yet: their detail and their product's screen still open and show them. */
	@Test
	public void unratedBeauticianProductShows() throws Exception {
		JSONObject lin = BackendServer.records().find("beauticians", "bid", "31");
		// remove returns the old value, which the finally block puts back.
		Object ratio = lin.remove("comment_ratio");
		try {
			Activity detail = ServiceSupport.open(ServiceSupport.beauticians(), "Groomer Lin");
			Activity product = ServiceSupport.open(ServiceSupport.open(detail, R.id.tv_all_server), "Small dog bath");
			List<String> shown = ServiceSupport.shown(product);
			assertTrue(shown.toString(), shown.contains("Shampoo, blow-dry and ear cleaning") && shown.contains("Groomer Lin"));
		} finally {
			lin.put("comment_ratio", ratio);
		}
	}

	/** A product without an original price: the beautician's detail and the product list still show it. */
	@Test
	public void productWithoutOriginalPriceShows() throws Exception {
		JSONObject bath = BackendServer.records().find("serviceProducts", "service_product_id", "402");
		// The same removal and restore as for comment_ratio, here for the product's price.
		Object price = bath.remove("price");
		try {
			Activity detail = ServiceSupport.open(ServiceSupport.beauticians(), "Groomer Lin");
			assertTrue(ServiceSupport.shown(detail).toString(), ServiceSupport.shown(detail).contains("Cat bath"));
			Activity products = ServiceSupport.open(detail, R.id.tv_all_server);
			assertTrue(ServiceSupport.shown(products).toString(), ServiceSupport.shown(products).contains("Cat bath"));
		} finally {
			bath.put("price", price);
		}
	}
}
