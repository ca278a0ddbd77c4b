/*
 * Drives the account screens of the "我的" tab through the real activities against the test backend,
 * then checks both what the screens show and what the backend records hold afterwards. Each test
 * starts from a fixture file and a signed-in user, reaches its screen through AccountSupport, and
 * calls StartSupport.settle after each tap so the screens' requests and answers finish before
 * anything is asserted. The goods and shown helpers find a points-shop item by its visible name.
 * Money and coin values are read back as the strings the backend stores.
 */
package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.WithdrawalsSuccessActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The daily sign-in and its record, my wallet, withdrawals, the VIP card and inviting friends, from the "我的" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class WalletTest {

	/**
	 * The first tap on the sign-in icon signs in and the second opens the record. The fixture's 10
	 * coins (shown as 10币 in the wallet test) plus the 5 the record lists give the 15 asserted,
	 * and only one sign row may exist for the user.
	 */
	@Test
	public void signInOnceADayThenSeeTheRecord() throws Exception {
		Activity main = AccountSupport.signedInTab("account/wallet.json", "mia", "miapass");
		main.findViewById(R.id.iv_qiandao).performClick();
		StartSupport.settle();
		// Exactly one row, so the single tap made a single sign-in.
		assertEquals(1, BackendServer.records().where("signs", "uid", "8001").size());
		assertEquals("15", BackendServer.records().find("users", "uid", "8001").getString("niuniu"));
		assertTrue(StartSupport.visibleTexts(main.getWindow().getDecorView()).contains("已签到"));

		// The same icon, now that the user is signed in today, leads to the record screen instead
		// of signing in again.
		Activity record = AccountSupport.tap(main, R.id.iv_qiandao);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(record.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("5") && shown.contains("您已连续签到1天"));
	}

	/** Signed in today by the backend's word with no record kept: the record shows its empty notice. */
	@Test
	public void noSignInRecord() throws Exception {
		StartSupport.startBackend("account/empty.json");
		// Marking the user record as signed before logging in makes the first tap on the icon open
		// the record directly, with nothing in the signs records to list.
		BackendServer.records().find("users", "uid", "8301").put("issign", 1);
		AccountSupport.passwordLogin(AccountSupport.loginScreen(), "rosa", "rosapass");
		Activity record = AccountSupport.tap(AccountSupport.personalTab(), R.id.iv_qiandao);
		StartSupport.settle();
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(record.getWindow().getDecorView()));
	}

	/** After an exchange of 120 of 300 points, the points shop opened again from the "我的" tab counts the 180 left. */
	@Test
	public void pointsShopCountsThePointsLeftAfterAnExchange() throws Exception {
		Activity main = AccountSupport.signedInTab("account/points.json", "nora", "norapass");
		// The shop is opened from the tab, and the leash's detail screen leads to the confirm
		// screen; there the same tv_integral id carries the final exchange button.
		Activity desc = goods(AccountSupport.tap(main, R.id.tab_coupon_store), "Account test leash");
		Activity affirm = AccountSupport.tap(desc, R.id.tv_integral);
		StartSupport.settle();
		affirm.findViewById(R.id.tv_integral).performClick();
		StartSupport.follow(affirm);
		StartSupport.settle();
		// 300 points less the leash's 120 leaves 180, and the tab relabels its count with that
		// figure without being reopened.
		assertEquals("180", BackendServer.records().find("users", "uid", "8101").getString("niuniu"));
		assertTrue(StartSupport.visibleTexts(main.getWindow().getDecorView()).contains("180乐宠币"));

		Activity shop = AccountSupport.tap(main, R.id.tab_coupon_store);
		StartSupport.settle();
		assertEquals("180乐宠币", ((TextView) shop.findViewById(R.id.niuniubi)).getText().toString());
		desc = goods(shop, "Account test bed");
		desc.findViewById(R.id.tv_integral).performClick();
		StartSupport.settle();
		// No screen is started for the bed, because its price is above the 180 left; the refusal
		// shows only as a toast.
		assertEquals(null, shadowOf(desc).getNextStartedActivity());
		assertEquals("您乐宠币数不足，暂时不能兑换", AccountSupport.toast());
	}

	/** The points shop's goods that shows name, tapped: its detail screen. */
	private static Activity goods(Activity shop, String name) throws Exception {
		StartSupport.settle();
		// shown must find the name; otherwise v is null and the loop below throws, so the item has
		// to be on screen after settle.
		View v = shown(shop.getWindow().getDecorView(), name);
		while (v.getId() != R.id.ll1) v = (View) v.getParent();
		v.performClick();
		// follow picks up the detail activity that the tapped row started.
		Activity desc = StartSupport.follow(shop);
		StartSupport.settle();
		return desc;
	}

	/**
	 * A depth-first search that returns the first TextView whose whole text equals text, children
	 * taken in order. It returns null when no view in the tree matches.
	 */
	private static View shown(View v, String text) {
		// contentEquals compares against the CharSequence itself, so spans in the shown text do
		// not hinder the match.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = shown(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** My wallet, and a withdrawal from its balance page: SMS code, then the pay password in the dialog. */
	@Test
	public void myWalletAndAWithdrawal() throws Exception {
		// The wallet shows the balance of 25.50, 10 coins and 2 of a third item, all from the same
		// fixture the sign-in test uses.
		Activity wallet = AccountSupport.fromPersonalTab("account/wallet.json", "mia", "miapass", R.id.tab_balance);
		List<String> shown = StartSupport.visibleTexts(wallet.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("￥25.50元") && shown.contains("10币") && shown.contains("2个"));

		Activity balance = AccountSupport.tap(wallet, R.id.layout_account);
		Activity withdraw = AccountSupport.tap(balance, R.id.top_bar_right_textview);
		StartSupport.settle();
		((EditText) withdraw.findViewById(R.id.tixian_pay_number)).setText("mia@pay.example");
		((EditText) withdraw.findViewById(R.id.tixian_realname)).setText("Mia");
		withdraw.findViewById(R.id.btn_verifyCode).performClick();
		StartSupport.settle();
		// The code the screen asked for is read from the backend's smsCodes records, looked up by
		// the user's mobile, so the test types the real code.
		String code = BackendServer.records().find("smsCodes", "mobile", "13900008001").getString("code");
		((EditText) withdraw.findViewById(R.id.tixian_verifiycode)).setText(code);
		((EditText) withdraw.findViewById(R.id.tixian_money)).setText("20");
		withdraw.findViewById(R.id.tixian_get).performClick();
		// The pay-password dialog appears at once on the withdraw tap, and the same dialog is used
		// for both tries below.
		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.psw_tixian)).setText("9999");
		password.findViewById(R.id.tixian_right_now).performClick();
		StartSupport.settle();
		// The wrong password only brings a toast; the dialog stays open for a second try.
		assertEquals("提现密码错误", AccountSupport.toast());
		((EditText) password.findViewById(R.id.psw_tixian)).setText("4321");
		password.findViewById(R.id.tixian_right_now).performClick();
		StartSupport.settle();
		// 25.50 less the 20 withdrawn leaves 5.50, stored with two decimals.
		assertEquals("5.50", BackendServer.records().find("users", "uid", "8001").getString("money"));
		assertEquals(WithdrawalsSuccessActivity.class.getName(), StartSupport.nextActivity(withdraw).getComponent().getClassName());
	}

	/** A withdrawal amount that is no number (a lone point) is refused with a toast, and the balance stays. */
	@Test
	public void aWithdrawalAmountThatIsNoNumber() throws Exception {
		Activity wallet = AccountSupport.fromPersonalTab("account/wallet.json", "mia", "miapass", R.id.tab_balance);
		Activity withdraw = AccountSupport.tap(AccountSupport.tap(wallet, R.id.layout_account), R.id.top_bar_right_textview);
		StartSupport.settle();
		((EditText) withdraw.findViewById(R.id.tixian_pay_number)).setText("mia@pay.example");
		((EditText) withdraw.findViewById(R.id.tixian_realname)).setText("Mia");
		((EditText) withdraw.findViewById(R.id.tixian_verifiycode)).setText("1234");
		((EditText) withdraw.findViewById(R.id.tixian_money)).setText(".");
		// No settle comes before the toast check, so the refusal must happen on the tap itself.
		withdraw.findViewById(R.id.tixian_get).performClick();
		assertEquals("请填写正确的提现金额", AccountSupport.toast());
		// The untouched balance keeps the fixture's form "25.5", unlike the "5.50" written after a
		// withdrawal.
		assertEquals("25.5", BackendServer.records().find("users", "uid", "8001").getString("money"));
	}

	/** The VIP packages with my card's balance; opening one goes on to pay for it (payment answers unpaid); the card's consume records, each with the balance after it, and its recharge records. */
	@Test
	public void openAMembership() throws Exception {
		Activity vip = AccountSupport.fromPersonalTab("account/wallet.json", "mia", "miapass", R.id.tab_vip);
		List<String> shown = StartSupport.visibleTexts(vip.getWindow().getDecorView());
		// The card balance 202.50 is the one the recharge record below shows after its entry.
		assertTrue(shown.toString(), shown.contains("202.50") && shown.contains("充500送50") && shown.contains("联系客服 400-123-4567"));
		ListView packages = (ListView) vip.findViewById(R.id.listview);
		packages.getChildAt(0).findViewById(R.id.open).performClick();
		// The first package's open button starts the payment screen, and the package's id travels
		// in its extras.
		Intent pay = StartSupport.nextActivity(vip);
		assertEquals("91", pay.getStringExtra("package_id"));

		Activity records = AccountSupport.tap(vip, R.id.vip_card_detail_layout);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(records.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("上门洗澡") && shown.contains("-88元") && shown.contains("赠：50元"));
		// Each record row shows the card balance left after it, so both balances from the fixture
		// appear.
		assertTrue(shown.toString(), shown.contains("余额：12.50元") && shown.contains("余额：202.50元"));
		assertFalse(shown.toString(), shown.contains("美容"));
	}

	/** A card never used nor recharged: each tab of its records says so. */
	@Test
	public void noVipCardRecords() throws Exception {
		Activity vip = AccountSupport.fromPersonalTab("account/empty.json", "rosa", "rosapass", R.id.tab_vip);
		Activity records = AccountSupport.tap(vip, R.id.vip_card_detail_layout);
		StartSupport.settle();
		// The consume tab is shown first; the recharge tab's notice is checked only after tab
		// switches to the right view.
		assertEquals(Arrays.asList("亲！您还没有消费记录呢！"), StartSupport.notices(records.getWindow().getDecorView()));
		StartSupport.tab(records, R.id.tab_right_view);
		assertEquals(Arrays.asList("亲！您还没有充值呢！"), StartSupport.notices(records.getWindow().getDecorView()));
	}

	/** Inviting friends: the tab's row opens the invitation page the backend names, carrying my uid. */
	@Test
	public void inviteFriends() throws Exception {
		Activity main = AccountSupport.signedInTab("account/wallet.json", "mia", "miapass");
		main.findViewById(R.id.tab_invite_friends).performClick();
		Intent page = StartSupport.nextActivity(main);
		// The extras are compared as one string, so the page address with uid 8001 may sit under
		// any extra key.
		assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("http://m.petsite.example/invite?uid=8001"));
	}
}
