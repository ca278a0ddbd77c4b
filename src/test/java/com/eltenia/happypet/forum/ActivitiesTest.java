/*
 * Drives the forum screens opened from the home feed, the activity list, group and topic pages,
 * and the send screen with its camera and filter steps, against a backend that is loaded once for
 * the class. Each test first logs in a fixed user in memory and then builds MainActivity, opening
 * the page under test from the feed's icon or from a tag found by scrolling the feed. postScreen,
 * filterScreen and shoot walk a post through the menu, the send screen, the camera and the filter
 * screen, handing activity results back by hand with receiveResult. The started send screens are
 * kept in sendScreens and are destroyed after every test. Posting is finished by running
 * SendThreadService directly from the intent the screen started.
 */
package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.social.activity.AddThreadActivity;
import com.eltenia.happypet.social.activity.CameraActivity;
import com.eltenia.happypet.social.activity.FilterPhotoActivity;
import com.eltenia.happypet.social.activity.PicListActivity;
import com.eltenia.happypet.social.service.SendThreadService;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The activities, opened from the home feed's icon: the list, an activity's detail with its posts, taking part; a group's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp", shadows = PhoneCamera.class)
public class ActivitiesTest {

	/**
	 * Runs once before all tests of the class rather than before each, so every test here works on
	 * the same fixture.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/activities.json");
	}

	@Before
	public void logIn() {
		// The user is held in CommonParameter only, with no backend login; uid 8 is what the join
		// and post records are checked against below.
		User user = new User();
		user.uid = "8";
		user.username = "Poster";
		// the share settings a signed-in user's record carries
		user.shared_qzone = user.shared_sina = user.shared_wxtimeline = "0";
		CommonParameter.UserState.login(user);
	}

	private static Activity textPostScreen(Activity screen) throws Exception {
		return postScreen(screen, "文字");
	}

	/** The screen's post button, then the menu's entry of that name: the send screen. */
	static Activity postScreen(Activity screen, String entry) throws Exception {
		// The default post button is the bottom camera icon that group and activity pages share.
		return postScreen(screen, R.id.bottom_activity_camera, entry);
	}

	static Activity postScreen(Activity screen, int button, String entry) throws Exception {
		screen.findViewById(button).performClick();
		StartSupport.settle();
		ArrayList<View> items = new ArrayList<View>();
		// With FIND_VIEWS_WITH_TEXT, every view whose text contains the entry is collected,
		// ignoring case, in tree order.
		screen.getWindow().getDecorView().findViewsWithText(items, entry, View.FIND_VIEWS_WITH_TEXT);
		// the menu stands over the screen, after its own texts (a "视频" tab)
		View item = items.get(items.size() - 1);
		while (!item.hasOnClickListeners()) item = (View) item.getParent();
		item.performClick();
		Intent next = StartSupport.nextActivity(screen);
		assertEquals(AddThreadActivity.class.getName(), next.getComponent().getClassName());
		// The send screen is built from the exact intent its caller started, so extras such as the
		// group reach it. The controller is kept so the screen can be destroyed after the test.
		ActivityController<AddThreadActivity> send = Robolectric.buildActivity(AddThreadActivity.class, next).setup();
		sendScreens.add(send);
		return send.get();
	}

