/*
 * Tests CommonParameter.UserState through the real log-in screen against the backend loaded from
 * users.json. restart clears the in-memory user so that the getters must read it back from
 * preferences. The tests check that the user survives such restarts until logout, and that a wrong
 * password leaves no user at all.
 */
package com.eltenia.happypet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.LoginActivity;
import com.eltenia.happypet.backend.BackendServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The signed-in user: signed in on the log-in screen against the backend, kept in preferences, read back after a
 * restart, cleared on log-out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStateTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// Runs once for the class; both tests log in against the same account data.
		BackendServer.start("account/users.json");
	}

	/** A new process: the in-memory user is gone, the preference files stay. */
	@Before
	public void restart() throws Exception {
		// Reaching the private static sUser by reflection makes a change to that field's name fail
		// every test here with NoSuchFieldException.
		Field f = CommonParameter.UserState.class.getDeclaredField("sUser");
		f.setAccessible(true);
		// The field is static, so the target passed to set is null.
		f.set(null, null);
	}

	private Activity logIn(String name, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		// Waits for the log-in answer by idling the main looper and sleeping 50 ms, for up to 100
		// rounds (about 5 s). It stops as soon as a user is logged in.
		for (int i = 0; i < 100 && !CommonParameter.UserState.isLogged(); i++) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		return login;
	}

	@Test
	public void userSurvivesRestartUntilLogout() throws Exception {
		Activity login = logIn("alice", "secret");
		assertTrue(CommonParameter.UserState.isLogged());

		// Clears memory again, so the uid "1001" and the name must come from the stored
		// preferences.
		restart();
		assertEquals("1001", CommonParameter.UserState.getUserUid());
		assertEquals("alice", CommonParameter.UserState.getUser().username);

		new LoginManager(login).logout();
		assertFalse(CommonParameter.UserState.isLogged());
		restart();
		assertNull(CommonParameter.UserState.getUser());
		// With no user, the uid reads as an empty string, not null.
		assertEquals("", CommonParameter.UserState.getUserUid());
	}

	@Test
	public void wrongPasswordStaysSignedOut() throws Exception {
		// The wait runs its full 100 rounds here, because no user is ever logged in.
		logIn("alice", "wrong");
		assertFalse(CommonParameter.UserState.isLogged());
		assertNull(CommonParameter.UserState.getUser());
	}
}
