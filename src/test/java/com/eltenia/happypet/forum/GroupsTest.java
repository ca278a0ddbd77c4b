package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Groups: the user's club from the left menu with its detail; the add entry lists the groups of a category, and the user joins one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class GroupsTest {

	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("forum/groups.json");
	}

	/** The main screen of the signed-in user (uid 9). */
	private static Activity signedInMain() throws Exception {
		User user = new User();
		user.uid = "9";
		user.username = "Joiner";
		CommonParameter.UserState.login(user);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		return main;
	}

	/** The signed-in user's cell of the left menu's groups, tapped: the screen it opens (the last cell adds a group). */
	static Activity openGroupCell(boolean last) throws Exception {
		Activity main = signedInMain();
		GridView groups = (GridView) main.findViewById(R.id.left_menu_guanzhu_content);
		int cell = last ? groups.getCount() - 1 : 0;
		groups.performItemClick(groups.getChildAt(cell), cell, 0);
		return StartSupport.follow(main);
	}

	@Test
	public void myClubAndItsDetail() throws Exception {
		Activity club = openGroupCell(false);
		StartSupport.settle();
		club.findViewById(R.id.iv_addquanzi).performClick();
		Activity detail = StartSupport.follow(club);
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(detail.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Cat lovers") && shown.contains("Cats and their people") && shown.contains("Joiner"));
		// 分享 opens the share panel; the club's back arrow closes the club
		TextView share = (TextView) detail.findViewById(R.id.top_bar_right_textview);
		assertTrue(share.getHeight() > 0 && "分享".equals(share.getText().toString()));
		share.performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		closedByItsBackArrow(club);
	}

	/** The user's only group left from its detail: the left menu's groups keep only the add cell. */
	@Test
	public void leavingTheLastGroupLeavesTheAddCell() throws Exception {
		Activity main = signedInMain();
		GridView groups = (GridView) main.findViewById(R.id.left_menu_guanzhu_content);
		assertEquals(2, groups.getCount());
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		Activity club = StartSupport.follow(main);
		StartSupport.settle();
		club.findViewById(R.id.iv_addquanzi).performClick();
		Activity detail = StartSupport.follow(club);
		StartSupport.settle();
		detail.findViewById(R.id.iv_add_delete).performClick();
		StartSupport.settle();
		assertEquals(null, BackendServer.records().find("groupMembers", "fid", "5", "uid", "9"));
		assertEquals(1, groups.getCount());
	}

	/** The page's back arrow (cancel), a picture on screen, tapped: the page closes. */
	private static void closedByItsBackArrow(Activity page) {
		ImageButton back = (ImageButton) page.findViewById(R.id.cancel);
		assertTrue(back.getDrawable() != null && back.getHeight() > 0);
		back.performClick();
		assertTrue(page.isFinishing());
	}

	/** A tag on a post of the club opens the tag's page with its posts. */
	@Test
	public void aTagsPostsFromTheClub() throws Exception {
		Activity club = openGroupCell(false);
		StartSupport.settle();
		ArrayList<View> tags = new ArrayList<View>();
		club.getWindow().getDecorView().findViewsWithText(tags, "Sleepy cats", View.FIND_VIEWS_WITH_TEXT);
		tags.get(0).performClick();
		Activity tag = StartSupport.follow(club);
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(tag.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Cats asleep anywhere") && shown.contains("Asleep on the keyboard") && !shown.contains("Husky howling"));
		closedByItsBackArrow(tag);
	}

	/** The tag's 最热 tab: its posts, of every group, most viewed first. */
	@Test
	public void aTagsHottestPostsFirst() throws Exception {
		StartSupport.startBackend("forumfind/tags.json");
		Activity club = openGroupCell(false);
		StartSupport.settle();
		ArrayList<View> tags = new ArrayList<View>();
		club.getWindow().getDecorView().findViewsWithText(tags, "Window cats", View.FIND_VIEWS_WITH_TEXT);
		tags.get(0).performClick();
		Activity tag = StartSupport.follow(club);
		StartSupport.settle();
		List<String> posts = Arrays.asList("Rain on the glass", "Sun on the sill", "Birds outside", "Kitten nap");
		List<String> shown = scrolled(tag);
		shown.retainAll(posts);
		assertEquals("[Rain on the glass, Sun on the sill, Birds outside]", shown.toString());
		tag.findViewById(R.id.tab_2).performClick();
		StartSupport.settle();
		shown = scrolled(tag);
		shown.retainAll(posts);
		assertEquals("[Sun on the sill, Birds outside, Rain on the glass]", shown.toString());
	}

	/** The texts the page's list shows as a user scrolls it from its top to its end, each once, in order. */
	static List<String> scrolled(Activity page) {
		return scrolled(((PullToRefreshListView) page.findViewById(R.id.listview1)).getRefreshableView(), null);
	}

	/** The texts the list shows as a user scrolls it from its top, each once, in order: to its end, or until it shows the text until. */
	static List<String> scrolled(ListView list, String until) {
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < list.getCount() && !seen.contains(until); i++) {
			list.setSelection(i);
			shadowOf(Looper.getMainLooper()).idle();
			for (String text : StartSupport.visibleTexts(list)) if (!seen.contains(text)) seen.add(text);
		}
		return seen;
	}

	@Test
	public void findAndJoinAGroup() throws Exception {
		Activity add = openGroupCell(true);
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(add.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Dogs") && shown.contains("Husky friends"));
		add.findViewById(R.id.add_delete).performClick();
		StartSupport.settle();
		assertEquals(1, BackendServer.records().where("groupMembers", "fid", "4").size());
	}
}
