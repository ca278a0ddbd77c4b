/*
 * Robolectric tests that drive a host's foster-home screens and then check the toasts shown or the
 * records the stubbed backend kept. Each test starts the backend from the orders records and logs
 * the host in before any screen is built. openManage goes from the main screen's mine tab to the
 * manage screen, and openMenu clicks one row of that screen's list and follows the activity the
 * click starts. From the settings screen, openAlbum taps the photo pager to reach the album, and
 * cameraShot answers the album's camera request by writing a small JPEG where that request asked.
 * Saves are read back with BackendServer.records().find, which matches a record by one field's
 * value.
 */
package com.eltenia.happypet.fosterhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeEnvironAlbumActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** A host's own home: its settings opened from the manage screen's menu, a service opened with its price and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class HostHomeTest {

	/**
	 * Runs before every test, not once per class, so each test gets a fresh backend start from the
	 * same records and a fresh login.
	 */
	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("fosterhome/orders.json");
		// The login comes before openManage builds the main screen, which is the only way into the
		// manage screen here.
		FosterHomeSupport.login("6", "Host");
	}

	private Activity openManage() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		// StartSupport.open clicks the manage row and returns the screen that click starts.
		return StartSupport.open(main, R.id.tab_manager_family_rl);
	}

	private Activity openMenu(Activity manage, String entry) throws Exception {
		// The entry is matched by its whole shown text, and the loop then climbs to the view whose
		// parent is the list rv itself, so the click lands on the whole row rather than the text
		// inside it.
		View title = StartSupport.withText(manage.findViewById(R.id.rv), entry);
		while (title.getParent() != manage.findViewById(R.id.rv)) title = (View) title.getParent();
		title.performClick();
		// follow returns the activity the manage screen started, and settle then lets that
		// screen's first answers arrive before the caller reads it.
		Activity opened = StartSupport.follow(manage);
		StartSupport.settle();
		return opened;
	}

	@Test
	public void settingsSaved() throws Exception {
		Activity settings = openMenu(openManage(), "寄养设置");
		// The field is filled from the backend's records, so this checks the screen loaded the
		// home before anything is changed.
		assertEquals("80", ((EditText) settings.findViewById(R.id.et_small_dog_price)).getText().toString());
		((CheckBox) settings.findViewById(R.id.cb_cat)).setChecked(true);
		// a service opened without a price is refused on the screen
		settings.findViewById(R.id.tv_save).performClick();
		StartSupport.settle();
		// The cat box is checked but its price is empty, so saving stops at this toast.
		assertEquals("请输入服务金额", FosterHomeSupport.toast());
		((EditText) settings.findViewById(R.id.et_cat_price)).setText("50");
		settings.findViewById(R.id.tv_save).performClick();
		StartSupport.settle();
		JSONObject home = BackendServer.records().find("fosterHomes", "mid", "61");
		// types must end with CAT once the box is checked, and the service's price is kept as the
		// string 50.
		assertEquals("S,CAT", home.getString("types"));
		assertTrue(home.getJSONArray("services").toString(), home.getJSONArray("services").toString().contains("\"price\":\"50\""));
	}

	/** A tap on the settings' photo pager: the album it opens. */
	private static Activity openAlbum(Activity settings) {
		// The pager's first page is two levels down: its first child, then that child's first
		// child.
		View page = ((ViewGroup) ((ViewGroup) settings.findViewById(R.id.mViewpager)).getChildAt(0)).getChildAt(0);
		// A DOWN and an UP at (1,1) with zero times make a tap that the page's own touch handling
		// sees.
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Robolectric does not launch the album, so it is built from the intent the settings
		// screen started for a result.
		return Robolectric.buildActivity(FosterHomeEnvironAlbumActivity.class, shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
	}

	/** The album's add cell, its camera: the phone's camera writes its shot where the album asked; the camera's request, to answer. */
	private static Intent cameraShot(Activity album) throws Exception {
		((GridView) album.findViewById(R.id.xGridView)).performItemClick(null, 2, 0);
		// Position 2 is the add cell after the album's two photos, so it opens a popup window;
		// that popup is found through the application's shadow, and its take-photo button starts
		// the camera for a result.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
		// The album reads the shot from the Uri it put in EXTRA_OUTPUT, so the picture is written
		// to that path.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		// An 8 by 8 bitmap saved as JPEG at quality 90 is enough for the album to find a picture
		// at that path.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(shot));
		return camera;
	}

	/** A tap on the settings' photo pager opens the album; its add cell's camera shot is uploaded, handed back and saved with the home. */
	@Test
	public void albumPictureAdded() throws Exception {
		Activity settings = openMenu(openManage(), "寄养设置");
		Activity album = openAlbum(settings);
		// Answering the camera request with RESULT_OK makes the album take up and upload the shot.
		shadowOf(album).receiveResult(cameraShot(album), Activity.RESULT_OK, new Intent());
		StartSupport.settle();
		FosterHomeSupport.click(album, "保存");
		// The album's result, with its starting intent as the request, is passed back to settings
		// the way the system would pass it after the album closed.
		shadowOf(settings).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		// Three photos: the album's two and the new shot.
		assertEquals("3", ((TextView) settings.findViewById(R.id.product_detail_size_total)).getText().toString());
		settings.findViewById(R.id.tv_save).performClick();
		StartSupport.settle();
		String uploaded = BackendServer.records().find("fosterPictures", "type", "JY_HOME").getString("path");
		// The new photo is at index 2, and its cover_path must be the path the upload stored.
		com.alibaba.fastjson.JSONArray photos = BackendServer.records().find("fosterHomes", "mid", "61").getJSONArray("photos");
		assertEquals(3, photos.size());
		assertEquals(uploaded, photos.getJSONObject(2).getString("cover_path"));
	}

	/** The album's camera shot fails to upload: the next save sends it again and then hands the album back. */
	@Test
	public void albumPictureSentAgainOnSave() throws Exception {
		Activity album = openAlbum(openMenu(openManage(), "寄养设置"));
		Intent camera = cameraShot(album);
		// The backend fails only while the camera answer is handled, and the finally turns it back
		// on even if that step throws.
		BackendServer.failing(true);
		try {
			shadowOf(album).receiveResult(camera, Activity.RESULT_OK, new Intent());
			StartSupport.settle();
		} finally {
			BackendServer.failing(false);
		}
		FosterHomeSupport.click(album, "保存");
		StartSupport.settle();
		// Saving sends the failed shot again, and only then does the album hand itself back with
		// RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		// The extra is a Serializable, and JSON.toJSON turns it into a fastjson array so
		// cover_path can be read from it.
		com.alibaba.fastjson.JSONArray photos = (com.alibaba.fastjson.JSONArray) com.alibaba.fastjson.JSON.toJSON(shadowOf(album).getResultIntent().getSerializableExtra("photo_list_object"));
		assertEquals(BackendServer.records().find("fosterPictures", "type", "JY_HOME").getString("path"), photos.getJSONObject(2).getString("cover_path"));
	}

	@Test
	public void evaluationReplied() throws Exception {
		Activity evaluations = openMenu(openManage(), "评价管理");
		assertTrue(FosterHomeSupport.shown(evaluations).toString(), FosterHomeSupport.shown(evaluations).contains("Lovely stay"));
		FosterHomeSupport.click(evaluations, evaluations.getString(R.string.foster_homer_evaluate_reply));
		EditText words = (EditText) evaluations.findViewById(R.id.content);
		// an empty reply is refused on the screen
		words.setText("");
		FosterHomeSupport.click(evaluations, "发送");
		StartSupport.settle();
		// The toast appears after an empty reply, and nothing is stored for the comment.
		assertEquals("回复内容不能为空！", FosterHomeSupport.toast());
		words.setText("谢谢光临");
		FosterHomeSupport.click(evaluations, "发送");
		StartSupport.settle();
		// The reply is stored inside the comment whose commentid is 1.
		assertEquals("谢谢光临", BackendServer.records().find("fosterComments", "commentid", "1").getJSONObject("reply").getString("content"));
	}

	@Test
	public void stopTakingOrders() throws Exception {
		Activity manage = openManage();
		FosterHomeSupport.click(manage, "暂不接单");
		Activity reason = StartSupport.follow(manage);
		StartSupport.settle();
		// no reason given: refused on the screen
		reason.findViewById(R.id.top_bar_right_text).performClick();
		// No settle is needed here, because the refusal happens on the screen before any request
		// is made.
		assertEquals("请输入标签", FosterHomeSupport.toast());
		// Choosing a tag row gives the reason that the second click sends.
		FosterHomeSupport.clickRow(reason, "外出旅行");
		reason.findViewById(R.id.top_bar_right_text).performClick();
		StartSupport.settle();
		JSONObject home = BackendServer.records().find("fosterHomes", "mid", "61");
		// The home's shop_status and shop_status_tag are read back as strings.
		assertEquals("1", home.getString("shop_status"));
		assertEquals("外出旅行", home.getString("shop_status_tag"));
	}
}
