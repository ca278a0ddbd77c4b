/*
 * Robolectric tests of the signed-in user's profile screen, checking what it shows and what its
 * edits send to the backend. Before each test, a profile activity is opened and erin's backend
 * record (uid 4001) is kept for checking. The edit helper opens a row's edit screen, types into
 * its field, taps save and settles. Robolectric does not deliver child results, so tests pass each
 * result to the profile with receiveResult before reading its texts. Sex and location reach the
 * record only after the profile's back arrow is tapped.
 */
package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.PictureManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** My profile, opened from the "我的" tab's avatar: what it shows, and its name, sex and signature edits. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The profile under test; renamedUserShowsTheNewName replaces it with one reached from a real
	 * main activity.
	 */
	private Activity myInfo;

	@Before
	public void openMyInfo() throws Exception {
		myInfo = AccountSupport.fromPersonalTab("account/profile.json", "erin", "erinpass", R.id.user_icon);
		// Fetched once per test; later assertions read this same object, so they rely on the
		// backend updating it in place.
		erin = BackendServer.records().find("users", "uid", "4001");
	}

	/** erin's record, as the backend's edits change it. */
	private JSONObject erin;

	/** The edit screen the row opens, its field filled and "保存" tapped. */
	private Activity edit(int row, int field, String text) throws Exception {
		// The screen the row starts, which is also the one whose save is tapped below.
		Activity edit = AccountSupport.tap(myInfo, row);
		((EditText) edit.findViewById(field)).setText(text);
		edit.findViewById(R.id.top_bar_right_textview).performClick();
		// Settling lets the save request and its reply run before the caller asserts on toasts or
		// the record.
		StartSupport.settle();
		return edit;
	}

	@Test
	public void showsTheProfile() {
		// The list is joined into one string so substring checks work and a failure prints every
		// visible text.
		String shown = StartSupport.visibleTexts(myInfo.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("erin") && shown.contains("男") && shown.contains("浙江 杭州 西湖区")
				&& shown.contains("139****4001"));
	}

	@Test
	public void changeUserNameFreeOfOthers() throws Exception {
		// Failing is on only for the first save, so that request yields the network toast while
		// later saves reach the backend.
		BackendServer.failing(true);
		Activity edit = edit(R.id.layout_username, R.id.tv_username, "erin2");
		BackendServer.failing(false);
		assertEquals("呃，加载失败了\n网络好像有问题", AccountSupport.toast());
		((EditText) edit.findViewById(R.id.tv_username)).setText("frank");
		edit.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		// "frank" is already taken in the fixture, so the name is refused and the record keeps
		// "erin".
		assertEquals("该昵称已被使用", AccountSupport.toast());
		assertEquals("erin", erin.getString("username"));
		((EditText) edit.findViewById(R.id.tv_username)).setText("erin2");
		edit.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		assertEquals("erin2", erin.getString("username"));
		// Only the accepted save closes the edit screen.
		assertTrue(edit.isFinishing());
	}

	/** Renamed from the profile the "我的" tab opens: back on the profile, then on the tab, the new name shows. */
	@Test
	public void renamedUserShowsTheNewName() throws Exception {
		// A real main activity, paused and stopped below, so that its restart can be checked to
		// show the new name.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		myInfo = AccountSupport.tap(main.get(), R.id.user_icon);
		main.pause().stop();
		Activity rename = edit(R.id.layout_username, R.id.tv_username, "erin2");
		assertEquals("erin2", erin.getString("username"));
		// Hands the rename screen's result to the profile under the intent that started it, as the
		// system would on return.
		shadowOf(myInfo).receiveResult(shadowOf(myInfo).getNextStartedActivityForResult().intent, shadowOf(rename).getResultCode(),
				shadowOf(rename).getResultIntent());
		List<String> shown = StartSupport.visibleTexts(myInfo.getWindow().getDecorView());
		// List contains compares whole texts, so "erin2" does not match "erin", and the old name
		// must be gone.
		assertTrue(shown.toString(), shown.contains("erin2") && !shown.contains("erin"));
		myInfo.findViewById(R.id.top_bar_left_imageview).performClick();
		// Restart and resume give the tab its chance to refresh from the changed user.
		main.restart().resume();
		StartSupport.settle();
		shown = StartSupport.visibleTexts(main.get().getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("erin2") && !shown.contains("erin"));
	}

	@Test
	public void changeSexAndSignature() throws Exception {
		Activity sex = AccountSupport.tap(myInfo, R.id.layout_usersex);
		sex.findViewById(R.id.layout_femal).performClick();
		// The sex screen's result must reach the profile before the next row is opened, or
		// getNextStartedActivityForResult would still return the sex screen's intent.
		shadowOf(myInfo).receiveResult(shadowOf(myInfo).getNextStartedActivityForResult().intent, shadowOf(sex).getResultCode(),
				shadowOf(sex).getResultIntent());
		Activity sign = edit(R.id.layout_usersign, R.id.tv_usersign, "new motto");
		assertEquals("new motto", erin.getString("twitter"));
		shadowOf(myInfo).receiveResult(shadowOf(myInfo).getNextStartedActivityForResult().intent, shadowOf(sign).getResultCode(),
				shadowOf(sign).getResultIntent());
		String shown = StartSupport.visibleTexts(myInfo.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("女") && shown.contains("new motto"));
		myInfo.findViewById(R.id.top_bar_left_imageview).performClick();
		StartSupport.settle();
		// The gender reaches the record as "2" only once the profile closes; the signature was
		// already saved by its own screen.
		assertEquals("2", erin.getString("gender"));
	}

	/** A signature with a face, saved as it is: the face keeps its stored code. */
	@Test
	public void signatureWithAFaceSavedAsItIs() throws Exception {
		// Set directly in the signed-in user's local state, so the signature screen opens
		// prefilled with the face code and is saved unchanged.
		CommonParameter.UserState.getUser().twitter = "sunny :smile1:";
		Activity sign = AccountSupport.tap(myInfo, R.id.layout_usersign);
		sign.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		assertEquals("sunny :smile1:", erin.getString("twitter"));
	}

	/** A new avatar: a photo (the camera, a device, returns one), cropped and uploaded; it becomes my face. */
	@Test
	public void changeAvatar() throws Exception {
		myInfo.findViewById(R.id.iv_usericon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File cropped = new File(PictureManager.userIconPath);
		cropped.getParentFile().mkdirs();
		// The capture and crop are never run, so the file the upload reads is written here with
		// placeholder bytes.
		Files.write(cropped.toPath(), new byte[] { 4, 0, 0, 1 });
		// Each pass answers the activity started last: first the capture, then the crop.
		for (int step = 0; step < 2; step++) // the photo taken, then cropped
			shadowOf(myInfo).receiveResult(shadowOf(myInfo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		StartSupport.settle();
		assertEquals("上传成功", AccountSupport.toast());
		assertTrue(erin.getString("userface"), erin.getString("userface").startsWith("http://"));
		assertEquals(erin.getString("userface"), CommonParameter.UserState.getUser().userface);
	}

	/** Province, city and district picked in turn (row 0 of each list is its header). */
	@Test
	public void changeLocation() throws Exception {
		Activity province = AccountSupport.tap(myInfo, R.id.layout_userlocation);
		// Row 0 is the header, so index 3 is the third entry, and 1 below is the first city.
		Activity city = pick(province, 3);
		Activity area = pick(city, 1);
		ListView areas = (ListView) area.findViewById(R.id.mListView);
		areas.performItemClick(null, 2, 0);
		// Idling runs the posted work that returns the chosen place to the profile.
		ShadowLooper.idleMainLooper();
		assertTrue(StartSupport.visibleTexts(myInfo.getWindow().getDecorView()).contains("广东省 广州市 越秀区"));
		myInfo.findViewById(R.id.top_bar_left_imageview).performClick();
		StartSupport.settle();
		// The location, like the gender, is saved when the profile closes.
		assertEquals("广东省 广州市 越秀区", erin.getString("province") + " " + erin.getString("city") + " " + erin.getString("area"));
	}

	/**
	 * Taps the row and returns the next screen that list starts, via StartSupport.follow.
	 */
	private static Activity pick(Activity list, int row) throws Exception {
		((ListView) list.findViewById(R.id.mListView)).performItemClick(null, row, 0);
		return StartSupport.follow(list);
	}
}
