package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A post opened from the home feed: its text, pictures and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PostTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/post.json");
	}

	/** The post's row in the home feed, tapped: the detail screen the program starts. */
	private Activity openPost() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		ListView list = (ListView) main.findViewById(R.id.listview);
		list.getChildAt(list.getHeaderViewsCount()).performClick();
		Activity post = StartSupport.follow(main);
		StartSupport.settle();
		return post;
	}

	@Test
	public void replyAndPraise() throws Exception {
		User user = new User();
		user.uid = "9";
		user.username = "Replier";
		CommonParameter.UserState.login(user);
		Activity post = openPost();
		((EditText) post.findViewById(R.id.content)).setText("My new reply");
		post.findViewById(R.id.send).performClick();
		post.findViewById(R.id.iv_praise_normal).performClick();
		StartSupport.settle();
		assertEquals("My new reply", BackendServer.records().where("replies", "authorid", "9").get(1).getString("message"));
		assertEquals(1, BackendServer.records().where("praises", "uid", "9").size());
		String shown = StartSupport.visibleTexts(post.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("My new reply"));
	}

	@Test
	public void postWithItsComments() throws Exception {
		Activity post = openPost();
		String shown = StartSupport.visibleTexts(post.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Post detail subject") && shown.contains("A first comment"));
	}
}
