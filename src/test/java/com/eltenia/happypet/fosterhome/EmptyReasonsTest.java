/*
 * Shows that the complaint screen and the stop-taking-orders screen still work when the backend
 * has no reasons to offer. Each test loads its own data file, signs in, and empties the reasons
 * list. It then walks the app's own screens to the form and checks two things: the no_data notice
 * is shown, and the form's own input is still visible.
 */
package com.eltenia.happypet.fosterhome;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeListActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With no reasons to pick, a complaint and a stop to taking orders show the notice under the top bar, and keep their own controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class EmptyReasonsTest {

	/**
	 * The reasons list is cleared after the data file loads, so the empty list replaces whatever
	 * the file held; the reverse order would leave the file's reasons in place.
	 */
	private static void start(String dataFile, String uid, String name) throws Exception {
		StartSupport.startBackend(dataFile);
		FosterHomeSupport.login(uid, name);
		BackendServer.records().list("fosterReasons").clear();
	}

	@Test
	public void complaintWithoutReasons() throws Exception {
		start("fosterhome/find.json", "5", "Owner");
		Activity list = Robolectric.buildActivity(FosterHomeListActivity.class).setup().get();
		StartSupport.settle();
		FosterHomeSupport.clickRow(list, "Sunny paws home");
		Activity detail = StartSupport.follow(list);
		StartSupport.settle();
		detail.findViewById(R.id.top_bar_right_imageview).performClick();
		// The menu is a PopupWindow outside the activity's view tree, so it is read from the
		// private field. getDeclaredField only sees fields declared on the exact runtime class.
		java.lang.reflect.Field shown = detail.getClass().getDeclaredField("mSharePopupWindow");
		shown.setAccessible(true);
		StartSupport.withText(((PopupWindow) shown.get(detail)).getContentView(), "投诉").performClick();
		Activity complain = StartSupport.follow(detail);
		StartSupport.settle();
		// The no_data notice alone is not enough: the complaint text box must be shown beside it.
		assertTrue(FosterHomeSupport.shown(complain).toString(), complain.findViewById(R.id.no_data).isShown()
				&& complain.findViewById(R.id.ed_complain_reason).isShown());
	}

	@Test
	public void stopTakingOrdersWithoutReasons() throws Exception {
		start("fosterhome/orders.json", "6", "Host");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StartSupport.settle();
		main.findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		Activity manage = StartSupport.open(main, R.id.tab_manager_family_rl);
		FosterHomeSupport.click(manage, "暂不接单");
		Activity reason = StartSupport.follow(manage);
		StartSupport.settle();
		// The reason screen passes only if it shows both the notice and its free-text field.
		assertTrue(FosterHomeSupport.shown(reason).toString(), reason.findViewById(R.id.no_data).isShown()
				&& reason.findViewById(R.id.et_tag_content).isShown());
	}
}
