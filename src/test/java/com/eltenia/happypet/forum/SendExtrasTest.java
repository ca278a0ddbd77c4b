/*
 * Exercises the post send screen, AddThreadActivity, reached through ActivitiesTest's group and
 * post menu helpers, with the PhoneCamera shadow in place and a backend seeded from
 * forum/sendextras.json. Each test is logged in first and has its send screens closed afterwards,
 * both by ActivitiesTest's own methods. Screens started for a result are built by hand from the
 * recorded intent, and their results are handed back with receiveResult. A send is completed by
 * building SendThreadService from the service intent the send button started and running one
 * command; the test then checks the backend's posts and, for drafts, ThreadModel's table.
 */
package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.social.activity.AddThreadActivity;
import com.eltenia.happypet.social.activity.HotInfoActivity;
import com.eltenia.happypet.social.activity.MediaRecorderActivity;
import com.eltenia.happypet.social.activity.FilterPhotoActivity;
import com.eltenia.happypet.social.activity.PicListActivity;
import com.eltenia.happypet.social.activity.VideoPlayerActivity;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.service.SendThreadService;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.view.DecorateView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The send screen's extras, opened from a group's post menu as ActivitiesTest opens it: a sticker on the picture, a video clip, a draft. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp", shadows = PhoneCamera.class)
public class SendExtrasTest {

