/*
 * Drives the service order screens end to end against the backend replacement, loaded from
 * finished.json with user 5 signed in. One test evaluates an order, checks the evaluation form's
 * layout and then files a complaint. Another books again from the order notice list: it picks dog
 * and cat packages through the package page's link, a red packet, a time and a beautician, then
 * reads the placed order. The last books again from the personal centre with a red packet. Each
 * test checks the screens' texts and, where it places data, the backend's records.
 */
package com.eltenia.happypet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster_user.WashPetCatChoiceTypeActivity_bak;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A finished service order from the personal centre: evaluated, complained about, and booked again with a red bonus; a cancelled one booked again from the order notice's list: its pets' breeds and packages chosen, a time and a beautician, the checkstand. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class ServiceOrdersTest {

	@Before
	public void startBackend() throws Exception {
		// Runs before each test, so every test starts the backend on the data file again with user
		// 5 signed in.
		ServiceSupport.start("service/finished.json");
	}

	@Test
	public void evaluateAndComplain() throws Exception {
		Activity orders = ServiceSupport.orders();
		// Taps the first "评价订单" text, or its nearest clickable parent, and returns the screen that
		// this opens.
		Activity evaluate = ServiceSupport.open(orders, "评价订单");
		// each caption, its stars and its score stand on one row in that order; cancel in the bar at the top
		int[][] rows = {{R.id.textView1, R.id.evaluate_1_1, R.id.tv_sum_1}, {R.id.tv_service, R.id.evaluate_2_1, R.id.tv_sum_2}, {R.id.tv_facility, R.id.evaluate_3_1, R.id.tv_sum_3}};
		// For each row, the caption must end before the stars start, and the stars must end before
		// the score starts, all within the content's right edge. The stars' box must also cover
		// the vertical centres of both the caption and the score, which keeps the three on one
		// line.
		for (int[] row : rows) {
			Rect caption = place(evaluate, row[0]), stars = place(evaluate, row[1]), score = place(evaluate, row[2]);
			assertTrue(caption + " " + stars + " " + score, caption.right <= stars.left && stars.right <= score.left && score.right <= place(evaluate, android.R.id.content).right
					&& stars.contains(stars.centerX(), caption.centerY()) && stars.contains(stars.centerX(), score.centerY()));
		}
		Rect bar = place(evaluate, R.id.cancel);
		// The cancel button must sit at the very top of the content and end above the first
		// caption, which puts it in a bar of its own.
		assertTrue(bar.toString(), bar.top == place(evaluate, android.R.id.content).top && bar.bottom <= place(evaluate, R.id.textView1).top);
		((RatingBar) evaluate.findViewById(R.id.evaluate_1_1)).setRating(5);
		((RatingBar) evaluate.findViewById(R.id.evaluate_2_1)).setRating(4);
		((RatingBar) evaluate.findViewById(R.id.evaluate_3_1)).setRating(3);
		((EditText) evaluate.findViewById(R.id.content)).setText("Good");
		evaluate.findViewById(R.id.tv_submit).performClick();
		StartSupport.settle();
		// After a submit with the text "Good", the order's comment_status must still read "0";
		// only the second submit, with the longer text, must set it to "1".
		assertEquals("0", BackendServer.records().find("serviceOrders", "order_id", "55").getString("comment_status"));

		((EditText) evaluate.findViewById(R.id.content)).setText("Very careful with Doudou");
		evaluate.findViewById(R.id.tv_submit).performClick();
		StartSupport.settle();
		JSONObject comment = BackendServer.records().find("beauticianComments", "order_id", "55");
		assertEquals("Very careful with Doudou", comment.getString("comment"));
		// "4.00" is the mean of the three ratings, (5 + 4 + 3) / 3 = 4, written with two decimals.
		assertEquals("4.00", comment.getString("score"));
		assertEquals("1", BackendServer.records().find("serviceOrders", "order_id", "55").getString("comment_status"));

		Activity complaint = ServiceSupport.open(evaluate, R.id.reason);
		assertTrue(ServiceSupport.shown(complaint).toString(), ServiceSupport.shown(complaint).contains("投诉"));
		assertEquals("请输入投诉内容", ((EditText) complaint.findViewById(R.id.content)).getHint().toString());
		((EditText) complaint.findViewById(R.id.content)).setText("Arrived late");
		// tap climbs from the "提交" text to the nearest parent with a click listener, so a plain
		// label inside a button row still works.
		ServiceSupport.tap(complaint, "提交");
		StartSupport.settle();
		assertEquals("Arrived late", BackendServer.records().find("serviceComplaints", "order_id", "55").getString("content"));
		// the evaluation's cancel shows the back picture, and its tap closes the screen
		ImageButton cancel = (ImageButton) evaluate.findViewById(R.id.cancel);
		// A non-null drawable shows that a picture is set, and a width above zero shows that the
		// button was laid out.
		assertTrue(cancel.getDrawable() != null && cancel.getWidth() > 0);
		cancel.performClick();
		assertTrue(evaluate.isFinishing());
	}

	/**
	 * Gives the view's bounds in screen pixels. For example, a view at (16, 200) sized 100 by 40
	 * gives Rect(16, 200, 116, 240). An id that is not in the activity fails here with a
	 * NullPointerException.
	 */
	private static Rect place(Activity a, int id) {
		View v = a.findViewById(id);
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	@Test
	public void orderNoticeBookAgainChoosesPet() throws Exception {
		Activity list = ServiceSupport.orderNoticeList();
		Activity again = ServiceSupport.open(list, "重新预约");
		List<String> shown = ServiceSupport.shown(again);
		// The rebooked form must show two usable red packets, plus the contact line with name and
		// phone, then a newline, then the address.
		assertTrue(shown.toString(), shown.contains("可用红包2个") && shown.contains("PetOwner   13900000005\n漕溪北路 Room 1203"));
		Activity dogs = ServiceSupport.open(again, "选择狗狗");
		View kinds = dogs.findViewById(R.id.addresslist_listview), letters = dogs.findViewById(R.id.addresslist_sidebar);
		// The letter side bar must start at or after the breed list's right edge and match its
		// height.
		assertTrue(letters.getLeft() >= kinds.getRight() && letters.getHeight() == kinds.getHeight());
		choosePackage(again, dogs, "Teddy", "71");
		again.findViewById(R.id.rl_pet).performClick();
		// Tapping rl_pet shows a popup window, not a dialog, so it is read from Robolectric's
		// shadow of the application.
		View choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shown = StartSupport.visibleTexts(choice);
		assertTrue(shown.toString(), shown.contains("洗狗狗") && shown.contains("洗猫猫") && shown.contains("取消"));
		choice.findViewById(R.id.btn_wash_cat).performClick();
		Activity cats = StartSupport.follow(again);
		// The cat button must open exactly the _bak activity class, not some other cat screen.
		assertEquals(WashPetCatChoiceTypeActivity_bak.class, cats.getClass());
		StartSupport.settle();
		choosePackage(again, cats, "Ragdoll", "72");
		shown = ServiceSupport.shown(again);
		// 58 + 88 gives the 146.00 total for the two packages.
		assertTrue(shown.toString(), shown.contains("Teddy Bath 58元") && shown.contains("Ragdoll Bath and trim 88元") && shown.contains("146.00元"));
		// the red packet list the form opens: the user's two bath red packets; the one picked comes off the amount
		Activity bonus = ServiceSupport.open(again, R.id.rl_hongbao);
		assertTrue(ServiceSupport.shown(bonus).toString(), ServiceSupport.shown(bonus).contains("Welcome bonus") && ServiceSupport.shown(bonus).contains("Spring bath bonus"));
		ServiceSupport.tap(bonus, "Spring bath bonus");
		ServiceSupport.returnResult(again, bonus);
		// 146.00 − 126.00 = 20, so picking "Spring bath bonus" must take 20 off the total.
		assertTrue(ServiceSupport.shown(again).toString(), ServiceSupport.shown(again).contains("126.00元"));

		// Chooses the first time slot first, then opens the beautician list from "请选择美容师".
		Activity beauticians = ServiceSupport.bookingBeauticians(again);
		shown = ServiceSupport.shown(beauticians);
		// "Groomer Far" must come after the unavailable heading. If either text is missing,
		// indexOf gives −1 and the comparison fails.
		assertTrue(shown.toString(), shown.contains("Groomer Lin") && shown.indexOf("以下美容师暂不可预约") < shown.indexOf("Groomer Far"));
		ListView rows = ((PullToRefreshListView) beauticians.findViewById(R.id.listview_beautician)).getRefreshableView();
		// The adapter counts header rows in its positions, so getHeaderViewsCount is the first
		// data row. A fresh row view is built for it, and its order button is tapped.
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.button_order).performClick();
		StartSupport.settle();
		assertTrue(ServiceSupport.shown(again).toString(), ServiceSupport.shown(again).contains("Groomer Lin"));

		Activity checkstand = ServiceSupport.open(again, R.id.sure_btn);
		shown = ServiceSupport.shown(checkstand);
		// The amount is the full 146.00, while the sum to pay is 126.00 after the 20 red packet.
		assertTrue(shown.toString(), shown.contains("服务金额：¥146.00") && shown.contains("还需支付：¥126.00"));
		// Index 2 relies on the data file holding two service orders before this one is added
		// after them.
		JSONObject placed = BackendServer.records().list("serviceOrders").get(2);
		// Products keep the order the pets were added in, so the cat at index 1 follows the dog.
		assertEquals("Ragdoll", placed.getJSONArray("products").getJSONObject(1).getString("pet_nickname"));
		assertTrue(placed.getString("service_start_time"), placed.getString("service_start_time").endsWith("10:00"));
	}

	/** A breed of the list tapped, and the package page's link (as the page sends it, from the breed's "washPackages" record) back to the booking. */
	private static void choosePackage(Activity booking, Activity breeds, String breed, String pid) throws Exception {
		assertTrue(ServiceSupport.shown(breeds).toString(), ServiceSupport.shown(breeds).contains(breed));
		ListView kinds = (ListView) breeds.findViewById(R.id.addresslist_listview);
		// Taps the first row, so the wanted breed must be first in the data's list.
		kinds.performItemClick(kinds.getChildAt(0), 0, 0);
		Activity page = StartSupport.follow(breeds);
		assertEquals(breed, page.getIntent().getStringExtra("petname"));
		JSONObject k = BackendServer.records().find("washPackages", "pid", pid);
		WebView web = (WebView) page.findViewById(R.id.webview);
		// Calls the page's WebViewClient directly with the order link the page would load. The
		// link carries the package id, the UTF-8 URL-encoded name, the service ids, the price, the
		// first price and size 1, all read from the record.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wap.petshop.example/SharePage/order.html?taocanID=" + pid + "&taocanName="
				+ URLEncoder.encode(k.getString("pname"), "utf-8") + "&server_ids=" + k.getString("sids") + "&price=" + k.getString("price") + "&youhui=" + k.getString("first_price") + "&size=1");
		// Results go up one level at a time: the package page's to the breed list, then the breed
		// list's to the booking.
		ServiceSupport.returnResult(breeds, page);
		ServiceSupport.returnResult(booking, breeds);
		StartSupport.settle();
	}

	@Test
	public void bookAgainWithRedBonus() throws Exception {
		Activity orders = ServiceSupport.orders();
		Activity again = ServiceSupport.open(orders, "重新预约");
		List<String> shown = ServiceSupport.shown(again);
		assertTrue(shown.toString(), shown.contains("Doudou  Full grooming") && shown.contains("可用红包2个"));

		Activity bonus = ServiceSupport.open(again, R.id.rl_hongbao);
		ServiceSupport.tap(bonus, "Welcome bonus");
		ServiceSupport.returnResult(again, bonus);
		shown = ServiceSupport.shown(again);
		// A 10.0 red packet on a 120.00 order leaves 110.00 to pay.
		assertTrue(shown.toString(), shown.contains("红包10.0元") && shown.contains("已优惠10.00元，需支付110.00元"));
	}
}