	/** The camera screen opened by the send screen's "拍照" (CameraActivity on the phone's camera): the shutter tapped, the picture taken, confirmed; the filter screen the send screen goes on to. */
	static Activity filterScreen(Activity send) throws Exception {
		// The send screen opens the camera for a result, and that intent carries the filepath
		// extra the camera writes to.
		Intent opened = shadowOf(send).getNextStartedActivityForResult().intent;
		Activity camera = Robolectric.buildActivity(CameraActivity.class, opened).setup().get();
		shoot(camera);
		// the picture written where asked and shown, to retake or confirm
		assertTrue(new File(opened.getStringExtra("filepath")).length() > 0);
		assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_controll_confirm).getVisibility());
		camera.findViewById(R.id.camera_controll_confirm).performClick();
		assertTrue(camera.isFinishing());
		// The camera's result is handed back to the send screen under the same intent it was
		// started with, which makes the send screen start the filter screen next.
		shadowOf(send).receiveResult(opened, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		Intent editing = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(FilterPhotoActivity.class.getName(), editing.getComponent().getClassName());
		Activity filter = Robolectric.buildActivity(FilterPhotoActivity.class, editing).setup().get();
		StartSupport.settle();
		return filter;
	}

	/** The camera screen's shutter tapped: the picture taken. */
	private static void shoot(Activity camera) throws Exception {
		// the phone's storage, where the screen writes the picture
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View shutter = camera.findViewById(R.id.camera_controller);
		shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		StartSupport.settle();
	}

	/** The send screens opened, closed after each test as the system closes them: their photo events go to the next test's alone. */
	static final List<ActivityController<AddThreadActivity>> sendScreens = new ArrayList<ActivityController<AddThreadActivity>>();

	@After
	public void closeSendScreens() {
		// Taken down in lifecycle order, pause then stop then destroy, before the list is emptied.
		for (ActivityController<AddThreadActivity> send : sendScreens) send.pause().stop().destroy();
		sendScreens.clear();
	}

	/** The group's tag on a home-feed post: the group's page. */
	static Activity openGroup() throws Exception {
		return openTag("Husky club");
	}

	/** The tag of that name on a home-feed post: the page it opens. */
	private static Activity openTag(String name) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		// The feed is scrolled with GroupsTest.scrolled until the named tag has been rendered into
		// a row, before the views are searched.
		GroupsTest.scrolled((ListView) main.findViewById(R.id.listview), name);
		ArrayList<View> tags = new ArrayList<View>();
		main.getWindow().getDecorView().findViewsWithText(tags, name, View.FIND_VIEWS_WITH_TEXT);
		// The first view whose text contains the name is taken, so the name must not also appear
		// earlier in the tree.
		tags.get(0).performClick();
		Activity page = StartSupport.follow(main);
		StartSupport.settle();
		return page;
	}

	private Activity openList() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		return StartSupport.open(main, R.id.iv_active);
	}

	@Test
	public void activityListAndDetail() throws Exception {
		Activity list = openList();
		String shown = StartSupport.visibleTexts(list.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Snow photo contest"));
		ListView acts = (ListView) list.findViewById(R.id.xlistview);
		// The row at position 1 is clicked; the position and the view must agree for the list's
		// item listener.
		acts.performItemClick(acts.getChildAt(1), 1, 0);
		Activity detail = StartSupport.follow(list);
		StartSupport.settle();
		shown = StartSupport.visibleTexts(detail.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("My dog in the snow"));
		// taking part: the send screen; with no group picked the post is not sent
		Activity send = textPostScreen(detail);
		((EditText) send.findViewById(R.id.content)).setText("Snow again");
		send.findViewById(R.id.top_bar_right_textview).performClick();
		// The refusal toast is read through its view's texts, and no post with that message
		// reaches the backend.
		assertEquals("[请选择圈子]", StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).toString());
		assertTrue(BackendServer.records().where("posts", "message", "Snow again").isEmpty());
	}

	/** A new activity without a cover and with no posts yet is listed with the others. */
	@Test
	public void activityWithoutPicturesIsListed() throws Exception {
		// The new record carries no cover or post fields, only a title, a status, a time and where
		// it jumps.
		BackendServer.records().add("activities", "act_id", JSONObject.parseObject("{\"act_title\": \"Beach walk week\", "
				+ "\"act_status\": \"1\", \"totime\": \"5\", \"jump_type\": \"tagdetail\", \"jump_value\": \"77\", \"tagType\": \"activityTag\"}"));
		// Passing null as the name makes scrolled walk the whole list, so rows below the first
		// screen are counted too.
		String shown = GroupsTest.scrolled((ListView) openList().findViewById(R.id.xlistview), null).toString();
		assertTrue(shown, shown.contains("Beach walk week") && shown.contains("Snow photo contest"));
	}

	/** An activity that is a web page opens the forum's web screen on its address. */
	@Test
	public void webActivity() throws Exception {
		Activity list = openList();
		ListView acts = (ListView) list.findViewById(R.id.xlistview);
		// The third row's activity is a web one; its page address is checked on the WebView's
		// shadow.
		acts.performItemClick(acts.getChildAt(2), 2, 0);
		Activity web = StartSupport.follow(list);
		assertEquals(ProgressBarWebViewActivity.class, web.getClass());
		assertEquals("http://m.petsite.example/adopt", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** A group's page's arrow by its hot members: their list, titled 最火圈友, with 规则 standing out from its bar. */
	@Test
	public void groupHotMembers() throws Exception {
		Activity hot = StartSupport.open(openGroup(), R.id.arraw_group_right);
		String shown = StartSupport.visibleTexts(hot.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("最火圈友") && shown.contains("Walker") && shown.contains("规则"));
		TextView rule = (TextView) hot.findViewById(R.id.top_bar_right_textview);
		// The rule label's text colour must differ from the bar's colour; the cast needs the bar's
		// background to be a plain ColorDrawable.
		assertTrue(rule.getCurrentTextColor() != ((ColorDrawable) hot.findViewById(R.id.top_bar).getBackground()).getColor());
	}

	/** A group's tag on a home-feed post: the group's page with its posts, and its post menu's first entry, the send screen. */
	@Test
	public void groupTagToSendScreen() throws Exception {
		Activity group = openGroup();
		String shown = StartSupport.visibleTexts(group.getWindow().getDecorView()).toString();
		// The group's page lists only its own posts, not the activity post from another page.
		assertTrue(shown, shown.contains("Husky meet") && !shown.contains("My dog in the snow"));
		Activity send = textPostScreen(group);
		// inside a group the screen holds the group, its group row hidden: the post can go nowhere else
		assertEquals("Husky club", ((TextView) send.findViewById(R.id.tv_groud_name)).getText().toString());
		assertEquals(View.INVISIBLE, send.findViewById(R.id.rl_group).getVisibility());
		((EditText) send.findViewById(R.id.title)).setText("Joined the meet");
		((EditText) send.findViewById(R.id.content)).setText("Our husky took part");
		send.findViewById(R.id.top_bar_right_textview).performClick();
		// the post goes in the background: the service the screen started, and the group's page it opens
		Intent sending = shadowOf(send).getNextStartedService();
		// The group page the send screen opened is followed before the service runs, so after
		// settle it must show the new post.
		Activity after = StartSupport.follow(send);
		// The service is run by hand from the intent the screen started, with flags 0 and start id
		// 1, since nothing else starts it here.
		Robolectric.buildService(SendThreadService.class, sending).create().startCommand(0, 1);
		StartSupport.settle();
		JSONObject sent = BackendServer.records().where("posts", "subject", "Joined the meet").get(0);
		// The stored post must carry the fixture group's fid.
		assertEquals("6", sent.getString("fid"));
		shown = StartSupport.visibleTexts(after.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Joined the meet"));
	}

	/** A topic tag on a home-feed post: the tag's page, its name, description and count over the posts tagged with it,
	 *  newest first; its 最热, the most viewed first. */
	@Test
	public void topicTagPage() throws Exception {
		Activity tag = openTag("Puppy days");
		ListView posts = (ListView) tag.findViewById(R.id.xlistview);
		String shown = GroupsTest.scrolled(posts, null).toString();
		assertTrue(shown, shown.contains("Little ones growing up") && shown.contains("2人参与") && shown.contains("最热"));
		// Each indexOf order check is paired with a contains check, because a missing title gives
		// -1 and would otherwise pass the comparison.
		assertTrue(shown, shown.indexOf("First walk") < shown.indexOf("Not in the contest") && shown.contains("First walk") && !shown.contains("Husky meet"));
		tag.findViewById(R.id.rl_hotest).performClick();
		StartSupport.settle();
		shown = GroupsTest.scrolled(posts, null).toString();
		// After 最热 the order flips, so the post with more views comes first.
		assertTrue(shown, shown.indexOf("Not in the contest") < shown.indexOf("First walk") && shown.contains("Not in the contest"));
	}

	/** A group of ten posts, a full page: the list's footer tapped for more finds none, and the ten stay shown;
	 *  its 精华 (none of them a digest) shows none, and 最新 again the ten. */
	@Test
	public void groupOfAFullPage() throws Exception {
		Activity group = openTag("Quiet club");
		ListView posts = (ListView) group.findViewById(R.id.xlistview);
		// With exactly ten posts the first page is full, so the footer asks for a second page that
		// comes back empty.
		more(group);
		List<String> shown = GroupsTest.scrolled(posts, null);
		assertTrue(shown.toString(), shown.contains("Quiet walk 10") && shown.contains("Quiet walk 1"));
		group.findViewById(R.id.tab1).performClick();
		StartSupport.settle();
		shown = GroupsTest.scrolled(posts, null);
		// None of the ten is a digest, so the 精华 tab shows none of them.
		assertTrue(shown.toString(), !shown.contains("Quiet walk 10"));
		group.findViewById(R.id.tab0).performClick();
		StartSupport.settle();
		shown = GroupsTest.scrolled(posts, null);
		assertTrue(shown.toString(), shown.contains("Quiet walk 10") && shown.contains("Quiet walk 1"));
	}

	/** A topic of ten posts, a full page: the footer tapped for more finds none, and the ten stay shown; its 最热, the most viewed first. */
	@Test
	public void topicOfAFullPage() throws Exception {
		Activity tag = openTag("Calm days");
		ListView posts = (ListView) tag.findViewById(R.id.xlistview);
		more(tag);
		List<String> shown = GroupsTest.scrolled(posts, null);
		// On the newest order, post 10 comes before post 1; 最热 below reverses it.
		assertTrue(shown.toString(), shown.indexOf("Quiet walk 10") < shown.indexOf("Quiet walk 1") && shown.contains("Quiet walk 10"));
		tag.findViewById(R.id.rl_hotest).performClick();
		StartSupport.settle();
		shown = GroupsTest.scrolled(posts, null);
		assertTrue(shown.toString(), shown.indexOf("Quiet walk 1") < shown.indexOf("Quiet walk 10") && shown.contains("Quiet walk 1"));
	}

	/** A list's footer tapped for its next page. */
	private static void more(Activity page) throws Exception {
		((View) page.findViewById(R.id.xlistview_footer_hint_textview).getParent()).performClick();
		StartSupport.settle();
	}

	/** The group's page: its pinned post; joining it; its hot users' arrow, their list, those with most posts in it first. */
	@Test
	public void groupsPinnedPostJoiningAndHotUsers() throws Exception {
		Activity group = openGroup();
		assertEquals("[Husky meet]", StartSupport.visibleTexts(group.findViewById(R.id.top_view)).toString());
		group.findViewById(R.id.iv_attention).performClick();
		StartSupport.settle();
		// Joining adds one member record for the logged-in uid 8.
		assertEquals(1, BackendServer.records().where("groupMembers", "uid", "8").size());
		Activity masters = StartSupport.open(group, R.id.arraw_group_right);
		String shown = StartSupport.visibleTexts(masters.getWindow().getDecorView()).toString();
		// The logged-in user, who has most posts in the group, is listed before Walker, and a user
		// with none is left out.
		assertTrue(shown, shown.indexOf("Poster") < shown.indexOf("Walker") && shown.indexOf("Poster") >= 0 && !shown.contains("Bystander"));
		// The sex icon is checked on the rows of both named users.
		StartSupport.mark(masters.getWindow().getDecorView(), "Walker", R.id.iv_sex, true);
		StartSupport.mark(masters.getWindow().getDecorView(), "Poster", R.id.iv_sex, false);
	}

	/** The group's post menu, the camera: the photo on the filter screen (FilterPhotoActivity), cut (CutPhotoActivity), and the post sent with it. */
	@Test
	public void photoPostThroughTheFilterScreen() throws Exception {
		Activity group = openGroup();
		Activity send = postScreen(group, "拍照");
		Activity filter = filterScreen(send);
		// The filter screen's own intent is kept, because its result must be handed back under it
		// after it finishes.
		Intent editing = filter.getIntent();
		// the cut screen from there: its next step saves the cut picture and comes back
		filter.findViewById(R.id.cut_rl).performClick();
		Activity cut = StartSupport.follow(filter);
		cut.findViewById(R.id.next).performClick();
		StartSupport.settle();
		assertTrue(cut.isFinishing());
		filter.findViewById(R.id.next).performClick();
		StartSupport.settle();
		assertTrue(filter.isFinishing());
		// The send screen gets the filter's result under RESULT_OK, after which its content can be
		// typed and sent.
		shadowOf(send).receiveResult(editing, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		StartSupport.settle();
		((EditText) send.findViewById(R.id.content)).setText("A photo of the meet");
		send.findViewById(R.id.top_bar_right_textview).performClick();
		Intent sending = shadowOf(send).getNextStartedService();
		Robolectric.buildService(SendThreadService.class, sending).create().startCommand(0, 1);
		StartSupport.settle();
		JSONObject sent = BackendServer.records().where("posts", "message", "A photo of the meet").get(0);
		// The stored post holds exactly the one cut picture.
		assertEquals(1, sent.getJSONArray("pics").size());
	}

	/** A phone whose camera has no flash (its only flash mode "off"): the camera screen shows no flash button, nor after a retake. */
	@Test
	public void cameraWithoutAFlash() throws Exception {
		// Camera 0's parameters are set to offer only flash-off before the screen starts, and the
		// camera is released so the screen can open it itself.
		Camera phone = Camera.open(0);
		shadowOf(phone.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF);
		phone.release();
		Activity send = postScreen(openGroup(), "拍照");
		Activity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(send).getNextStartedActivityForResult().intent).setup().get();
		assertEquals(View.GONE, camera.findViewById(R.id.flash).getVisibility());
		shoot(camera);
		// A retake resets the screen, and the flash button must stay hidden after that too.
		camera.findViewById(R.id.iv_recamare).performClick();
		assertEquals(View.GONE, camera.findViewById(R.id.flash).getVisibility());
	}

	/** The home tab's "+": the same post menu, its album entry the send screen opening the phone's album. */
	@Test
	public void homePostMenu() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		// The home tab's "+" is the button here instead of the bottom camera icon. Its album entry
		// makes the send screen open PicListActivity for a result.
		Activity send = postScreen(main, R.id.rl_iv_right, "相册");
		assertEquals(PicListActivity.class.getName(), shadowOf(send).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
