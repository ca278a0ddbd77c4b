package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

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

/** Groups: the left menu's add entry lists the groups of a category, and the user joins one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GroupsTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/groups.json");
	}

	@Test
	public void findAndJoinAGroup() throws Exception {
		User user = new User();
		user.uid = "9";
		user.username = "Joiner";
		CommonParameter.UserState.login(user);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		GridView groups = (GridView) main.findViewById(R.id.left_menu_guanzhu_content);
		// not in a group yet: the only cell is the add entry
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		Activity add = StartSupport.follow(main);
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(add.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Dogs") && shown.contains("Husky friends"));
		add.findViewById(R.id.add_delete).performClick();
		StartSupport.settle();
		assertEquals("4", BackendServer.records().where("groupMembers", "uid", "9").get(0).getString("fid"));
	}
}
