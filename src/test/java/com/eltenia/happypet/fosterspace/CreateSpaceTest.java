/*
 * Walks an owner through offering a cat foster space, then checks the space record the backend
 * stored. The flow picks a pet type, answers step two's list pickers, fills step three's title,
 * description, address, real-name photos and pictures, and submits. Small static helpers, also
 * used by the package's other test classes, build each picker or sub-screen from the intent its
 * click started, tap inside it, and hand its result back with receiveResult, because Robolectric
 * does not deliver results between activities. Position and address come from JVM system
 * properties set before each test and cleared after the class. The camera is answered by writing a
 * small JPEG where the screen asked.
 */
package com.eltenia.happypet.fosterspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_foster.FosterMainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Offering a space, from the family tab of the foster main screen, step by step through the pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class CreateSpaceTest {

	/**
	 * A fresh backend for every test. The location properties must be set before any screen that
	 * asks for a position is built.
	 */
	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("fosterspace/create.json");
		System.setProperty("happypet.location.lat", "31.2");
		System.setProperty("happypet.location.lng", "121.4");
		System.setProperty("happypet.location.street", "Garden Road");
		System.setProperty("happypet.location.address", "Garden Road 8");
	}

	/** The location stand-in's position is the JVM's: the next test class gets the default one again. */
	@AfterClass
	public static void forgetLocation() {
		// Clears exactly the four keys set before each test; a key added there but missing here
		// would stay set for later classes in the same JVM.
		for (String p : new String[] { "lat", "lng", "street", "address" }) System.clearProperty("happypet.location." + p);
	}

	/** Opens the picker the click on view starts, taps its shown row at position, and hands its answer back to from. */
	static Activity pick(Activity from, int view, int position) throws Exception {
		from.findViewById(view).performClick();
		Intent started = StartSupport.nextActivity(from);
		// The picker's class is loaded by name from the started intent's component, so one helper
		// serves every picker.
		Activity picker = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
		StartSupport.settle();
		ListView list = (ListView) picker.findViewById(R.id.mListView);
		// getChildAt counts shown rows, so position is the row's place on screen, not an adapter
		// position past a scroll.
		list.getChildAt(position).performClick();
		// A picker that finishes on the row tap has already answered; one still open answers only
		// through its next button.
		if (!picker.isFinishing()) picker.findViewById(R.id.btn_next).performClick();
		shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return picker;
	}

	/** Follows the screen the click on view opens. */
	static Activity open(Activity from, int view) throws Exception {
		from.findViewById(view).performClick();
		return StartSupport.follow(from);
	}

	/** Taps the screen's top-bar button and, once it has answered (the backend's answer too), hands its result back to from. */
	static void save(Activity from, Activity screen) throws Exception {
		screen.findViewById(R.id.top_bar_right_textview).performClick();
		// A screen that finished at once needs no wait. One still open is waiting on the backend,
		// and settle lets that answer arrive.
		if (!screen.isFinishing()) StartSupport.settle();
		// screen.getIntent() is the very intent that started the screen, so it matches the request
		// from registered.
		shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Taps "拍照" in the photo popup the screen shows, and answers the camera with a small picture at the place it names. */
	static void takePhoto(Activity screen) throws Exception {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The id is used as it stands.
		popup.getContentView().findViewById(R.id.btn_iamgefilter).performClick();
		Intent shot = StartSupport.nextActivity(screen);
		// The picture must go where the screen named in EXTRA_OUTPUT, because the result handed
		// back carries no data.
		File file = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		// The stream is closed before the result, so the screen reads a complete file.
		out.close();
		shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
		StartSupport.settle();
	}

	/**
	 * setText fires the field's text listeners, but no key events.
	 */
	static void type(Activity screen, int view, String text) {
		((EditText) screen.findViewById(view)).setText(text);
	}

	/** Step one, from the family tab's apply button of the foster main screen. */
	static Activity stepOne() throws Exception {
		// Logs in as the owner whose uid, 21, the submitted space record is later looked up by.
		FosterMainTest.login("21", "OwnerUser");
		Robolectric.buildActivity(MainActivity.class).setup(); // the app's start, which measures the screen the ID card pictures are sized from
		Activity main = Robolectric.buildActivity(FosterMainActivity.class).setup().get();
		// Opens the family tab, where a user without a space sees the apply button.
		main.findViewById(R.id.my_family_foster).performClick();
		StartSupport.settle();
		main.findViewById(R.id.login_not_foster_apply).performClick();
		return StartSupport.follow(main);
	}

	/** Step two, a cat home, with its home type, area and experience picked. */
	static Activity stepTwo(Activity one) throws Exception {
		// Choosing the cat layout is what makes the stored server "CAT".
		one.findViewById(R.id.layout_cat).performClick();
		one.findViewById(R.id.btn_next).performClick();
		Activity two = StartSupport.follow(one);
		// Home type, area and experience are answered by rows 0, 1 and 2 of their pickers.
		pick(two, R.id.rl_hometype, 0);
		pick(two, R.id.tv_homeArea, 1);
		pick(two, R.id.tv_experience, 2);
		return two;
	}

	@Test
	public void offerASpaceStepByStep() throws Exception {
		Activity one = stepOne();
		// with no pet type checked, next goes nowhere
		one.findViewById(R.id.btn_next).performClick();
		// Without a checked type the click starts nothing, so no intent is queued.
		assertEquals(null, shadowOf(one).getNextStartedActivity());
		Activity two = stepTwo(one);
		// 家庭设施: the tapped facility's tick lit, the other's not
		ListView facilities = (ListView) pick(two, R.id.rl_location, 1).findViewById(R.id.mListView);
		StartSupport.mark((ImageView) facilities.getChildAt(1).findViewById(R.id.iv_checkbox), true);
		StartSupport.mark((ImageView) facilities.getChildAt(0).findViewById(R.id.iv_checkbox), false);
		List<String> shown = StartSupport.visibleTexts(two.getWindow().getDecorView());
		// the picked experience and area stand beside their labels, the header line above 下一步
		TextView experience = (TextView) two.findViewById(R.id.tv_experience), area = (TextView) two.findViewById(R.id.tv_homeArea);
		assertTrue(shown.toString(), experience.length() > 0 && area.length() > 0 && shown.contains("养宠经验") && shown.contains("关于您房屋的一些信息..."));
		// Each picked value's label is the first child of the value's parent.
		assertEquals("养宠经验", ((TextView) ((ViewGroup) experience.getParent()).getChildAt(0)).getText().toString());
		assertEquals("房屋面积", ((TextView) ((ViewGroup) area.getParent()).getChildAt(0)).getText().toString());
		assertTrue(two.findViewById(R.id.space_title).getBottom() <= two.findViewById(R.id.btn_next).getTop());
		two.findViewById(R.id.btn_next).performClick();
		Activity three = StartSupport.follow(two);
		assertTrue(shown.toString(), !((TextView) two.findViewById(R.id.tv_homeType)).getText().toString().isEmpty());

		// Title and description each use the same info field, and each is handed back to step
		// three before the next screen opens.
		Activity title = open(three, R.id.layout_space_title);
		type(title, R.id.info, "Sunny home");
		save(three, title);
		Activity description = open(three, R.id.layout_descripter);
		type(description, R.id.info, "A quiet flat with a garden");
		save(three, description);

		Activity address = open(three, R.id.layout_set_address);
		// The map is opened from the address screen, and its first listed place is handed back
		// there. Only then is the address screen saved to step three together with the typed
		// details.
		Activity map = open(address, R.id.choice_address);
		StartSupport.settle();
		ListView places = (ListView) map.findViewById(R.id.listviwe_address);
		places.performItemClick(null, 0, 0);
		save(address, map);
		type(address, R.id.details_address, "Building 3, room 201");
		save(three, address);

		Activity realName = open(three, R.id.layout_shimingrenzhen);
		type(realName, R.id.tv_spaceName, "Li Ming");
		// Front and back photos are taken in turn: each image click opens the popup that takePhoto
		// answers.
		realName.findViewById(R.id.iv_positive).performClick();
		takePhoto(realName);
		realName.findViewById(R.id.iv_back).performClick();
		takePhoto(realName);
		save(three, realName);

		Activity pictures = open(three, R.id.layout_createspace_header);
		// with no picture yet, the header's add picture opens the photo menu; the strip shows once one is taken
		pictures.findViewById(R.id.iv_picture).performClick();
		takePhoto(pictures);
		assertEquals(View.VISIBLE, pictures.findViewById(R.id.layout_gridView).getVisibility());
		save(three, pictures);

		// Submitting waits for the backend before the stored record is read.
		three.findViewById(R.id.btn_next).performClick();
		StartSupport.settle();
		JSONObject space = BackendServer.records().find("fosterSpaces", "mid", "21");
		assertEquals("Sunny home", space.getString("title"));
		assertEquals("A quiet flat with a garden", space.getString("description"));
		assertEquals("CAT", space.getString("server"));
		assertEquals("Li Ming", space.getString("realname"));
		assertEquals("Building 3, room 201", space.getString("address"));
		// the space info screen opens on its under-review notice, the form hidden
		List<String> review = FosterMainTest.shown(StartSupport.follow(three));
		assertTrue(review.toString(), review.contains("您的寄养家庭信息已提交，正在审核中，请耐心等待") && !review.contains("空间标题"));
	}

	/** With no facilities in the records, step two's 家庭设施 shows the empty notice under 下一步 and the backend's word. */
	@Test
	public void noFacilitiesToPick() throws Exception {
		// Clears the shared facility list before any screen loads it.
		BackendServer.records().list("fosterFacilities").clear();
		Activity one = stepOne();
		one.findViewById(R.id.layout_cat).performClick();
		// Follows step two and then its facility screen directly, without picking step two's other
		// fields.
		Activity facilities = open(open(one, R.id.btn_next), R.id.rl_location);
		StartSupport.settle();
		StartSupport.emptyNotice(facilities.getWindow().getDecorView(), "暂无数据");
		assertEquals("还没有家庭设施", FosterMainTest.toast());
	}

	/** Three photos on step three's picture screen: deleting one of the strip keeps the header first in what it hands back. */
	@Test
	public void deletingAStripPictureKeepsTheHeader() throws Exception {
		Activity one = stepOne();
		Activity two = stepTwo(one);
		pick(two, R.id.rl_location, 1);
		two.findViewById(R.id.btn_next).performClick();
		Activity pictures = open(StartSupport.follow(two), R.id.layout_createspace_header);
		// With no picture yet, the first photo becomes the header.
		pictures.findViewById(R.id.iv_picture).performClick();
		takePhoto(pictures);
		GridView strip = (GridView) pictures.findViewById(R.id.autogridview);
		for (int i = 0; i < 2; i++) {
			// The strip's last cell is the add cell; two rounds give three photos in all.
			strip.performItemClick(null, strip.getAdapter().getCount() - 1, 0);
			takePhoto(pictures);
		}
		// The strip's first child is the second photo, since the header is kept apart from the
		// strip.
		strip.getChildAt(0).findViewById(R.id.deleteImage).performClick();
		StartSupport.settle();
		pictures.findViewById(R.id.top_bar_right_textview).performClick();
		// The right button sets the result at once, so it is read without settling.
		ArrayList<String> kept = (ArrayList<String>) shadowOf(pictures).getResultIntent().getSerializableExtra("spacePictureLists");
		// the first photo (named by the time it was taken) stays the header, the third follows it
		assertEquals(2, kept.size());
		// Names sort in time order, so the first name sorting lower shows that the earliest shot
		// is still first.
		assertTrue(kept.toString(), kept.get(0).compareTo(kept.get(1)) < 0);
	}
}
