/*
 * Robolectric tests that open an order from the personal centre's order list and share its red
 * packet, with the backend reloaded from redpacket.json before each test. open taps the row that
 * shows the given text and returns the order screen that tap started. share taps the order's red
 * packet button and checks the dialog's title and count. It then goes through the dialog's share
 * button to the popup and its WeChat Moments entry, and expects a failure toast with the popup
 * closed and the order screen still open.
 */
package com.eltenia.happypet.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.eltenia.happypet.R;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A red packet shared from an evaluated order through ShareRedPacketPopupWindow; the share stand-in answers cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class RedPacketShareTest {

	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("points/redpacket.json");
	}

	@Test
	public void fromFosterOrder() throws Exception {
		Activity orders = PointsShopTest.openFromPersonalCentre("0", R.id.tab_myorder);
		// The foster order is on the third tab, which must be selected before its row is looked
		// for.
		orders.findViewById(R.id.rl_tab3).performClick();
		Activity order = open(orders, "Points test home");
		share(order, "Points test foster red packets", "5个红包");
	}

	@Test
	public void fromServiceOrder() throws Exception {
		Activity orders = PointsShopTest.openFromPersonalCentre("0", R.id.tab_myorder);
		share(open(orders, "Doudou(Full grooming)"), "Points test service red packets", "3个红包");
	}

	/** Taps the list row that shows text (the row's own listener or the list's); the order screen it opens, with the backend's answer. */
	private static Activity open(Activity orders, String text) throws Exception {
		StartSupport.settle();
		View row = PointsExchangeTest.rowOf(orders.getWindow().getDecorView(), text);
		// performClick returns false when the row has no listener of its own; the tap then goes
		// through the list with the row's position.
		if (!row.performClick()) ((AdapterView<?>) row.getParent()).performItemClick(row, ((AdapterView<?>) row.getParent()).getPositionForView(row), 0);
		Activity order = StartSupport.follow(orders);
		StartSupport.settle();
		return order;
	}

	/** The order's red packet button, its dialog with the order's texts, its share to WeChat Moments. */
	private static void share(Activity order, String title, String count) throws Exception {
		order.findViewById(R.id.send_red).performClick();
		// The latest dialog is the one the red packet button has just shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> shown = StartSupport.visibleTexts(dialog.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains(title) && shown.contains(count));
		dialog.findViewById(R.id.tv_share).performClick();
		// The dialog closes as the share popup opens.
		assertFalse(dialog.isShowing());
		PopupWindow popup = shadowOf(order.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.share_to_friend).performClick();
		StartSupport.settle();
		assertFalse(popup.isShowing());
		// A cancelled share leads to the failure toast, while the order screen is left open.
		assertEquals("分享失败", PointsShopTest.toast());
		assertFalse(order.isFinishing());
	}
}
