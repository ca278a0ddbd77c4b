/*
 * Robolectric tests of the lists reached from the "我的" tab: own posts and replies, collected
 * posts, and the coin record. Most tests sign in with a JSON fixture and read what is on screen
 * through StartSupport. Two reach the collection screen while signed out, going through the log-in
 * screen first. The deletion test adds posts straight into BackendServer.records() and then drives
 * the list's paging, long-click and confirm dialog before reading what the adapter holds.
 */
package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.MyCollectListActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.model.BeauticianShopModel;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My posts and replies, my collections and my records (coins), from the "我的" tab's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MyListsTest {

	/** What the screen that kate opens from the "我的" tab's row shows. */
	private static List<String> shownFrom(int row) throws Exception {
		// Each call signs in again with the lists fixture and taps the given row, so every test
		// starts from the same backend state.
		Activity screen = AccountSupport.fromPersonalTab("account/lists.json", "kate", "katepass", row);
		return StartSupport.visibleTexts(screen.getWindow().getDecorView());
	}

	@Test
	public void myPostsAndReplies() throws Exception {
		List<String> shown = shownFrom(R.id.tab_mypost);
		assertTrue(shown.toString(), shown.contains("Kate's walk") && shown.contains("Leo's bath"));
		// Only the user's own posts and replies belong here, so another author's post must not
		// show.
		assertFalse(shown.toString(), shown.contains("Leo's toy"));
	}

	/** With my second page of posts shown, deleting a post reloads the list: the post gone, each other one once. */
	@Test
	public void deleteAPostAfterTheSecondPage() throws Exception {
		Activity main = AccountSupport.signedInTab("account/lists.json", "kate", "katepass");
		// Adds 11 posts with tids 711 to 721 (710 + i) and numbered subjects, giving the list more
		// rows than its first page.
		for (int i = 1; i <= 11; i++)
			BackendServer.records().add("posts", null, JSON.parseObject("{\"tid\": \"" + (710 + i) + "\", \"fid\": \"1\", \"authorid\": \"7001\", \"subject\": \"Kate's day "
					+ i + "\", \"message\": \"Day " + i + "\", \"dateline\": \"1767225600\", \"views\": \"1\", \"pics\": []}"));
		Activity posts = AccountSupport.tap(main, R.id.tab_mypost);
		StartSupport.settle();
		XListView list = (XListView) posts.findViewById(R.id.listview);
		// Scrolls to the last row, so the click below hits the list's bottom row and the second
		// page is loaded.
		list.setSelection(list.getCount() - 1);
		StartSupport.settle();
		list.getChildAt(list.getChildCount() - 1).performClick();
		StartSupport.settle();
		// Scrolls back to the top, where the fixture's post row is found by its text.
		list.setSelection(0);
		StartSupport.settle();
		int row = list.getPositionForView(StartSupport.withText(list, "Kate's walk"));
		// The long-click listener is called directly with the row view at position minus the first
		// visible position, which opens the delete dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		// Reads the adapter, not the screen, so rows scrolled out of view are counted too.
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Post) shown.add(((Post) list.getAdapter().getItem(i)).subject);
		assertFalse(shown.toString(), shown.contains("Kate's walk"));
		// A set the same size as the list means no subject appears twice after the reload.
		assertEquals(shown.toString(), new HashSet<String>(shown).size(), shown.size());
	}

	/** With no posts and no replies, each tab shows one notice, not the list's 没有更多了. */
	@Test
	public void noPostsNoReplies() throws Exception {
		Activity posts = AccountSupport.fromPersonalTab("account/empty.json", "rosa", "rosapass", R.id.tab_mypost);
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(posts.getWindow().getDecorView()));
		// The list's own footer text must not show alongside the empty notice.
		assertFalse(StartSupport.visibleTexts(posts.getWindow().getDecorView()).contains("没有更多了"));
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
		// The backend starts without signing in, so the request below must go through log-in
		// first.
		StartSupport.startBackend("account/lists.json");
		Activity main = AccountSupport.personalTab();
		new BeauticianShopModel(main).showPetDialog(null); // signed out: log-in, then 我的收藏
		Activity login = StartSupport.follow(main);
		// The log-in screen must show its hints on both fields.
		assertEquals("请输入用户名", ((TextView) login.findViewById(R.id.username)).getHint().toString());
		assertEquals("请输入密码", ((TextView) login.findViewById(R.id.password)).getHint().toString());
		AccountSupport.passwordLogin(login, "kate", "katepass");
		// After log-in, the next started screen is the collection list itself.
		Activity collected = StartSupport.follow(login);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(collected.getWindow().getDecorView());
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
		// With no collections, the only notice shown is the empty one.
		assertEquals(Arrays.asList("暂无数据"), StartSupport.notices(collected.getWindow().getDecorView()));
	}

	@Test
	public void myRecordsShowMyCoins() throws Exception {
		List<String> shown = shownFrom(R.id.tab_integral);
		// The record screen shows the user's name and the coin total as one text.
		assertTrue(shown.toString(), shown.contains("kate") && shown.contains("12乐宠币"));
	}
}
