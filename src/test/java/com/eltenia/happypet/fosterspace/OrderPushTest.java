/*
 * Simulates a push, builds DialogActivity with it, and taps the dialog's confirm to reach the
 * screen the push points at. The push type decides the screen: "qorder" lists the families that
 * took an order, and "porder" shows a new order a family can take. The tests check an empty family
 * list, an order removed after the list loaded, taking an order and its saved rec_id, and a
 * family's home with its distance and facilities. System location properties set by one test are
 * cleared after each.
 */
package com.eltenia.happypet.fosterspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.message.PushTest;
import com.eltenia.happypet.receiver.DialogActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A family's order from a push: a new order's push lets a family take it; a taken order's push shows its user the families that took it, and one family's home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class OrderPushTest {

	/**
	 * Reloads the push data before each test, since tests clear or remove records.
	 */
	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("fosterspace/push.json");
	}

	/** The push arrives, its dialog's 去看看 is tapped: the screen that opens, its answers arrived. */
	private static Activity fromPush(String type, String order) throws Exception {
		// The JSON extras carry the push type, its alert text and the order id.
		Intent asked = PushTest.push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
				"{\"ext_type_2.0\":\"" + type + "\",\"ext_alert\":\"Foster order\",\"ext_orderid\":\"" + order + "\"}");
		Activity dialog = Robolectric.buildActivity(DialogActivity.class, asked).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Activity opened = StartSupport.follow(dialog);
		StartSupport.settle();
		return opened;
	}

	@Test
	public void noFamilyTookTheOrderYet() throws Exception {
		FosterMainTest.login("21", "OwnerUser");
		// With no receive records, the families screen shows only no_data.
		BackendServer.records().list("fosterReceives").clear();
		Activity families = fromPush("qorder", "805");
		assertTrue(FosterMainTest.shown(families).toString(), families.findViewById(R.id.no_data).isShown());
	}

	@Test
	public void anOrderGoneFromItsFamilysTake() throws Exception {
		FosterMainTest.login("21", "OwnerUser");
		Activity families = fromPush("qorder", "805");
		// The order is removed after the list has loaded, so the row stays while the order screen
		// finds nothing.
		BackendServer.records().list("fosterOrders").removeIf(o -> "805".equals(o.getString("order_id")));
		ListView list = ((PullToRefreshListView) families.findViewById(R.id.pulllistview)).getRefreshableView();
		// Adapter positions count header views, so the first data row is at getHeaderViewsCount();
		// the view is built and clicked directly.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Activity order = StartSupport.follow(families);
		StartSupport.settle();
		assertTrue(FosterMainTest.shown(order).toString(), order.findViewById(R.id.no_data).isShown());
	}

	private static List<String> shown(Dialog dialog) {
		return StartSupport.visibleTexts(dialog.getWindow().getDecorView());
	}

	@Test
	public void familyTakesANewOrder() throws Exception {
		FosterMainTest.login("22", "FamilyUser");
		// The main screen is set up first, before the push arrives.
		Robolectric.buildActivity(MainActivity.class).setup();
		StartSupport.settle();
		Activity order = fromPush("porder", "806");
		List<String> shown = FosterMainTest.shown(order);
		assertTrue(shown.toString(), shown.contains("OwnerUser") && shown.contains("Lucky") && shown.contains("Poodle"));
		order.findViewById(R.id.btn_strive).performClick();
		shown = shown(ShadowDialog.getLatestDialog());
		// The take dialog shows the pet, both dates and the price.
		assertTrue(shown.toString(), shown.contains("Poodle") && shown.contains("2027-01-02") && shown.contains("2027-01-04") && shown.contains("￥96.00"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Activity taken = StartSupport.follow(order);
		// The receive record is matched on both order_id 806 and mid 22, and its rec_id must reach
		// the next screen as PARAM_RECID.
		String rec = BackendServer.records().find("fosterReceives", "order_id", "806", "mid", "22").getString("rec_id");
		assertEquals(rec, taken.getIntent().getStringExtra(Constants.PARAM_RECID));
	}

	@After
	public void forgetPosition() {
		// Clears the position so tests without it do not see the previous one.
		System.clearProperty("happypet.location.lat");
		System.clearProperty("happypet.location.lng");
	}

	@Test
	public void userSeesTheFamiliesThatTookTheOrder() throws Exception {
		FosterMainTest.login("21", "OwnerUser");
		// The position is given through system properties read as lat and lng.
		System.setProperty("happypet.location.lat", "39.92");
		System.setProperty("happypet.location.lng", "116.42");
		// the location manager hands the app only the first fix of the process; the app starts here as a new process
		BaiDuLocationManager.getInstance(null).isLoadFirst = true;
		Robolectric.buildActivity(MainActivity.class).setup();
		StartSupport.settle();
		Activity families = fromPush("qorder", "805");
		List<String> shown = FosterMainTest.shown(families);
		assertTrue(shown.toString(), shown.contains("FamilyUser") && shown.contains("Huahua") && shown.contains("OakFamily") && shown.contains("Oak Gardens")
				&& shown.contains("Coco") && shown.contains("Dou"));
		ListView list = ((PullToRefreshListView) families.findViewById(R.id.pulllistview)).getRefreshableView();
		// The second data row, one past the headers' count.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
		Activity order = StartSupport.follow(families);
		StartSupport.settle();
		Activity family = CreateSpaceTest.open(order, R.id.layout_fosterFamily);
		shown = FosterMainTest.shown(family);
		// "Air purifier" is not on the page itself; only the dialog opened by 查看所有 lists it.
		assertTrue(shown.toString(), shown.contains("OakFamily") && shown.contains("Coco") && shown.contains("Ragdoll") && !shown.contains("Air purifier"));
		// from the user's position (39.92, 116.42) to Oak Gardens (39.95, 116.45)
		assertTrue(shown.toString(), shown.contains("距您4204米"));
		// four facilities: three shown, all of them behind 查看所有
		ViewGroup facilities = (ViewGroup) family.findViewById(R.id.lay_sheshi);
		// The last child of the facilities row is the 查看所有 entry.
		TextView all = (TextView) facilities.getChildAt(facilities.getChildCount() - 1);
		assertEquals("查看所有", all.getText().toString());
		all.performClick();
		// The dialog lists every facility, including those the page leaves out.
		shown = shown(ShadowDialog.getLatestDialog());
		assertTrue(shown.toString(), shown.contains("Balcony") && shown.contains("Air purifier"));
	}
}
