/*
 * Robolectric tests of the personal centre's two message screens, run over the message records
 * this class names through dataFile. MsgCenterActivity is reached through the top bar icon, and
 * MessageCenterActivity through openCentre. The tests check unread counts and points, list
 * contents, the activity a row opens, and deletions as they show in the records. The static
 * helpers go from the centre's pager to a fragment's view (page), then to its pull-to-refresh list
 * (list), then to a row by adapter position (row).
 */
package com.eltenia.happypet.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eltenia.happypet.backend.BackendServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.MessageCenterActivity;
import com.eltenia.happypet.activity.msgcenter.MsgCenterActivity;
import com.eltenia.happypet.activity.mode_seepost.PostDetailActivityForReply;
import com.eltenia.happypet.start.StartSupport;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The message centres of the personal centre: its message icon's (MsgCenterActivity: the unread counts, a row's list)
 * and its message tab's (MessageCenterActivity: the tabs' unread points and each list).
 */
public class MessageCentreTest extends MessageSupport {

	/**
	 * Overrides MessageSupport's method with this class's message data path.
	 */
	@Override
	String dataFile() {
		return "message/centre.json";
	}

	/** The main screen, its personal tab, then the message tab of the personal centre. */
	public static Activity openCentre() throws Exception {
		Activity main = MessageSupport.personalCentre();
		return StartSupport.open(main, R.id.tab_message);
	}

	/** The icon's centre: the unread counts; the system row opens its list, a message there its target and reads it. */
	@Test
	public void countsListAndTarget() throws Exception {
		Activity main = MessageSupport.personalCentre();
		// The icon in the top bar opens the other centre, checked right after.
		Activity centre = StartSupport.open(main, R.id.top_bar_right_imageview);
		assertTrue(centre instanceof MsgCenterActivity);
		assertEquals("1", ((TextView) centre.findViewById(R.id.tv_system_num)).getText().toString());
		assertEquals("1", ((TextView) centre.findViewById(R.id.tv_social_num)).getText().toString());
		// With no unread order messages, the order count view is gone.
		assertEquals(View.GONE, centre.findViewById(R.id.tv_order_num).getVisibility());
		Activity system = StartSupport.open(centre, R.id.rl_system);
		List<String> shown = StartSupport.visibleTexts(system.getWindow().getDecorView());
		// Rows addressed to another user are not listed.
		assertTrue(shown.toString(), shown.contains("Centre test welcome") && shown.contains("Replier follows you") && !shown.contains("Not for MsgUser"));
		ListView list = (ListView) system.findViewById(R.id.xlistview);
		// The child at getHeaderViewsCount is the first message row below the header.
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		Intent post = StartSupport.nextActivity(system);
		// The extras of the started activity carry 301, that message's target.
		assertTrue(String.valueOf(post), post != null && String.valueOf(post.getExtras()).contains("301"));
		StartSupport.settle();
		// After settle the message is read: its isnew in the records is 0.
		assertEquals("0", BackendServer.records().find("messages", "id", "11").getString("isnew"));
	}

