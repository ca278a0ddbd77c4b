package com.eltenia.happypet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eltenia.happypet.usercenter.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The signed-in user is kept in preferences, read back after a restart and cleared on log-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserStateTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PreferenceFile.init(app); // as HappyPetApplication.onCreate does
		restart();
	}

	/** A new process: the in-memory user is gone, the preference files stay. */
	private void restart() throws Exception {
		Field f = CommonParameter.UserState.class.getDeclaredField("sUser");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void userSurvivesRestartUntilLogout() throws Exception {
		assertFalse(CommonParameter.UserState.isLogged());
		assertTrue(CommonParameter.UserState.userInfoIsNull());
		assertEquals("", CommonParameter.UserState.getUserUid());

		User user = new User();
		user.uid = "1001";
		user.username = "alice";
		CommonParameter.UserState.login(user);

		restart();
		assertTrue(CommonParameter.UserState.isLogged());
		assertEquals("1001", CommonParameter.UserState.getUserUid());
		assertEquals("alice", CommonParameter.UserState.getUser().username);
		assertEquals("1001", SharePrefUtil.getString(app, "user_id", ""));
		// HappyPetApplication.getUserInfo() reads the same entry
		assertEquals("alice", ((User) SharePrefUtil.getObj(app, "user_info")).username);

		// an update of the profile is what the next start sees
		User renamed = CommonParameter.UserState.getUser();
		renamed.username = "alice2";
		CommonParameter.UserState.setUser(renamed);
		restart();
		assertEquals("alice2", CommonParameter.UserState.getUser().username);

		CommonParameter.UserState.logout();
		assertFalse(CommonParameter.UserState.isLogged());
		assertNull(CommonParameter.UserState.getUser());
		restart();
		assertFalse(CommonParameter.UserState.isLogged());
		assertNull(CommonParameter.UserState.getUser());
		assertEquals("", CommonParameter.UserState.getUserUid());
		assertEquals("", SharePrefUtil.getString(app, "user_id", ""));
	}
}
