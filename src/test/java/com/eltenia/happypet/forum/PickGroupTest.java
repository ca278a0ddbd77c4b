/*
 * Drives the app from its main screen through the activities list, an activity's detail and its
 * camera menu to the post screen, then opens the group picker from the post's group row and checks
 * that the group tapped there shows on the post screen. Each screen the app starts is built by
 * hand from the intent it queued, and the picker's result is handed back to the post screen
 * explicitly. The backend data is loaded once for the class.
 */
package com.eltenia.happypet.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.social.activity.AddThreadActivity;
import com.eltenia.happypet.social.activity.FIndGroupActivity;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The group picker (FIndGroupActivity), where the program opens it: an activity's post screen, its group row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class PickGroupTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("forum/pickgroup.json");
	}

	@Test
	public void pickAGroupForAPost() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		Activity list = StartSupport.open(main, R.id.iv_active);
		ListView acts = (ListView) list.findViewById(R.id.xlistview);
		// Taps the list's second row (position 1); the row order comes from the backend data.
		acts.performItemClick(acts.getChildAt(1), 1, 0);
		Activity detail = StartSupport.follow(list);
		StartSupport.settle();
		// The user signs in only after the detail screen is open, just before its camera button is
		// tapped.
		User user = new User();
		user.uid = "9";
		user.username = "Picker";
		user.shared_qzone = user.shared_sina = user.shared_wxtimeline = "0";
		CommonParameter.UserState.login(user);
		detail.findViewById(R.id.bottom_activity_camera).performClick();
		StartSupport.settle();
		// The menu is found by searching the screen's tree for its first RecyclerView; its first
		// item queues the post screen's intent.
		RecyclerView menu = find((ViewGroup) detail.findViewById(R.id.rl_root));
		menu.getChildAt(0).performClick();
		// The controller is kept so the post screen can be torn down at the end.
		ActivityController<AddThreadActivity> sendScreen = Robolectric.buildActivity(AddThreadActivity.class, StartSupport.nextActivity(detail)).setup();
		Activity post = sendScreen.get();
		StartSupport.settle();
		post.findViewById(R.id.rl_group).performClick();
		Intent opened = StartSupport.nextActivity(post);
		Activity picker = Robolectric.buildActivity(FIndGroupActivity.class, opened).setup().get();
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(picker.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("我常用,关注的圈子(1)") && shown.contains("Husky friends"));
		// all groups (the second list): the one tapped goes back to the post screen
		ListView all = (ListView) picker.findViewById(R.id.frg2).findViewById(R.id.rs_list);
		all.performItemClick(all.getChildAt(1), 1, 0);
		// The picker's result code and intent reach the post screen only through this call;
		// without it the group name would not change.
		shadowOf(post).receiveResult(opened, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("Husky friends", ((TextView) post.findViewById(R.id.tv_groud_name)).getText().toString());
		// closed as the system closes it, so its photo events don't reach a later test's send screen
		sendScreen.pause().stop().destroy();
	}

	/**
	 * Depth-first, in child order: returns the first RecyclerView found, or null when the tree
	 * holds none.
	 */
	private static RecyclerView find(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof RecyclerView) return (RecyclerView) root.getChildAt(i);
			if (root.getChildAt(i) instanceof ViewGroup) {
				RecyclerView r = find((ViewGroup) root.getChildAt(i));
				if (r != null) return r;
			}
		}
		return null;
	}
}