	@Test
	public void listsAndPoints() throws Exception {
		Activity centre = openCentre();
		assertTrue(centre instanceof MessageCenterActivity);
		// unread system and reply messages; the @ message is read
		assertEquals(View.VISIBLE, centre.findViewById(R.id.point1).getVisibility());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.point2).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.point4).getVisibility());
		List<String> shown = StartSupport.visibleTexts(centre.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Centre test welcome") && !shown.contains("Not for MsgUser"));
		centre.findViewById(R.id.tab2).performClick();
		StartSupport.settle();
		shown = StartSupport.visibleTexts(centre.getWindow().getDecorView());
		// tab2 switches the pager to the reply list.
		assertTrue(shown.toString(), shown.contains("Centre test reply") && shown.contains("回复我的主题：My cat"));
		centre.findViewById(R.id.tab4).performClick();
		StartSupport.settle();
		shown = StartSupport.visibleTexts(centre.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("在 Dog day 主题帖中@了你!"));
	}

	/** In the @ list an unread message shows its red point, a read one none. */
	@Test
	public void unreadAtMessageShowsItsPoint() throws Exception {
		BackendServer.records().add("messages", "id", JSON.parseObject("{\"touid\": \"5\", \"kind\": \"at\", \"isnew\": \"1\", "
				+ "\"author\": \"Replier\", \"authorid\": \"6\", \"tid\": \"303\", \"subject\": \"Cat nap\", \"addtime\": \"1700000400\"}"));
		Activity centre = openCentre();
		centre.findViewById(R.id.tab4).performClick();
		StartSupport.settle();
		// The @ list is page 3 of the pager.
		ListView at = list(centre, 3);
		// Both start at -1, which is no visibility constant, so a row that is not found fails the
		// assertions below.
		int unread = -1, read = -1;
		for (int i = 0; i < at.getChildCount(); i++) {
			TextView content = (TextView) at.getChildAt(i).findViewById(R.id.content);
			// Children without a content view, such as the header, are skipped.
			if (content == null) continue;
			if (content.getText().toString().contains("Cat nap")) unread = at.getChildAt(i).findViewById(R.id.red_point).getVisibility();
			if (content.getText().toString().contains("Dog day")) read = at.getChildAt(i).findViewById(R.id.red_point).getVisibility();
		}
		assertEquals(View.VISIBLE, unread);
		assertEquals(View.GONE, read);
	}

	/** A reply opens its post; a system message opens what its systype names. */
	@Test
	public void openTarget() throws Exception {
		Activity centre = openCentre();
		ListView system = list(centre, 0);
		// Child 1 is the first row after the pull-to-refresh header.
		system.getChildAt(1).performClick();
		Intent post = StartSupport.nextActivity(centre);
		assertTrue(String.valueOf(post), post != null && String.valueOf(post.getExtras()).contains("301"));
		centre.findViewById(R.id.tab2).performClick();
		StartSupport.settle();
		ListView replies = list(centre, 1);
		replies.performItemClick(replies.getChildAt(1), 1, 1);
		Intent reply = StartSupport.nextActivity(centre);
		assertEquals(PostDetailActivityForReply.class.getName(), reply.getComponent().getClassName());
		// The reply opens PostDetailActivityForReply with its thread id as key_post_tid.
		assertEquals("301", reply.getStringExtra("key_post_tid"));
	}

	/** A follower's message opens their page; their posts, none in the records, show 暂无数据 under the top bar. */
	@Test
	public void noPostsOfAFollower() throws Exception {
		Activity centre = openCentre();
		// Row 2 of the system list is the follower's message; follow gives the page it opened.
		row(list(centre, 0), 2).performClick();
		Activity replier = StartSupport.follow(centre);
		StartSupport.settle();
		Activity posts = StartSupport.open(replier, R.id.other_tab2);
		StartSupport.emptyNotice(posts.getWindow().getDecorView(), posts.getString(R.string.empty_data));
	}

	/** A long press and the confirmation delete a system message from the list and the backend; one already gone stays. */
	@Test
	public void deleteSystemMessage() throws Exception {
		Activity centre = openCentre();
		// Row 1 is the first system row, message 11.
		row(list(centre, 0), 1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		// find returns null once the record is deleted.
		assertEquals(null, BackendServer.records().find("messages", "id", "11"));
		assertFalse(StartSupport.visibleTexts(centre.getWindow().getDecorView()).contains("Centre test welcome"));
		// a message the server no longer holds: its answer is shown and the row stays
		row(list(centre, 0), 1).performLongClick();
		BackendServer.records().list("messages").remove(BackendServer.records().find("messages", "id", "15"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).contains("消息不存在"));
		assertTrue(StartSupport.visibleTexts(centre.getWindow().getDecorView()).contains("Replier follows you"));
	}

	/** With the server failing the centre still opens, with no unread points and no messages. */
	@Test
	public void serverFailing() throws Exception {
		// The switch is set statically on BackendServer. The finally block turns it off even when
		// an assertion fails, so it cannot carry into later tests.
		BackendServer.failing(true);
		try {
			Activity centre = openCentre();
			assertEquals(View.GONE, centre.findViewById(R.id.point1).getVisibility());
			assertEquals(View.GONE, centre.findViewById(R.id.point2).getVisibility());
			assertFalse(StartSupport.visibleTexts(centre.getWindow().getDecorView()).contains("Centre test welcome"));
		} finally {
			BackendServer.failing(false);
		}
	}

	/** The row at position of the list (the pull-to-refresh header is position 0, and may have scrolled off). */
	static View row(ListView list, int position) {
		// getChildAt counts only visible children, so the adapter position is made relative to the
		// first visible one. With the header scrolled off (first visible 1), position 2 is child
		// 1; a row off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The list of page index of the centre's pager. */
	public static ListView list(Activity centre, int index) {
		// getRefreshableView gives the ListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshListView) page(centre, index).findViewById(R.id.listview)).getRefreshableView();
	}

	/** The view of page index of the centre's pager. */
	static View page(Activity centre, int index) {
		ViewPager pager = (ViewPager) centre.findViewById(R.id.viewpager);
		// The cast requires a FragmentPagerAdapter; the fragment it returns for index gives the
		// view.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}
}
