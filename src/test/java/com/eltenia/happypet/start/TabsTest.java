/*
 * Checks that each main-screen tab, once tapped, shows texts from the backend's tabs.json data.
 * Every test builds a new main screen. Only personalTab signs a user in, and it does so before
 * opening its tab.
 */
package com.eltenia.happypet.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each tab of the main screen opens its screen with the backend's data. A tall screen, so lists are laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class TabsTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// Runs once for the class, so all three tests read the same backend data.
		StartSupport.startBackend("start/tabs.json");
	}

	private List<String> openTab(int tabId) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first settle lets the main screen finish its own loading before the tab is tapped.
		// The second settle waits for the tab's screen and its backend answer.
		StartSupport.settle();
		main.findViewById(tabId).performClick();
		StartSupport.settle();
		return StartSupport.visibleTexts(main.getWindow().getDecorView());
	}

	@Test
	public void serviceTab() throws Exception {
		List<String> shown = openTab(R.id.bottom_tab_bar_group);
		assertTrue(shown.toString(), shown.contains("Tab test bath"));
	}

	@Test
	public void mallTab() throws Exception {
		List<String> shown = openTab(R.id.bottom_tab_bar_shop);
		// "¥66.00" is a price from the mall data; the banner text alone would not show that the
		// product list loaded.
		assertTrue(shown.toString(), shown.contains("Tab test mall banner") && shown.contains("¥66.00"));
	}

	@Test
	public void personalTab() throws Exception {
		User user = new User();
		user.uid = "5";
		user.username = "TabUser";
		user.niuniu = "42";
		// Signs the user in before the main screen is built, so the personal tab is drawn for that
		// user.
		CommonParameter.UserState.login(user);
		List<String> shown = openTab(R.id.bottom_tab_bar_mine);
		// the signed-in user, and the backend's count of their three unpaid orders
		assertTrue(shown.toString(), shown.contains("TabUser") && shown.contains("3"));
	}
}
