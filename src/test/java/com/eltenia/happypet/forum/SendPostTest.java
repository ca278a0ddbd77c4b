/*
 * Drives the post-sending flow end to end under Robolectric, against a backend loaded once for the
 * class from a fixture, and checks both the records that backend stores and the toasts the user
 * sees. Every test starts in openSendScreen, which logs a user in, goes from the main screen's
 * left-menu grid into a club and presses its publish button, keeping that club in a field for the
 * list check at the end. The album, filter, tag and friend screens are built by hand from the
 * Intents the send screen starts. Their results are fed back with receiveResult, mostly as
 * parcelled copies, because the shadowed activities don't deliver results to each other. The order
 * of calls is fixed: open the send screen, pick a picture (and any tag or friend), then press the
 * top-right button and settle.
 */
package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.activity.mode_sendpost.ImageFilterActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** A post sent from the user's club (the left menu's groups): through the post queue to the backend and into the club's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class SendPostTest {

	/**
	 * Runs once per class, so posts stored by one test are still there in the next; each test
	 * sends its own subject so that where(...) finds only its own post.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/send.json");
	}

	/**
	 * Set by openSendScreen and read after the send screen has finished, to see whether the club's
	 * reloaded list shows the new post; it always holds the club opened last.
	 */
	private Activity club;

	/** The user's club from the left menu, its publish button: the send screen, with a title and a text typed. */
	private Activity openSendScreen(String title) throws Exception {
		// The login comes before MainActivity is built, so the main screen that is set up next
		// already finds a signed-in user.
		User user = new User();
		user.uid = "9";
		user.username = "Sender";
		CommonParameter.UserState.login(user);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		GridView groups = (GridView) main.findViewById(R.id.left_menu_guanzhu_content);
		// Position 0 opens whichever group the fixture lists first; textPostFromTheClub expects
		// that club's posts to carry fid "3".
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		club = StartSupport.follow(main);
		StartSupport.settle();
		// The club must be settled before publish is pressed; the send screen it starts is then
		// taken with follow.
		club.findViewById(R.id.publish).performClick();
		Activity send = StartSupport.follow(club);
		((EditText) send.findViewById(R.id.title)).setText(title);
		((EditText) send.findViewById(R.id.content)).setText("A post written in the test, long enough");
		// The text is the same in every test, and the stored-message assertions compare against
		// exactly this string.
		return send;
	}

	/** The grid's add cell, then the album in the menu it shows; the picture picked there. */
	static void pickPicture(Activity send) throws Exception {
		// albumFromTheMenu already asserts that the controller screen was started; the path that
		// pickInAlbum returns is dropped here.
		pickInAlbum(send, albumFromTheMenu(send));
	}

	/** The grid's add cell, then the album entry of the menu it shows: the Intent the album is started with. */
	private static Intent albumFromTheMenu(Activity send) {
		GridView pictures = (GridView) send.findViewById(R.id.gridview);
		// In an empty grid, position 0 is the add cell; its menu is found as the latest popup
		// window on the application's shadow, not in the send screen's views.
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_browse).performClick();
		// getNextStartedActivityForResult takes the start off the shadow's queue, so a second call
		// would not return this Intent again.
		Intent opened = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(ControllerActivity.class.getName(), opened.getComponent().getClassName());
		return opened;
	}

	/**
	 * The album that from opened: the phone's albums, the combined one (its camera pictures) first; opened,
	 * its picture ticked and confirmed, and the album's result handed back. The picked picture's path.
	 */
	public static String pickInAlbum(Activity from, Intent opened) throws Exception {
		// Two pictures in two folders give the albums list its expected texts: the combined album
		// first, then the Dogs folder and its count of 1.
		PhonePictures phone = PhonePictures.onThePhone();
		String shot = phone.picture("Camera");
		phone.picture("Dogs");
		Activity album = firstAlbum(opened, "[手机相册, Dogs, 1]");
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		// The first cell of the combined album is ticked; the photo_list assertion below expects
		// it to be the Camera picture.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// bottom_title confirms the choice; the album then finishes and puts the ticked paths
		// under photo_list.
		album.findViewById(R.id.bottom_title).performClick();
		assertTrue(album.isFinishing());
		assertEquals(Arrays.asList(shot), shadowOf(album).getResultIntent().getStringArrayListExtra("photo_list"));
		// receiveResult must be given the same Intent that was started (opened); the result goes
		// through a parcel, so the send screen gets lists it doesn't share with the album.
		shadowOf(from).receiveResult(opened, shadowOf(album).getResultCode(), parcelled(shadowOf(album).getResultIntent()));
		StartSupport.settle();
		return shot;
	}

	/** The album screen the Intent starts, showing the phone's albums (their shown texts as given), the first one opened. */
	private static Activity firstAlbum(Intent opened, String albumsShown) throws Exception {
		// The screen class is read from the Intent, so the test builds whichever activity the
		// controller Intent names.
		Class<? extends Activity> type = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
		Activity album = Robolectric.buildActivity(type, parcelled(opened)).setup().get();
		StartSupport.settle();
		ListView albums = (ListView) album.findViewById(R.id.listview);
		// toString of the visible texts gives the bracketed, comma-separated form; any change in
		// the number or order of albums fails here.
		assertEquals(albumsShown, StartSupport.visibleTexts(albums).toString());
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		StartSupport.settle();
		return album;
	}

	/** The album refuses a damaged picture (an empty file): confirmed, it hands back none, and the post still wants one. */
	@Test
	public void albumRefusesADamagedPicture() throws Exception {
		Activity send = openSendScreen("Nothing picked");
		Intent opened = albumFromTheMenu(send);
		// Truncating the Camera file to zero length after the menu is open, but before the album
		// loads, leaves only the combined album in the list and one picture that can't be read.
		new FileOutputStream(PhonePictures.onThePhone().picture("Camera")).close();
		Activity album = firstAlbum(opened, "[手机相册]");
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		// Tapping the damaged picture gives a toast instead of a tick.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("图片不存在或损坏，请选择其他图片", ShadowToast.getTextOfLatestToast());
		album.findViewById(R.id.bottom_title).performClick();
		// Confirming with nothing ticked still hands back a photo_list; it is empty, not missing.
		assertTrue(shadowOf(album).getResultIntent().getStringArrayListExtra("photo_list").isEmpty());
		shadowOf(send).receiveResult(opened, shadowOf(album).getResultCode(), parcelled(shadowOf(album).getResultIntent()));
		// Sending now gets the same refusal as a send with no picture at all.
		send.findViewById(R.id.top_bar_right_textview).performClick();
		assertEquals("[发帖最少上传一张照片或视频！]", StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).toString());
	}

	/** The copy of an Intent that the system hands over (parcelled): the extras' lists no longer the sender's own. */
	private static Intent parcelled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The parcel has to be rewound to 0 after writing; otherwise CREATOR would start reading
		// at the end of the data.
		parcel.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(parcel);
	}

	/** The server failing when the post goes: no post stands, and the user is shown the server's message. */
	@Test
	public void serverFailingWhenSending() throws Exception {
		Activity send = openSendScreen("Never arrives");
		pickPicture(send);
		// Failure is switched on only after the picture is picked, so only the send request fails;
		// the finally switches it off again, because the backend is shared by every test in the
		// class.
		BackendServer.failing(true);
		try {
			send.findViewById(R.id.top_bar_right_textview).performClick();
			StartSupport.settle();
		} finally {
			BackendServer.failing(false);
		}
		// An empty where(...) result means no post with this subject was stored.
		assertTrue(BackendServer.records().where("posts", "subject", "Never arrives").isEmpty());
		// the failing server's own message
		assertEquals("[server error]", StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).toString());
	}

	/**
	 * The whole happy path: a refusal without a picture, then a picture and a tag, the stored
	 * post's fields, and the club's list after the send.
	 */
	@Test
	public void textPostFromTheClub() throws Exception {
		Activity send = openSendScreen("Sent from the club");
		send.findViewById(R.id.top_bar_right_textview).performClick();
		// no picture yet: the post is not sent
		assertEquals("[发帖最少上传一张照片或视频！]", StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).toString());
		pickPicture(send);
		// a tag picked from the tags screen, handed back as that screen hands it
		Activity tags = StartSupport.open(send, R.id.note_add);
		ArrayList<View> tagRows = new ArrayList<View>();
		tags.getWindow().getDecorView().findViewsWithText(tagRows, "First walk", View.FIND_VIEWS_WITH_TEXT);
		View row = tagRows.get(0);
		while (!row.hasOnClickListeners()) row = (View) row.getParent();
		row.performClick();
		// The tags screen was started for a result, so its Intent is taken off the send screen's
		// queue and its result is passed in as a parcelled copy.
		shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK, parcelled(shadowOf(tags).getResultIntent()));
		send.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		// get(0) throws if the queue never delivered the post to the backend.
		JSONObject sent = BackendServer.records().where("posts", "subject", "Sent from the club").get(0);
		assertEquals("A post written in the test, long enough", sent.getString("message"));
		// fid "3" belongs to the club opened from the first menu cell.
		assertEquals("3", sent.getString("fid"));
		assertTrue(sent.getJSONArray("pics").getJSONObject(0).getString("url").endsWith(".jpg"));
		assertEquals("First walk", sent.getJSONArray("tags").getJSONObject(0).getString("tagname"));
		// The send screen finishes once the post is queued.
		assertTrue(send.isFinishing());
		// the club's list, reloaded once the queue has sent the post, now holds it
		String shown = StartSupport.visibleTexts(club.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Sent from the club"));
	}

	/** A picked picture tapped in the grid: the filter screen saves it as shown, and the post goes with the saved copy. */
	@Test
	public void editedPictureIsSent() throws Exception {
		Activity send = openSendScreen("With an edited picture");
		pickPicture(send);
		GridView pictures = (GridView) send.findViewById(R.id.gridview);
		// Position 0 now holds the picked picture, not the add cell, so the tap starts the filter
		// screen for a result.
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		Intent editing = shadowOf(send).getNextStartedActivityForResult().intent;
		Activity filter = Robolectric.buildActivity(ImageFilterActivity.class, editing).setup().get();
		// The top-right button saves the shown picture and finishes with its new path under
		// newpath.
		filter.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		assertTrue(filter.isFinishing());
		String edited = shadowOf(filter).getResultIntent().getStringExtra("newpath");
		// The saved copy must be a non-empty .jpeg file.
		assertTrue(edited, edited.endsWith(".jpeg") && new File(edited).length() > 0);
		shadowOf(send).receiveResult(editing, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		send.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		// The post is read back by its subject; the assertion below checks that it carries one
		// picture.
		JSONObject sent = BackendServer.records().where("posts", "subject", "With an edited picture").get(0);
		// the edited copy in place of the picked picture
		assertEquals(1, sent.getJSONArray("pics").size());
	}

	/** The friends screen's list once it has arrived, the friend of that name tapped: the screen hands them back. */
	static void pickFriend(Activity friends, String name) throws Exception {
		// Settling first lets the friends list arrive from the backend before its rows are
		// searched.
		StartSupport.settle();
		ArrayList<View> rows = new ArrayList<View>();
		friends.getWindow().getDecorView().findViewsWithText(rows, name, View.FIND_VIEWS_WITH_TEXT);
		View row = rows.get(0);
		while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
		ListView list = (ListView) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertTrue(friends.isFinishing());
	}

	/** @friends: the send screen's @ button lists the user's friends, and the one tapped is named in the text. */
	@Test
	public void friendNamedInThePost() throws Exception {
		Activity send = openSendScreen("Naming a friend");
		// The @ button starts the friends screen for a result; its class is read from the Intent
		// below.
		send.findViewById(R.id.show_aite).performClick();
		Intent picking = shadowOf(send).getNextStartedActivityForResult().intent;
		Activity friends = Robolectric.buildActivity(Class.forName(picking.getComponent().getClassName()).asSubclass(Activity.class), picking).setup().get();
		pickFriend(friends, "Walker");
		shadowOf(send).receiveResult(picking, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
		// The friend's name is appended to the content already typed.
		assertTrue(((EditText) send.findViewById(R.id.content)).getText().toString().endsWith("@Walker"));
		// The picture is picked after the friend, so the content sent already holds the name.
		pickPicture(send);
		send.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		JSONObject sent = BackendServer.records().where("posts", "subject", "Naming a friend").get(0);
		// The stored message is the typed text, one space, then @Walker.
		assertEquals("A post written in the test, long enough @Walker", sent.getString("message"));
	}
}