	/**
	 * Runs once per class, so all tests share one seeded backend.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/sendextras.json");
	}

	@Before
	public void logIn() {
		// Reuses ActivitiesTest's login so these tests start from the same signed-in user.
		new ActivitiesTest().logIn();
	}

	@After
	public void closeSendScreens() {
		// Closes every send screen recorded in ActivitiesTest.sendScreens, including the reopened
		// draft added in draftOpenedAndSent.
		new ActivitiesTest().closeSendScreens();
	}

	/** The filter screen's sticker button: the sticker packs, a pack's stickers, the one tapped on the picture, and the post sent with it. */
	@Test
	public void stickerOnThePicture() throws Exception {
		AddThreadActivity send = (AddThreadActivity) ActivitiesTest.postScreen(ActivitiesTest.openGroup(), "拍照");
		Activity filter = ActivitiesTest.filterScreen(send);
		Activity stickers = StartSupport.open(filter, R.id.sticker_rl);
		String shown = StartSupport.visibleTexts(stickers.getWindow().getDecorView()).toString();
		// the recommended pack, then every pack
		assertTrue(shown, shown.contains("推荐, Party hats, 全部, Party hats, Bones"));
		ArrayList<View> packs = new ArrayList<View>();
		stickers.getWindow().getDecorView().findViewsWithText(packs, "Party hats", View.FIND_VIEWS_WITH_TEXT);
		((ViewGroup) packs.get(0).getParent()).findViewById(R.id.sticker).performClick();
		GridView pack = (GridView) stickers.findViewById(R.id.photo_list_grid);
		// its stickers' pictures arrive
		StartSupport.settle();
		assertEquals(2, pack.getChildCount());
		pack.performItemClick(pack.getChildAt(0), 0, 0);
		// Picking a sticker closes the sticker screen at once; the sticker is then added to the
		// filter screen's picture.
		assertTrue(stickers.isFinishing());
		StartSupport.settle();
		ViewGroup picture = (ViewGroup) filter.findViewById(R.id.at_image_layout);
		assertTrue(picture.getChildAt(picture.getChildCount() - 1) instanceof DecorateView);
		filter.findViewById(R.id.next).performClick();
		StartSupport.settle();
		assertTrue(filter.isFinishing());
		// The filter screen's own intent serves as the request, standing in for the result
		// delivery Robolectric does not do.
		shadowOf(send).receiveResult(filter.getIntent(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		// the picture in the post keeps its sticker
		assertEquals(1, send.uploadPhotoList.get(0).stickerList.size());
		((EditText) send.findViewById(R.id.content)).setText("A hat on the husky");
		send.findViewById(R.id.top_bar_right_textview).performClick();
		// The send button only starts the service; create plus one startCommand (flags 0, start id
		// 1) does the sending, and settle lets its uploads finish.
		Robolectric.buildService(SendThreadService.class, shadowOf(send).getNextStartedService()).create().startCommand(0, 1);
		StartSupport.settle();
		JSONObject sent = BackendServer.records().where("posts", "message", "A hat on the husky").get(0);
		assertEquals(1, sent.getJSONArray("pics").size());
	}

	/** The text written (the picture strip gives way to the keyboard), then 图片: the strip shows, and the title, the text and the tools' icons stay on screen above it. */
	@Test
	public void pictureStripUnderTheContent() throws Exception {
		Activity send = ActivitiesTest.postScreen(ActivitiesTest.openGroup(), "文字");
		View strip = send.findViewById(R.id.recyclerView);
		// the text tapped (it takes the focus) and written
		send.findViewById(R.id.content).requestFocus();
		((EditText) send.findViewById(R.id.content)).setText("A walk by the river");
		StartSupport.settle();
		assertFalse(strip.isShown());
		send.findViewById(R.id.show_input_img).performClick();
		StartSupport.settle();
		assertTrue(strip.isShown());
		for (int id : new int[] { R.id.title, R.id.content, R.id.show_input_char, R.id.show_input_img, R.id.share_choice, R.id.topicIco, R.id.show_faceview }) {
			View view = send.findViewById(id);
			Rect shown = new Rect();
			// The global visible rect must cover the view's full height, so a view partly pushed
			// off screen by the strip fails this check.
			assertTrue(view.getResources().getResourceEntryName(id) + " " + view.getHeight(), view.getHeight() > 0 && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight());
		}
	}

	/** A face picked at the end of the text, then a letter typed: the letter follows the face. */
	@Test
	public void letterTypedAfterAFace() throws Exception {
		Activity send = ActivitiesTest.postScreen(ActivitiesTest.openGroup(), "文字");
		EditText content = (EditText) send.findViewById(R.id.content);
		// the text written in holds the focus, as the phone reports it
		content.requestFocus();
		// Robolectric does not report focus by itself; setting the activity's current focus lets
		// the face picker find the text box to insert into.
		shadowOf(send).setCurrentFocus(content);
		content.setText("Good boy");
		// The cursor is put at the end, so the face lands after "Good boy".
		content.setSelection(content.length());
		send.findViewById(R.id.show_faceview).performClick();
		StartSupport.settle();
		GridView faces = (GridView) ((ViewGroup) send.findViewById(R.id.viewpager)).getChildAt(0);
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		// Typing is imitated by inserting at the cursor; the letter follows the face only if the
		// picker left the cursor after the face's closing tag.
		content.getText().insert(content.getSelectionStart(), "!");
		String text = content.getText().toString();
		assertTrue(text, text.startsWith("Good boy[e]") && text.endsWith("[/e]!"));
	}

	/** The menu's album entry: the phone's pictures (PicListActivity), two ticked, through the filter screen back to the send screen, and sent. */
	@Test
	public void albumPicturesSent() throws Exception {
		PhonePictures phone = PhonePictures.onThePhone();
		// Two pictures go in the Camera folder and one in Dogs; the grid's two cells show that the
		// Camera folder is the one shown first.
		phone.picture("Camera");
		phone.picture("Camera");
		phone.picture("Dogs");
		AddThreadActivity send = (AddThreadActivity) ActivitiesTest.postScreen(ActivitiesTest.openGroup(), "相册");
		Intent opened = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(PicListActivity.class.getName(), opened.getComponent().getClassName());
		Activity album = Robolectric.buildActivity(PicListActivity.class, opened).setup().get();
		StartSupport.settle();
		// the combined album, the camera's pictures, shown first
		assertEquals("手机相册", ((TextView) album.findViewById(R.id.selector)).getText().toString());
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		assertEquals(2, grid.getChildCount());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// Both cells are ticked; the second passes position 1.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		album.findViewById(R.id.bottom_title).performClick();
		// the pictures saved for the filter screen, which with more than one hands them straight to the send screen
		// (the send screen's own start of the album, if the started list still holds it, is passed over)
		Intent next = StartSupport.nextActivity(album);
		while (!FilterPhotoActivity.class.getName().equals(next.getComponent().getClassName())) next = StartSupport.nextActivity(album);
		Activity filter = Robolectric.buildActivity(FilterPhotoActivity.class, next).setup().get();
		StartSupport.settle();
		// With more than one picture, the filter screen closes at once and the album closes with
		// it, leaving its result for the send screen.
		assertTrue(filter.isFinishing() && album.isFinishing());
		shadowOf(send).receiveResult(opened, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		((EditText) send.findViewById(R.id.content)).setText("Two from the album");
		send.findViewById(R.id.top_bar_right_textview).performClick();
		Robolectric.buildService(SendThreadService.class, shadowOf(send).getNextStartedService()).create().startCommand(0, 1);
		StartSupport.settle();
		JSONObject sent = BackendServer.records().where("posts", "message", "Two from the album").get(0);
		assertEquals(2, sent.getJSONArray("pics").size());
	}

	/** The menu's video entry: the recorder (its clip the setting's file), the clip back on the send screen, played when tapped, and sent with the post. */
	@Test
	public void videoClipSent() throws Exception {
		File clip = File.createTempFile("walk", ".mp4");
		FileOutputStream out = new FileOutputStream(clip);
		out.write("a recorded clip".getBytes());
		out.close();
		// The recorder hands back the file named by this property as its clip; it is cleared right
		// after the done tap so no later test records the same file.
		System.setProperty("happypet.video.file", clip.getPath());
		AddThreadActivity send = (AddThreadActivity) ActivitiesTest.postScreen(ActivitiesTest.openGroup(), "视频");
		Intent recording = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(MediaRecorderActivity.class.getName(), recording.getComponent().getClassName());
		Activity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, recording).setup().get();
		recorder.findViewById(R.id.media_recorder_done).performClick();
		System.clearProperty("happypet.video.file");
		assertTrue(recorder.isFinishing());
		String recorded = shadowOf(recorder).getResultIntent().getStringExtra("output");
		// Equal lengths show that the recorder returned the prepared clip's content under its
		// output path.
		assertEquals(clip.length(), new File(recorded).length());
		shadowOf(send).receiveResult(recording, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
		// the clip in the send screen's pictures: tapped, the player opens on it
		StartSupport.settle();
		RecyclerView pictures = (RecyclerView) send.findViewById(R.id.recyclerView);
		assertEquals(1, pictures.getChildCount());
		pictures.getChildAt(0).findViewById(R.id.sticker).performClick();
		Intent playing = StartSupport.nextActivity(send);
		assertEquals(VideoPlayerActivity.class.getName(), playing.getComponent().getClassName());
		assertEquals(recorded, playing.getStringExtra("path"));
		// Building the player checks only that it starts on that intent without throwing.
		Robolectric.buildActivity(VideoPlayerActivity.class, playing).setup();
		((EditText) send.findViewById(R.id.content)).setText("Our walk on video");
		send.findViewById(R.id.top_bar_right_textview).performClick();
		Robolectric.buildService(SendThreadService.class, shadowOf(send).getNextStartedService()).create().startCommand(0, 1);
		StartSupport.settle();
		JSONObject sent = BackendServer.records().where("posts", "message", "Our walk on video").get(0);
		// isvideo "1" marks a video post; its videoid leads to the video record holding the
		// uploaded clip.
		assertEquals("1", sent.getString("isvideo"));
		JSONObject video = BackendServer.records().find("videos", "videoid", sent.getString("videoid"));
		assertEquals("http://bbs.forum.example/video/" + new File(recorded).getName(), video.getString("url"));
		// The cover is the thumbnail file the recorder returned, stored under the same server
		// folder as the clip.
		assertEquals("http://bbs.forum.example/video/" + new File(shadowOf(recorder).getResultIntent().getStringExtra("thumb")).getName(), sent.getString("videocover"));
	}

	/** The send screen's topic button: the topics (no activity's tag), most viewed first; the one tapped goes with the post. */
	@Test
	public void topicPicked() throws Exception {
		AddThreadActivity send = (AddThreadActivity) ActivitiesTest.postScreen(ActivitiesTest.openGroup(), "文字");
		send.findViewById(R.id.topicIco).performClick();
		Intent picking = shadowOf(send).getNextStartedActivityForResult().intent;
		Activity topics = Robolectric.buildActivity(HotInfoActivity.class, picking).setup().get();
		StartSupport.settle();
		// Only topics are listed, most viewed first; no activity's tag appears.
		assertEquals("[Husky hikes, Rainy walks]", StartSupport.visibleTexts(topics.findViewById(R.id.tag_list)).toString());
		ArrayList<View> rows = new ArrayList<View>();
		topics.findViewById(R.id.tag_list).findViewsWithText(rows, "Rainy walks", View.FIND_VIEWS_WITH_TEXT);
		rows.get(0).performClick();
		// Tapping a topic row closes the topic screen at once with the pick as its result.
		assertTrue(topics.isFinishing());
		shadowOf(send).receiveResult(picking, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
		((EditText) send.findViewById(R.id.content)).setText("Walk in the rain");
		send.findViewById(R.id.top_bar_right_textview).performClick();
		Robolectric.buildService(SendThreadService.class, shadowOf(send).getNextStartedService()).create().startCommand(0, 1);
		StartSupport.settle();
		String tags = BackendServer.records().where("posts", "message", "Walk in the rain").get(0).getString("tags");
		// Only the picked topic is sent, not the other one listed.
		assertTrue(tags, tags.contains("Rainy walks") && !tags.contains("Husky hikes"));
	}

	/** A text post left with the send screen's back button and kept (保存草稿箱): the drafts screen opened from "我的帖子", where it is shown. */
	private static ListView keptDraft() throws Exception {
		Activity send = ActivitiesTest.postScreen(ActivitiesTest.openGroup(), "文字");
		((EditText) send.findViewById(R.id.title)).setText("Walk draft");
		((EditText) send.findViewById(R.id.content)).setText("Kept for later");
		send.findViewById(R.id.top_bar_left_imageview).performClick();
		// The back arrow opens a popup; its btn_iamgefilter entry keeps the post as a draft and
		// closes the send screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_iamgefilter).performClick();
		assertTrue(send.isFinishing());
		// A fresh main screen is built because the send screen's group screen is not reused.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		main.findViewById(R.id.tab_mypost).performClick();
		Activity posts = StartSupport.follow(main);
		// the drafts' count by the drafts button
		assertEquals("1", ((TextView) posts.findViewById(R.id.point_num)).getText().toString());
		posts.findViewById(R.id.top_bar_right_textview).performClick();
		Activity drafts = StartSupport.follow(posts);
		String shown = StartSupport.visibleTexts(drafts.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Walk draft, Kept for later"));
		return (ListView) drafts.findViewById(R.id.listview);
	}

	/** The draft tapped opens on the send screen as it was kept, and sent from there it leaves the drafts. */
	@Test
	public void draftOpenedAndSent() throws Exception {
		ListView list = keptDraft();
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The drafts screen is the list's context; tapping the draft starts the send screen, built
		// here from that started intent.
		ActivityController<AddThreadActivity> reopened = Robolectric.buildActivity(AddThreadActivity.class, StartSupport.nextActivity((Activity) list.getContext())).setup();
		// Added so that @After closes this send screen too.
		ActivitiesTest.sendScreens.add(reopened);
		Activity send = reopened.get();
		assertEquals("Kept for later", ((EditText) send.findViewById(R.id.content)).getText().toString());
		send.findViewById(R.id.top_bar_right_textview).performClick();
		Robolectric.buildService(SendThreadService.class, shadowOf(send).getNextStartedService()).create().startCommand(0, 1);
		StartSupport.settle();
		// The draft keeps its group, so the sent post carries fid "6" as the group in which it was
		// written.
		assertEquals("6", BackendServer.records().where("posts", "subject", "Walk draft").get(0).getString("fid"));
		// After a successful send the draft is gone from ThreadModel's table as well as from the
		// list.
		assertTrue(new ThreadModel(send).getThreadList("8").isEmpty());
	}

	/** A long press on the draft and the dialog's delete: it leaves the list and the table. */
	@Test
	public void draftDeleted() throws Exception {
		ListView list = keptDraft();
		// The long-click listener is called directly with the first row and position 0, as a long
		// press on that row would call it.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		StartSupport.settle();
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(new ThreadModel(list.getContext()).getThreadList("8").isEmpty());
	}

	/** The server failing while the post goes: no post stands, and the post stays in the drafts. */
	@Test
	public void serverFailingKeepsTheDraft() throws Exception {
		Activity send = ActivitiesTest.postScreen(ActivitiesTest.openGroup(), "文字");
		((EditText) send.findViewById(R.id.content)).setText("Never arrives");
		send.findViewById(R.id.top_bar_right_textview).performClick();
		// The failing switch covers only the service run, so the send screen's own steps succeed
		// and only the upload fails.
		BackendServer.failing(true);
		try {
			Robolectric.buildService(SendThreadService.class, shadowOf(send).getNextStartedService()).create().startCommand(0, 1);
			StartSupport.settle();
		} finally {
			BackendServer.failing(false);
		}
		assertTrue(BackendServer.records().where("posts", "message", "Never arrives").isEmpty());
		// The unsent post remains as one draft in ThreadModel's table.
		assertEquals(1, new ThreadModel(send).getThreadList("8").size());
	}
}
