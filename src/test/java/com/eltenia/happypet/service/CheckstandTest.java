/*
 * Drives the pay screen reached from an unpaid bathing order's 去付款 button, against the backend
 * loaded from service/orders.json. Each test signs in as a different user, so that the balance,
 * the VIP card or neither covers the 60.00 order. It then taps the pay button, lets pending work
 * finish with settle(), and reads the outcome from the backend's records as well as from the
 * screen. The last test switches the backend to failing between the tap and the new screen, and
 * switches it back in a finally block.
 */
package com.eltenia.happypet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The checkstand from an unpaid order's "去付款": what is left to pay, and paying it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class CheckstandTest {

	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("service/orders.json");
	}

	private static Activity checkstand() throws Exception {
		Activity orders = ServiceSupport.orders();
		return ServiceSupport.open(orders, "去付款");
	}

	@Test
	public void outsidePaymentLeavesOrderUnpaid() throws Exception {
		ServiceSupport.login();
		Activity checkstand = checkstand();
		List<String> shown = ServiceSupport.shown(checkstand);
		// The default user has neither enough balance nor card money, so the whole 60.00 is left
		// to the outside payment. That payment does not complete here.
		assertTrue(shown.toString(), shown.contains("服务金额：¥60.00") && shown.contains("还需支付：¥60.00"));
		checkstand.findViewById(R.id.btn_pay).performClick();
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).contains("支付未完成"));
		// Order 51 keeps order_status "0", the unpaid state, when the payment is not completed.
		assertEquals("0", BackendServer.records().find("serviceOrders", "order_id", "51").getString("order_status"));
	}

	@Test
	public void balanceCoversOrder() throws Exception {
		ServiceSupport.login("6", "RichOwner");
		Activity checkstand = checkstand();
		assertTrue(ServiceSupport.shown(checkstand).toString(), ServiceSupport.shown(checkstand).contains("余额支付：¥60.00"));
		checkstand.findViewById(R.id.btn_pay).performClick();
		StartSupport.settle();
		assertEquals("1", BackendServer.records().find("serviceOrders", "order_id", "52").getString("order_status"));
		// 40.00 left after a 60.00 order means the loaded records give uid 6 a balance of 100.00
		// before paying.
		assertEquals("40.00", BackendServer.records().find("users", "uid", "6").getString("user_money"));
		// Once paid from the balance, the checkstand closes itself.
		assertTrue(checkstand.isFinishing());
	}

	@Test
	public void vipCardRecharge() throws Exception {
		ServiceSupport.login("7", "VipOwner");
		Activity checkstand = checkstand();
		assertTrue(ServiceSupport.shown(checkstand).toString(), ServiceSupport.shown(checkstand).contains("会员卡支付：¥20.00"));
		Activity member = ServiceSupport.open(checkstand, R.id.vip_recharge);
		Activity pay = ServiceSupport.open(member, "立即充值");
		assertTrue(ServiceSupport.shown(pay).toString(), ServiceSupport.shown(pay).contains("充值金额：¥200"));
		pay.findViewById(R.id.btn_pay).performClick();
		assertTrue(StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).contains("支付未完成"));
		// The 200 recharge is kept as a rechargeOrders record of uid 7, and its status stays "0"
		// while unpaid.
		assertEquals("0", BackendServer.records().find("rechargeOrders", "uid", "7").getString("status"));
	}

	/** The card covers the order: the payment shows on the card's consume tab, and the earlier cost keeps its balance. */
	@Test
	public void vipCardPays() throws Exception {
		ServiceSupport.login("8", "CardOwner");
		Activity checkstand = checkstand();
		assertTrue(ServiceSupport.shown(checkstand).toString(), ServiceSupport.shown(checkstand).contains("会员卡支付：¥60.00"));
		// The card screen is opened before paying because the checkstand finishes once it is paid.
		// The card's detail page is reached from this screen afterwards.
		Activity member = ServiceSupport.open(checkstand, R.id.vip_recharge);
		checkstand.findViewById(R.id.btn_pay).performClick();
		StartSupport.settle();
		assertEquals("40.00", BackendServer.records().find("users", "uid", "8").getString("vip_card_money"));
		List<String> shown = ServiceSupport.shown(ServiceSupport.open(member, R.id.vip_card_detail_layout));
		assertTrue(shown.toString(), shown.contains("Cat bath") && shown.contains("-60.00元") && shown.contains("余额：40.00元"));
		// Nail trim is the earlier cost, so it shows 100.00: the cost detail takes the card's
		// 40.00 now and adds back the later 60.00.
		assertTrue(shown.toString(), shown.contains("Nail trim") && shown.contains("余额：100.00元"));
	}

	@Test
	public void serverFailing() throws Exception {
		ServiceSupport.login();
		Activity orders = ServiceSupport.orders();
		ServiceSupport.tap(orders, "去付款");
		// Turned on after the tap but before the next screen is followed, so the new screen's
		// requests get the failure. The finally block turns it off whatever the assertion does.
		BackendServer.failing(true);
		try {
			Activity checkstand = StartSupport.follow(orders);
			StartSupport.settle();
			assertEquals(View.VISIBLE, checkstand.findViewById(R.id.ll_load_fail).getVisibility());
		} finally {
			BackendServer.failing(false);
		}
	}
}
