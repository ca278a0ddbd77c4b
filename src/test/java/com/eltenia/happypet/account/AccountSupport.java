package com.eltenia.happypet.account;

import android.app.Activity;
import android.widget.TextView;

import com.eltenia.happypet.R;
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
		main.findViewById(R.id.r_top).performClick();
		return StartSupport.follow(main);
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
