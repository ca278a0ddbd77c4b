package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The daily sign-in and its record, my wallet, and the VIP card, from the "我的" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class WalletTest {

	@Test
	public void signInOnceADayThenSeeTheRecord() throws Exception {
		StartSupport.startBackend("account/wallet.json");
		AccountSupport.passwordLogin(AccountSupport.loginScreen(), "mia", "miapass");
		Activity main = AccountSupport.personalTab();
		main.findViewById(R.id.iv_qiandao).performClick();
		StartSupport.settle();
		assertEquals(1, BackendServer.records().where("signs", "uid", "8001").size());
		assertEquals("15", BackendServer.records().find("users", "uid", "8001").getString("niuniu"));
		assertTrue(StartSupport.visibleTexts(main.getWindow().getDecorView()).contains("已签到"));

		Activity record = AccountSupport.tap(main, R.id.iv_qiandao);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(record.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("5") && shown.contains("您已连续签到1天"));
	}

	@Test
	public void myWallet() throws Exception {
		Activity wallet = AccountSupport.fromPersonalTab("account/wallet.json", "mia", "miapass", R.id.tab_balance);
		List<String> shown = StartSupport.visibleTexts(wallet.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("￥25.50元") && shown.contains("10币") && shown.contains("2个"));
	}

	/** The VIP packages with my card's balance; opening one goes on to pay for it (payment answers unpaid). */
	@Test
	public void openAMembership() throws Exception {
		Activity vip = AccountSupport.fromPersonalTab("account/wallet.json", "mia", "miapass", R.id.tab_vip);
		List<String> shown = StartSupport.visibleTexts(vip.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("12.50") && shown.contains("充500送50") && shown.contains("联系客服 400-123-4567"));
		ListView packages = (ListView) vip.findViewById(R.id.listview);
		packages.getChildAt(0).findViewById(R.id.open).performClick();
		Intent pay = StartSupport.nextActivity(vip);
		assertEquals("91", pay.getStringExtra("package_id"));
	}
}
