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

import java.util.Arrays;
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
		// Every case here runs on lists.json, signed in as kate.
		Activity screen = AccountSupport.fromPersonalTab("account/lists.json", "kate", "katepass", row);
		return StartSupport.visibleTexts(screen.getWindow().getDecorView());
	}

	@Test
	public void myPostsAndReplies() throws Exception {
		List<String> shown = shownFrom(R.id.tab_mypost);
		assertTrue(shown.toString(), shown.contains("Kate's walk") && shown.contains("Leo's bath"));
		// "Leo's toy" is only collected, so its absence tells the posts list from the collections
		// list.
		assertFalse(shown.toString(), shown.contains("Leo's toy"));
	}

	/** With no posts and no replies, each tab shows one notice, not the list's 没有更多了. */
	@Test
	public void noPostsNoReplies() throws Exception {
		Activity posts = AccountSupport.fromPersonalTab("account/empty.json", "rosa", "rosapass", R.id.tab_mypost);
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(posts.getWindow().getDecorView()));
		// The empty notice stands in place of the list's end-of-list text.
		assertFalse(StartSupport.visibleTexts(posts.getWindow().getDecorView()).contains("没有更多了"));
		// The right tab holds the replies.
		StartSupport.tab(posts, R.id.tab_right_view);
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(posts.getWindow().getDecorView()));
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
		// Starts signed out on a fresh backend, so the dialog opens log-in first.
		new BeauticianShopModel(main).showPetDialog(null); // signed out: log-in, then 我的收藏
		Activity login = StartSupport.follow(main);
		assertEquals("请输入用户名", ((TextView) login.findViewById(R.id.username)).getHint().toString());
		assertEquals("请输入密码", ((TextView) login.findViewById(R.id.password)).getHint().toString());
		AccountSupport.passwordLogin(login, "kate", "katepass");
		// The collections screen is started by the log-in screen, not by main, so it is followed
		// from login.
		Activity collected = StartSupport.follow(login);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(collected.getWindow().getDecorView());
		// The instanceof check sits in the same assertion, so a wrong screen reports its texts.
		assertTrue(shown.toString(), collected instanceof MyCollectListActivity && shown.contains("Leo's toy") && shown.contains("Leo's bath"));
		assertFalse(shown.toString(), shown.contains("Kate's walk"));
	}

	@Test
	public void noCollectedPostsAfterLogIn() throws Exception {
		StartSupport.startBackend("account/empty.json");
		Activity main = AccountSupport.personalTab();
		new BeauticianShopModel(main).showPetDialog(null);
		Activity login = StartSupport.follow(main);
		AccountSupport.passwordLogin(login, "rosa", "rosapass");
		Activity collected = StartSupport.follow(login);
		StartSupport.settle();
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(collected.getWindow().getDecorView()));
	}

	@Test
	public void myRecordsShowMyCoins() throws Exception {
		List<String> shown = shownFrom(R.id.tab_integral);
		// The coin count is shown joined to its unit, as "12乐宠币".
		assertTrue(shown.toString(), shown.contains("kate") && shown.contains("12乐宠币"));
	}
}
