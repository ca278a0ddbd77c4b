/*
 * Drives log-in and log-out through real screens under Robolectric, against a backend started from
 * account/login.json before each test. Each test reaches the log-in screen from the main screen's
 * personal tab through AccountSupport and then taps and types. StartSupport.settle then lets
 * pending work finish before the test checks visible texts, CommonParameter.UserState and toasts.
 * The backend's failing switch is turned off after every test, so one test's failure mode does not
 * reach the next.
 */
package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.LoginActivity;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log in with a password and by SMS code from the "我的" tab, and log out in settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class LoginTest {

	@Before
	public void startBackend() throws Exception {
		StartSupport.startBackend("account/login.json");
	}

	@After
	public void serverBack() {
		// Runs even when a test stops midway, which matters because failingServerKeepsTheUserOut
		// turns failing on.
		BackendServer.failing(false);
	}

	@Test
	public void passwordLoginShowsTheUserOnThePersonalTab() throws Exception {
		Activity main = AccountSupport.personalTab();
		assertFalse(main.findViewById(R.id.login).isShown()); // the header opens log-in; no 登录 button that does nothing
		Activity login = AccountSupport.tap(main, R.id.r_top);
		// the password field hides what is typed
		assertTrue(((EditText) login.findViewById(R.id.password)).getTransformationMethod() instanceof PasswordTransformationMethod);
		AccountSupport.passwordLogin(login, "dora", "dorapass");
		// The log-in screen closes itself once the log-in succeeds.
		assertTrue(login.isFinishing());
		// Settling again lets the personal tab show the new user before its texts are read.
		StartSupport.settle();
		String shown = StartSupport.visibleTexts(main.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("dora"));
		assertFalse(main.findViewById(R.id.login).isShown());
	}

	@Test
	public void failingServerKeepsTheUserOut() throws Exception {
		Activity login = AccountSupport.loginScreen();
		// Turned on after the log-in screen is open, so the failure meets the log-in request
		// itself.
		BackendServer.failing(true);
		AccountSupport.passwordLogin(login, "dora", "dorapass");
		assertFalse(CommonParameter.UserState.isLogged());
		assertEquals("网络不给力，请稍后再试", AccountSupport.toast());
	}

	@Test
	public void quickLoginBySmsCode() throws Exception {
		Activity login = AccountSupport.loginScreen();
		Activity quick = AccountSupport.tap(login, R.id.quick_login_by_sms);
		// The code comes from the backend's record of sent SMS codes, so the test needs no real
		// phone.
		String code = AccountSupport.smsCode(quick, R.id.et_phone, "13900003001");
		((EditText) quick.findViewById(R.id.et_verifyCode)).setText(code);
		quick.findViewById(R.id.login).performClick();
		StartSupport.settle();
		// The expected uid comes from the backend's data for that phone number.
		assertEquals("3001", CommonParameter.UserState.getUserUid());
	}

	@Test
	public void logoutInSettings() throws Exception {
		AccountSupport.passwordLogin(AccountSupport.loginScreen(), "dora", "dorapass");
		Activity main = AccountSupport.personalTab();
		// The top bar's left icon on the personal tab opens settings.
		Activity settings = AccountSupport.tap(main, R.id.top_bar_left_imageview);
		settings.findViewById(R.id.setting_exit).performClick();
		// Confirming the dialog's positive button carries out the log-out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		assertFalse(CommonParameter.UserState.isLogged());
		// Settings closes itself after logging out, and the tab still open behind it must update
		// without being reopened.
		assertTrue(settings.isFinishing());
		// the open tab is told: it shows 未登录, without the user's name, 签到, 乐宠币 and Lv, and its header opens log-in
		List<String> shown = StartSupport.visibleTexts(main.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("未登录") && !shown.contains("dora") && !shown.contains("签到"));
		assertFalse(main.findViewById(R.id.rl_userlevel).isShown());
		assertTrue(AccountSupport.tap(main, R.id.r_top) instanceof LoginActivity);
	}
}
