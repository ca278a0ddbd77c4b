package com.eltenia.happypet.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alibaba.mobileim.YWIMKit;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.api.ConstantsValue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Private letters over the IM stand-in: the main screen registers the user's IM account, the message
 * centre's letters tab holds the IM kit's conversation list, and a user's page opens a letter to him.
 */
public class PrivateLetterTest extends MessageSupport {

	@Override
	String dataFile() {
		return "message/centre.json";
	}

	@Test
	public void letterFromAMessagesAuthor() throws Exception {
		// The flag is static and an earlier test may have left it true. Clearing it first means
		// the assertion below proves that this start did the registering.
		ConstantsValue.registIMServerSuccess = false;
		Activity centre = MessageCentreTest.openCentre();
		assertTrue(ConstantsValue.registIMServerSuccess);
		// Registration writes the IM account id back to user 5's record, and that id equals the
		// uid.
		assertEquals("5", BackendServer.records().find("users", "uid", "5").getString("baichuan_user_id"));
		centre.findViewById(R.id.tab3).performClick();
		StartSupport.settle();
		ViewPager pager = (ViewPager) centre.findViewById(R.id.viewpager);
		// tab3 is the pager's third page, index 2. Its fragment must also be added, not just the
		// pager moved.
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(2).isAdded());

		// the system message of user 6: his face opens his page, whose letter button opens a chat with him
		centre.findViewById(R.id.tab1).performClick();
		StartSupport.settle();
		ListView system = MessageCentreTest.list(centre, 0);
		system.getChildAt(2).findViewById(R.id.iv_icon).performClick();
		Activity other = StartSupport.follow(centre);
		assertTrue(other instanceof OtherActivity);
		StartSupport.settle();
		other.findViewById(R.id.ib_message).performClick();
		// The letter button opens the IM kit's chatting screen, with the other user's id as
		// userId.
		Intent chat = StartSupport.nextActivity(other);
		assertEquals(YWIMKit.CHATTING_ACTIVITY, chat.getComponent().getClassName());
		assertEquals("6", chat.getStringExtra("userId"));
	}

	/** With the server failing the IM account isn't registered, and the main screen tries again on its next start. */
	@Test
	public void registrationFailing() throws Exception {
		ConstantsValue.registIMServerSuccess = false;
		// Turned off again in finally, before the assertions run, so a failing assertion can never
		// leave the server failing for the next test.
		BackendServer.failing(true);
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			StartSupport.settle();
		} finally {
			BackendServer.failing(false);
		}
		assertFalse(ConstantsValue.registIMServerSuccess);
		// When registration fails, no IM id is written back to the record.
		assertEquals(null, BackendServer.records().find("users", "uid", "5").getString("baichuan_user_id"));
	}
}
