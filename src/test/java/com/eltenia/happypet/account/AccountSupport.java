package com.eltenia.happypet.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.bean.Person;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.start.StartSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The account tests' ways in: the main screen's "我的" tab, and the app's own toasts (XDUtils draws them in a view). */
final class AccountSupport {

	/** The main screen with its "我的" tab open. */
	static Activity personalTab() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_tab_bar_mine).performClick();
		StartSupport.settle();
		return main;
	}

	/** The "我的" tab's header tapped while signed out: the log-in screen. */
	static Activity loginScreen() throws Exception {
		Activity main = personalTab();
		return tap(main, R.id.r_top);
	}

	/** With the data file's records, signed in as name through the log-in screen: the screen the "我的" tab's row opens. */
	static Activity fromPersonalTab(String dataFile, String name, String password, int row) throws Exception {
		StartSupport.startBackend(dataFile);
		passwordLogin(loginScreen(), name, password);
		Activity screen = tap(personalTab(), row);
		StartSupport.settle();
		return screen;
	}

	/** Taps the list's row whose item (a Person) has that user name, and sets up the screen it starts. */
	static Activity openRow(ListView list, String username) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Person && username.equals(((Person) item).username)) {
				list.performItemClick(null, i, 0);
				return StartSupport.follow((Activity) list.getContext());
			}
		}
		throw new AssertionError("no row " + username);
	}

	/** Taps the view and sets up the screen it starts. */
	static Activity tap(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return StartSupport.follow(screen);
	}

	/** Fills the log-in screen and taps its button, while the backend answers. */
	static void passwordLogin(Activity login, String name, String password) throws Exception {
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		StartSupport.settle();
	}

	/** Fills the phone field, taps "获取验证码" and gives the code the backend sent (null: none). */
	static String smsCode(Activity screen, int phoneField, String phone) throws Exception {
		((EditText) screen.findViewById(phoneField)).setText(phone);
		screen.findViewById(R.id.btn_verifyCode).performClick();
		StartSupport.settle();
		JSONObject sent = BackendServer.records().find("smsCodes", "mobile", phone);
		return sent == null ? null : sent.getString("code");
	}

	/** The latest toast's text, a plain one or XDUtils' own view. */
	static String toast() {
		if (ShadowToast.getLatestToast() == null) return null;
		if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
	}

	private AccountSupport() {
	}
}
