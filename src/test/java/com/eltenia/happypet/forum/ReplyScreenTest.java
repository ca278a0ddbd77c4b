/*
 * Drives the message centre's reply list into the reply screen, signed in as uid 8, and checks two
 * things. First, the replied floor and its comments are drawn before the post's other floors.
 * Second, a comment sent from that floor's reply control reaches the backend with the right ids.
 */
package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.message.MessageCentreTest;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reply screen (PostDetailActivityForReply), opened by a reply row of the message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class ReplyScreenTest {

	/**
	 * Loads the data file once for the whole class, so every test here shares the same backend
	 * records.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/replyscreen.json");
	}

	/** Walker's reply row: his floor first, with its comments, over the post's floors; the floor's reply button, then a comment sent to him. */
	@Test
	public void repliedFloorFirstAndCommentOnIt() throws Exception {
		User user = new User();
		user.uid = "8";
		user.username = "Poster";
		CommonParameter.UserState.login(user);
		Activity centre = MessageCentreTest.openCentre();
		centre.findViewById(R.id.tab2).performClick();
		StartSupport.settle();
		ListView replies = MessageCentreTest.list(centre, 1);
		// Clicks the third child of the replies list, passing 2 as both position and id.
		replies.performItemClick(replies.getChildAt(2), 2, 2);
		Activity reply = StartSupport.follow(centre);
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(reply.getWindow().getDecorView()).toString();
		// indexOf gives -1 for an absent text, which would sort before any found one; the last
		// clause makes sure the first text is really on screen.
		assertTrue(shown, shown.indexOf("A red one near the gate") < shown.indexOf("Not any more") && shown.indexOf("Mine is red too") < shown.indexOf("Not any more")
				&& shown.indexOf("A red one near the gate") >= 0);
		ListView floors = (ListView) reply.findViewById(R.id.post_list);
		// Child 0 is the first row the list has laid out, which here is the replied floor.
		floors.getChildAt(0).findViewById(R.id.layout_reply).performClick();
		((EditText) reply.findViewById(R.id.et_reply)).setText("Thanks, it is mine");
		reply.findViewById(R.id.tv_send).performClick();
		StartSupport.settle();
		JSONObject sent = BackendServer.records().find("comments", "comment", "Thanks, it is mine");
		// Joining pid and touid with a space lets one assertion check both, e.g. "9102" and "10"
		// give "9102 10".
		assertEquals("9102 10", sent.getString("pid") + " " + sent.getString("touid"));
	}
}
