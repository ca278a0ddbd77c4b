package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.MyCollectListActivity;
import com.eltenia.happypet.model.BeauticianShopModel;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My posts and replies, my collections and my records (coins), from the "我的" tab's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MyListsTest {

	/** What the screen that kate opens from the "我的" tab's row shows. */
	private static List<String> shownFrom(int row) throws Exception {
		Activity screen = AccountSupport.fromPersonalTab("account/lists.json", "kate", "katepass", row);
		return StartSupport.visibleTexts(screen.getWindow().getDecorView());
	}

	@Test
	public void myPostsAndReplies() throws Exception {
		List<String> shown = shownFrom(R.id.tab_mypost);
		assertTrue(shown.toString(), shown.contains("Kate's walk") && shown.contains("Leo's bath"));
		assertFalse(shown.toString(), shown.contains("Leo's toy"));
	}

	@Test
	public void myCollectedPosts() throws Exception {
		List<String> shown = shownFrom(R.id.tab_mycollect);
		assertTrue(shown.toString(), shown.contains("Leo's toy"));
		assertFalse(shown.toString(), shown.contains("Kate's walk"));
	}

	@Test
	public void myCollectedPostsAfterLogIn() throws Exception {
		StartSupport.startBackend("account/lists.json");
		Activity main = AccountSupport.personalTab();
		new BeauticianShopModel(main).showPetDialog(null); // signed out: log-in, then 我的收藏
		Activity login = StartSupport.follow(main);
		assertEquals("请输入用户名", ((TextView) login.findViewById(R.id.username)).getHint().toString());
		assertEquals("请输入密码", ((TextView) login.findViewById(R.id.password)).getHint().toString());
		AccountSupport.passwordLogin(login, "kate", "katepass");
		Activity collected = StartSupport.follow(login);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(collected.getWindow().getDecorView());
		assertTrue(shown.toString(), collected instanceof MyCollectListActivity && shown.contains("Leo's toy") && shown.contains("Leo's bath"));
		assertFalse(shown.toString(), shown.contains("Kate's walk"));
	}

	@Test
	public void myRecordsShowMyCoins() throws Exception {
		List<String> shown = shownFrom(R.id.tab_integral);
		assertTrue(shown.toString(), shown.contains("kate") && shown.contains("12乐宠币"));
	}
}
