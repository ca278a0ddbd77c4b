/*
 * Checks that the bathing order lists show their empty state: the backend starts on orders.json
 * with user 5 signed in, every service order is then removed, and both the personal centre's order
 * list and the list opened from the order notice must show their no-data view.
 */
package com.eltenia.happypet.service;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With no bathing orders, the personal centre's orders and the order notice's list show their notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class EmptyOrdersTest {

	@Before
	public void startBackend() throws Exception {
		ServiceSupport.start("service/orders.json");
		BackendServer.records().list("serviceOrders").clear();
	}

	@Test
	public void noOrders() throws Exception {
		Activity orders = ServiceSupport.orders();
		// isShown is true only when the view and every parent are visible, so the no-data view
		// must really be on screen.
		assertTrue(ServiceSupport.shown(orders).toString(), orders.findViewById(R.id.no_data).isShown());
		Activity notice = ServiceSupport.orderNoticeList();
		assertTrue(ServiceSupport.shown(notice).toString(), notice.findViewById(R.id.no_data).isShown());
	}
}
