package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_personal.QuoteFriendActivity;
import com.eltenia.happypet.activity.mode_seepost.ShareWeibaDialogActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.social.photo_handle.ControllerActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** A post opened from the home feed: its text, pictures and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class PostTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/post.json");
	}

	/** The post's row in the home feed, tapped: the detail screen the program starts (with the server failing from then on). */
	private Activity openPost(boolean failing) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		ListView list = (ListView) main.findViewById(R.id.listview);
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		BackendServer.failing(failing);
		try {
			Activity post = StartSupport.follow(main);
			StartSupport.settle();
			return post;
		} finally {
			BackendServer.failing(false);
		}
	}

	/** The replier (uid 9, the backend's session) signed in. */
	private static void signIn() {
		User user = new User();
		user.uid = "9";
		user.username = "Replier";
		CommonParameter.UserState.login(user);
	}

	private static String toast() {
		return StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).toString();
	}

	/** The reply bar's picture button, the album from its menu: the picture picked there goes with the reply. */
	@Test
	public void replyWithAPictureFromTheAlbum() throws Exception {
		signIn();
		Activity post = openPost(false);
		post.findViewById(R.id.tool_button).performClick();
		StartSupport.settle();
		GridView choose = (GridView) post.findViewById(R.id.select_list);
		choose.performItemClick(choose.getChildAt(0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent opened = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(ControllerActivity.class.getName(), opened.getComponent().getClassName());
		String shot = SendPostTest.pickInAlbum(post, opened);
		((EditText) post.findViewById(R.id.content)).setText("A reply with a picture");
		post.findViewById(R.id.send).performClick();
		StartSupport.settle();
		JSONObject reply = BackendServer.records().where("replies", "message", "A reply with a picture").get(0);
		assertTrue(reply.toString(), reply.getJSONArray("pics").getJSONObject(0).getString("url").endsWith(new File(shot).getName()));
	}

	/** An empty reply is not sent; a post the server fails to give shows the network error. */
	@Test
	public void emptyReplyAndServerFailing() throws Exception {
		signIn();
		Activity post = openPost(false);
		int replies = BackendServer.records().where("replies", "tid", "851").size();
		post.findViewById(R.id.send).performClick();
		StartSupport.settle();
		assertEquals("[回复内容不能为空！]", toast());
		assertEquals(replies, BackendServer.records().where("replies", "tid", "851").size());
		post = openPost(true);
		assertTrue(toast(), toast().contains("网络好像有问题"));
		String shown = StartSupport.visibleTexts(post.getWindow().getDecorView()).toString();
		assertTrue(shown, !shown.contains("Post detail subject"));
	}

	@Test
	public void replyAndPraise() throws Exception {
		signIn();
		Activity post = openPost(false);
		((EditText) post.findViewById(R.id.content)).setText("My new reply");
		post.findViewById(R.id.send).performClick();
		post.findViewById(R.id.iv_praise_normal).performClick();
		StartSupport.settle();
		assertEquals("My new reply", BackendServer.records().where("replies", "authorid", "9").get(1).getString("message"));
		assertEquals(1, BackendServer.records().where("praises", "uid", "9").size());
		floor(post, "My new reply");
	}

	/** A floor tapped takes the next text as a comment on it. */
	@Test
	public void commentOnAFloor() throws Exception {
		signIn();
		Activity post = openPost(false);
		floor(post, "A first comment").performClick();
		((EditText) post.findViewById(R.id.content)).setText("Nice floor");
		post.findViewById(R.id.send).performClick();
		StartSupport.settle();
		assertEquals("Nice floor", BackendServer.records().where("comments", "pid", "9001").get(0).getString("comment"));
		floor(post, "Replier: Nice floor");
	}

	/** A face in a reply and in a floor's comment goes to the server in its sent form (:Name:). */
	@Test
	public void facesInAReplyAndACommentSentAsTheirCode() throws Exception {
		signIn();
		Activity post = openPost(false);
		((EditText) post.findViewById(R.id.content)).setText("真乖[e]YangCongTou01[/e]");
		post.findViewById(R.id.send).performClick();
		StartSupport.settle();
		assertEquals(1, BackendServer.records().where("replies", "message", "真乖:YangCongTou01:").size());
		floor(post, "A first comment").performClick();
		((EditText) post.findViewById(R.id.content)).setText("好看[e]YangCongTou01[/e]");
		post.findViewById(R.id.send).performClick();
		StartSupport.settle();
		assertEquals("9001", BackendServer.records().find("comments", "comment", "好看:YangCongTou01:").getString("pid"));
	}

	/** The post's floors: the count of all over the first only, each floor's own comments (three of four); a floor's long press reports it. */
	@Test
	public void floorsWithTheirComments() throws Exception {
		signIn();
		Activity post = openPost(false);
		String busy = StartSupport.visibleTexts(floor(post, "A busy floor")).toString(), quiet = StartSupport.visibleTexts(floor(post, "A quiet floor")).toString();
		assertTrue(busy, busy.contains("Talk three") && !busy.contains("Talk four") && busy.contains("查看更多评论") && !busy.contains("全部评论"));
		assertTrue(quiet, !quiet.contains("Talk") && !quiet.contains("全部评论"));
		String first = StartSupport.visibleTexts(floor(post, "A first comment")).toString();
		assertTrue(first, first.contains("全部评论(3)") && !first.contains("Talk"));
		floor(post, "A busy floor").performLongClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("[举报, 取消]", StartSupport.visibleTexts(menu).toString());
		menu.findViewById(R.id.btn_report).performClick();
		StartSupport.settle();
		assertTrue(BackendServer.records().find("reports", "pid", "9002", "uid", "9") != null);
	}

	/** A floor's more comments: the floor over all its comments; a comment sent there, kept and shown with its words. */
	@Test
	public void aFloorsMoreComments() throws Exception {
		signIn();
		Activity post = openPost(false);
		floor(post, "A busy floor").findViewById(R.id.tv_more_comment).performClick();
		Activity comments = StartSupport.follow(post);
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(comments.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("A busy floor") && shown.contains("Replier: Talk one") && shown.contains("Poster 回复 Replier: Talk two")
				&& shown.contains("Poster: Talk four"));
		((EditText) comments.findViewById(R.id.content)).setText("说得对");
		comments.findViewById(R.id.send).performClick();
		StartSupport.settle();
		assertEquals("9002", BackendServer.records().find("comments", "comment", "说得对").getString("pid"));
		shown = StartSupport.visibleTexts(comments.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Replier: 说得对"));
	}

	/** A floor's more comments: a face in the comment goes to the server in its sent form (:Name:). */
	@Test
	public void aFaceInACommentSentAsItsCode() throws Exception {
		signIn();
		Activity post = openPost(false);
		floor(post, "A busy floor").findViewById(R.id.tv_more_comment).performClick();
		Activity comments = StartSupport.follow(post);
		StartSupport.settle();
		((EditText) comments.findViewById(R.id.content)).setText("好可爱[e]YangCongTou01[/e]");
		comments.findViewById(R.id.send).performClick();
		StartSupport.settle();
		assertEquals("9002", BackendServer.records().find("comments", "comment", "好可爱:YangCongTou01:").getString("pid"));
	}

	/** A floor's more comments: another user's comment tapped, the comment sent goes to its author. */
	@Test
	public void aCommentAnsweredOnTheMoreCommentsScreen() throws Exception {
		signIn();
		BackendServer.records().add("comments", "id", JSON.parseObject("{\"tid\": \"851\", \"pid\": \"9002\", \"authorid\": \"10\", \"comment\": \"Talk five\", \"dateline\": \"1767227500\"}"));
		Activity post = openPost(false);
		floor(post, "A busy floor").findViewById(R.id.tv_more_comment).performClick();
		Activity comments = StartSupport.follow(post);
		StartSupport.settle();
		// a tap on the comment's words (after its author's name)
		TextView talk = StartSupport.withText(comments.getWindow().getDecorView(), "Walker: Talk five");
		((Spanned) talk.getText()).getSpans(talk.length() - 1, talk.length(), ClickableSpan.class)[0].onClick(talk);
		((EditText) comments.findViewById(R.id.content)).setText("我也看到了");
		comments.findViewById(R.id.send).performClick();
		StartSupport.settle();
		assertEquals("10", BackendServer.records().find("comments", "comment", "我也看到了").getString("touid"));
		String shown = StartSupport.visibleTexts(comments.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Replier 回复 Walker: 我也看到了"));
	}

	/** A reply the server fails to take keeps its words in the box, to be sent again. */
	@Test
	public void aFailedReplyKeepsItsWords() throws Exception {
		signIn();
		Activity post = openPost(false);
		EditText box = (EditText) post.findViewById(R.id.content);
		box.setText("A reply sent twice");
		BackendServer.failing(true);
		try {
			post.findViewById(R.id.send).performClick();
			StartSupport.settle();
		} finally {
			BackendServer.failing(false);
		}
		assertEquals("A reply sent twice", box.getText().toString());
		post.findViewById(R.id.send).performClick();
		StartSupport.settle();
		assertEquals(1, BackendServer.records().where("replies", "message", "A reply sent twice").size());
	}

	/** A comment on a floor, then the next words typed go to the post as a reply. */
	@Test
	public void aReplyAfterACommentOnAFloor() throws Exception {
		signIn();
		Activity post = openPost(false);
		floor(post, "A quiet floor").performClick();
		((EditText) post.findViewById(R.id.content)).setText("Quiet indeed");
		post.findViewById(R.id.send).performClick();
		StartSupport.settle();
		((EditText) post.findViewById(R.id.content)).setText("Back to the post");
		post.findViewById(R.id.send).performClick();
		StartSupport.settle();
		assertEquals("851", BackendServer.records().find("replies", "message", "Back to the post").getString("tid"));
		floor(post, "Back to the post");
	}

	/** How far down the screen's content the view stands (0: at its top), or -1 with no height. */
	private static int top(View v) {
		int[] at = new int[2], content = new int[2];
		v.getLocationInWindow(at);
		v.getRootView().findViewById(android.R.id.content).getLocationInWindow(content);
		return v.getHeight() == 0 ? -1 : at[1] - content[1];
	}

	/** The floor of the post's list that shows the text, scrolled to as a user scrolls. */
	private static View floor(Activity post, String text) {
		ListView floors = (ListView) post.findViewById(R.id.xlistview);
		for (int i = floors.getHeaderViewsCount(); i < floors.getCount(); i++) {
			floors.setSelection(i);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			View floor = floors.getChildAt(i - floors.getFirstVisiblePosition());
			if (StartSupport.visibleTexts(floor).contains(text)) return floor;
		}
		throw new AssertionError("no floor shows " + text);
	}

	/** The share panel (its share answers cancelled) collects the post, then reports it. */
	@Test
	public void collectAndReportFromTheSharePanel() throws Exception {
		signIn();
		Activity post = openPost(false);
		sharePanelAction(post, "收藏");
		assertEquals(1, BackendServer.records().where("favorites", "uid", "9").size());
		sharePanelAction(post, "举报");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		StartSupport.settle();
		assertEquals("851", BackendServer.records().where("reports", "uid", "9").get(0).getString("tid"));
		assertTrue(post.isFinishing());
	}

	private static void sharePanelAction(Activity post, String action) throws Exception {
		post.findViewById(R.id.top_bar_right_imageview).performClick();
		StartSupport.settle();
		View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ArrayList<View> found = new ArrayList<View>();
		panel.findViewsWithText(found, action, View.FIND_VIEWS_WITH_TEXT);
		View button = found.get(0);
		while (!button.hasOnClickListeners()) button = (View) button.getParent();
		button.performClick();
		StartSupport.settle();
	}

	/** The share panel's 乐宠圈子: the user's friends, the one tapped, the words typed in the dialog, and the post shared to them. */
	@Test
	public void sharedToAFriendInTheForum() throws Exception {
		signIn();
		Activity post = openPost(false);
		sharePanelAction(post, "乐宠圈子");
		Intent picking = shadowOf(post).getNextStartedActivityForResult().intent;
		Activity friends = Robolectric.buildActivity(QuoteFriendActivity.class, picking).setup().get();
		SendPostTest.pickFriend(friends, "Runner");
		shadowOf(post).receiveResult(picking, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
		Intent asking = shadowOf(post).getNextStartedActivityForResult().intent;
		Activity words = Robolectric.buildActivity(ShareWeibaDialogActivity.class, asking).setup().get();
		((EditText) words.findViewById(R.id.et_content)).setText("Look at this");
		words.findViewById(R.id.btn_send).performClick();
		shadowOf(post).receiveResult(asking, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
		StartSupport.settle();
		assertEquals("[分享成功]", toast());
		JSONObject share = BackendServer.records().where("shares", "uid", "9").get(0);
		assertEquals("851 11 Look at this", share.getString("tid") + " " + share.getString("uidlist") + " " + share.getString("content"));
	}

	@Test
	public void postWithItsComments() throws Exception {
		Activity post = openPost(false);
		String shown = StartSupport.visibleTexts(post.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Post detail subject"));
		// the top bar (back arrow, 帖子详情, share) over the post, the reply bar at the bottom; 表情 opens the faces under it, all keep their room
		View bar = post.findViewById(R.id.title_post_text), list = post.findViewById(R.id.xlistview), reply = post.findViewById(R.id.reply_tools);
		assertEquals("帖子详情", ((TextView) bar).getText().toString());
		assertTrue(top(post.findViewById(R.id.top_bar_left_imageview)) == 0 && top(post.findViewById(R.id.top_bar_right_imageview)) == 0 && top(bar) == 0 && top(list) > 0);
		assertEquals(post.findViewById(android.R.id.content).getHeight(), top(reply) + reply.getHeight());
		post.findViewById(R.id.face_button).performClick();
		StartSupport.settle();
		assertTrue(post.findViewById(R.id.viewpager).isShown() && top(post.findViewById(R.id.viewpager)) > top(reply));
		assertTrue(bar.getHeight() > 0 && post.findViewById(R.id.top_bar_left_imageview).getHeight() > 0 && post.findViewById(R.id.content).getHeight() > 0 && list.getHeight() > 0);
		// those who praised it, listed
		Activity praisers = StartSupport.open(post, R.id.layout_zanshare);
		shown = StartSupport.visibleTexts(praisers.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Poster"));
		floor(post, "A first comment");
	}
}
