package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.activity.ControllerActivity;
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
@Config(qualifiers = "w400dp-h2000dp")
public class SendPostTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/send.json");
	}

	@Test
	public void textPostFromTheClub() throws Exception {
		User user = new User();
		user.uid = "9";
		user.username = "Sender";
		CommonParameter.UserState.login(user);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		GridView groups = (GridView) main.findViewById(R.id.left_menu_guanzhu_content);
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		Activity club = StartSupport.follow(main);
		StartSupport.settle();
		club.findViewById(R.id.publish).performClick();
		Activity send = StartSupport.follow(club);
		((EditText) send.findViewById(R.id.title)).setText("Sent from the club");
		((EditText) send.findViewById(R.id.content)).setText("A post written in the test, long enough");
		send.findViewById(R.id.top_bar_right_textview).performClick();
		// no picture yet: the post is not sent
		assertEquals("[发帖最少上传一张照片或视频！]", StartSupport.visibleTexts(ShadowToast.getLatestToast().getView()).toString());
		// the grid's add cell, then the album in the menu it shows; the album hands back the picked file
		GridView pictures = (GridView) send.findViewById(R.id.gridview);
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		((View) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_browse)).performClick();
		Intent album = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(ControllerActivity.class.getName(), album.getComponent().getClassName());
		File picture = File.createTempFile("dog", ".jpg");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
		ArrayList<String> picked = new ArrayList<String>(Arrays.asList(picture.getPath()));
		shadowOf(send).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photo_list", picked));
		StartSupport.settle();
		send.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		JSONObject sent = BackendServer.records().where("posts", "subject", "Sent from the club").get(0);
		assertEquals("A post written in the test, long enough", sent.getString("message"));
		assertEquals("3", sent.getString("fid"));
		assertTrue(sent.getJSONArray("pics").getJSONObject(0).getString("url").endsWith(".jpg"));
		assertTrue(send.isFinishing());
		// the club's list, reloaded once the queue has sent the post, now holds it
		String shown = StartSupport.visibleTexts(club.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Sent from the club"));
	}
}
