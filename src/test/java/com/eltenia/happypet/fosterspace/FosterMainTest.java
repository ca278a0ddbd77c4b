/*
 * Opens the foster main screen directly, with the backend loaded once for the class. It checks
 * that the owner's tab lists the user's orders and that the family tab lists nearby families with
 * the apply entry. It also checks that a failing backend leaves the owner's tab showing its
 * no-orders text. The login and shown helpers are package-level because other tests here reuse
 * them.
 */
package com.eltenia.happypet.fosterspace;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster.FosterMainActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The foster main screen (nothing in the program opens it, so the test does): the owner's tab and the family's tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class FosterMainTest {

	/**
	 * Loaded once for the class; neither test here writes to the backend.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		StartSupport.startBackend("fosterspace/main.json");
	}

	static void login(String uid, String name) {
		User user = new User();
		user.uid = uid;
		user.username = name;
		// The mobile number is built from the uid, e.g. uid "21" gives "13900000021".
		user.mobile = "139000000" + uid;
		CommonParameter.UserState.login(user);
	}

	/** What the screen shows once the backend's answers have arrived. */
	static List<String> shown(Activity screen) throws Exception {
		// Settles first so the backend's answers are drawn before the texts are read.
		StartSupport.settle();
		return StartSupport.visibleTexts(screen.getWindow().getDecorView());
	}

	/** The words of the app's last toast (XDUtils shows them in its own view). */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void ownerTabShowsMyOrdersAndFamilyTabTheNearbyOnes() throws Exception {
		login("21", "OwnerUser");
		Activity main = Robolectric.buildActivity(FosterMainActivity.class).setup().get();
		List<String> shown = shown(main);
		// Either spacing around the comma is accepted.
		assertTrue(shown.toString(), shown.contains("Mimi, Cat") || shown.contains("Mimi , Cat"));
		main.findViewById(R.id.my_family_foster).performClick();
		shown = shown(main);
		assertTrue(shown.toString(), shown.contains("Wangcai, Corgi") && shown.contains("申请成为寄养家庭"));
	}

	@Test
	public void aFailingServerShowsNoOrders() throws Exception {
		login("21", "OwnerUser");
		// Failing is switched off in finally, so a failed assertion does not leave later tests
		// with a failing backend.
		BackendServer.failing(true);
		try {
			Activity main = Robolectric.buildActivity(FosterMainActivity.class).setup().get();
			List<String> shown = shown(main);
			assertTrue(shown.toString(), shown.contains("没有我的预约订单") && !shown.contains("Mimi, Cat"));
		} finally {
			BackendServer.failing(false);
		}
	}
}
