package com.eltenia.happypet.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.msgcenter.MsgCenterActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The message centre, opened from the personal centre's message icon: the tabs' unread points and each list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MessageCentreTest {

	@Before
	public void signIn() throws Exception {
		StartSupport.startBackend("message/centre.json");
		User user = new User();
		user.uid = "5";
		user.username = "MsgUser";
		CommonParameter.UserState.login(user);
	}

	/** The main screen, its personal tab, then the message icon of the personal centre. */
	static Activity openCentre() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		main.findViewById(R.id.top_bar_right_imageview).performClick();
		Activity centre = StartSupport.follow(main);
		StartSupport.settle();
		return centre;
	}

	@Test
	public void listsAndPoints() throws Exception {
		Activity centre = openCentre();
		assertTrue(centre instanceof MsgCenterActivity);
		// unread system and reply messages; the @ message is read
		assertEquals(View.VISIBLE, centre.findViewById(R.id.point1).getVisibility());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.point2).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.point4).getVisibility());
		List<String> shown = StartSupport.visibleTexts(centre.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Centre test welcome") && !shown.contains("Not for MsgUser"));
		centre.findViewById(R.id.tab2).performClick();
		StartSupport.settle();
		shown = StartSupport.visibleTexts(centre.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Centre test reply") && shown.contains("回复我的主题：My cat"));
		centre.findViewById(R.id.tab4).performClick();
		StartSupport.settle();
		shown = StartSupport.visibleTexts(centre.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("在 Dog day 主题帖中@了你!"));
	}
}
