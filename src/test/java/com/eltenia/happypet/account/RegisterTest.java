/*
 * Exercises the account screens under Robolectric, against a backend started from the register
 * fixture before each test. The submit helper is the common path. It asks for an SMS code for the
 * phone, types either the given code or the one the backend returned, types the password, taps the
 * confirm button and settles. Assertions then read both the app's logged-in state in
 * CommonParameter.UserState and the backend's records.
 */
package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.CommonParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register, reset a forgotten password (both from the log-in screen the "我的" tab opens) and bind a phone (settings). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void startBackend() throws Exception {
		// Runs before each test rather than once per class, so every test calls it with the same
		// fixture.
		StartSupport.startBackend("account/register.json");
	}

	/** Fills the phone, asks for the SMS code, then fills code (the backend's, when null) and password and submits. */
	private static void submit(Activity screen, String phone, String code, String password) throws Exception {
		// sent holds the code the backend issued, or null when none is issued (see
		// registeredNumberGetsNoCode). A null code therefore types the real one, while "000000"
		// types a wrong one.
		String sent = AccountSupport.smsCode(screen, R.id.input_phone, phone);
		((EditText) screen.findViewById(R.id.et_verifyCode)).setText(code != null ? code : sent);
		((EditText) screen.findViewById(R.id.et_password)).setText(password);
		// The register, reset and bind screens are all driven through the same R.id.register
		// button.
		screen.findViewById(R.id.register).performClick();
		// Lets the request and its callbacks finish before callers check toasts, finishing state
		// or records.
		StartSupport.settle();
	}

	@Test
	public void registerWithPhoneAndSmsCode() throws Exception {
		Activity login = AccountSupport.loginScreen();
		Activity register = AccountSupport.tap(login, R.id.register);
		// the password field hides what is typed
		assertTrue(((EditText) register.findViewById(R.id.et_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
		// The first try uses "000000" instead of the sent code, so it must be refused with a toast
		// and leave nobody logged in.
		submit(register, "13900002999", "000000", "newpass1");
		assertEquals("验证码错误", AccountSupport.toast());
		assertFalse(CommonParameter.UserState.isLogged());

		// The same number with the backend's own code: the screen finishes, the user is named by
		// the phone, and the stored password is the typed one.
		submit(register, "13900002999", null, "newpass1");
		assertTrue(register.isFinishing());
		assertEquals("13900002999", CommonParameter.UserState.getUser().username);
		assertEquals("newpass1", BackendServer.records().find("users", "mobile", "13900002999").getString("password"));
	}

	@Test
	public void registeredNumberGetsNoCode() throws Exception {
		Activity login = AccountSupport.loginScreen();
		Activity register = AccountSupport.tap(login, R.id.register);
		// 13900002001 already belongs to uid 2001 (the reset test finds it by that number), so no
		// code comes back.
		assertNull(AccountSupport.smsCode(register, R.id.input_phone, "13900002001"));
		assertEquals("该手机号已注册", AccountSupport.toast());
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		Activity login = AccountSupport.loginScreen();
		Activity reset = AccountSupport.tap(login, R.id.forget_password);
		// After the reset, the record of uid 2001 holds the new password and the app's logged-in
		// uid is 2001.
		submit(reset, "13900002001", null, "brandnew");
		assertEquals("brandnew", BackendServer.records().find("users", "uid", "2001").getString("password"));
		assertEquals("2001", CommonParameter.UserState.getUserUid());
	}

	@Test
	public void bindPhoneFromSettings() throws Exception {
		AccountSupport.passwordLogin(AccountSupport.loginScreen(), "carol", "carolpw");
		Activity settings = AccountSupport.tap(AccountSupport.personalTab(), R.id.top_bar_left_imageview);
		StartSupport.settle();
		Activity bind = AccountSupport.tap(settings, R.id.setting_phone);
		// An empty password is typed, and only the mobile stored for uid 2002 is checked.
		submit(bind, "13900002002", null, "");
		assertEquals("13900002002", BackendServer.records().find("users", "uid", "2002").getString("mobile"));
	}
}
