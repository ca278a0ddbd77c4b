package com.eltenia.happypet.fosterhome;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.utils.CommonParameter;

import java.util.List;

/** This part's tests: the signed-in user, the texts a screen shows, the shown view with a text. */
final class FosterHomeSupport {

	static void login(String uid, String name) {
		User user = new User();
		user.uid = uid;
		user.username = name;
		user.mobilehidden = "139****0000";
		CommonParameter.UserState.login(user);
	}

	static List<String> shown(Activity a) {
		return StartSupport.visibleTexts(a.getWindow().getDecorView());
	}

	/** Clicks the shown view with that text on the activity's screen. */
	static void click(Activity a, String text) {
		TextView t = StartSupport.withText(a.getWindow().getDecorView(), text);
		if (t == null) throw new AssertionError("no \"" + text + "\" in " + shown(a));
		t.performClick();
	}

	/** Clicks the list row that shows text, as a tap on the row. */
	static void clickRow(Activity a, String text) {
		View row = StartSupport.withText(a.getWindow().getDecorView(), text);
		if (row == null) throw new AssertionError("no \"" + text + "\" in " + shown(a));
		while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** The text of the latest toast (XDUtils shows its text in a view of its own). */
	static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		// Returns null when no toast was shown, so an assertEquals against it fails with null as
		// the actual value.
		return t == null ? null : ((TextView) t.getView().findViewById(com.eltenia.happypet.R.id.message)).getText().toString();
	}

	private FosterHomeSupport() {
	}
}
